/*
 * Drives the form Transformer on one Template string and checks its three outputs: the controls
 * class, the .form document and the logic class. It also validates the resulting document against
 * the form schema. The template binds one listener to a button through onClick and leaves a second
 * one unbound, so both ways of translating a listener are covered. Failure cases cover a malformed
 * template, which still yields a form document but without its closing tag, and null content,
 * which raises TransformException.
 */
package com.cyvonia.dna.ui.form.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.form.Source;
import com.cyvonia.dna.ui.form.TransformerFactory;
import com.cyvonia.dna.ui.form.ValidatorFactory;
import com.cyvonia.dna.ui.form.schema.DefaultHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Form design time: a Template document turned into the controls class, the
 * .form document and the form's logic class; form documents checked against
 * the form schema. Outside OSGi, the bundle's templates and schemas are handed
 * in by a plug-in resource provider as the IDE does.
 */
class ParserTransformerTest {

	/**
	 * The label text holds an escaped &lt;, which the form document must keep escaped; btn_1's
	 * onClick names lsn_1, and no control names lsn_2.
	 */
	private static final String TEMPLATE = "<Template version=\"1.0\">\n"
			+ "<Imports><Import package=\"java.util.List\"/><Import package=\"java.util.Map\"/></Imports>\n"
			+ "<Composite id=\"cmp_1\" layout=\"Grid\">\n"
			+ "  <Button id=\"btn_1\" text=\"OK\" onClick=\"lsn_1\"/>\n"
			+ "  <Label id=\"lbl_1\">a &lt; b</Label>\n"
			+ "</Composite>\n"
			+ "<Listeners>\n"
			+ "  <ActionListener id=\"lsn_1\"><Performed>lbl_1.setText(\"done\");</Performed></ActionListener>\n"
			+ "  <ActionListener id=\"lsn_2\"><Performed>btn_1.setText(\"again\");</Performed></ActionListener>\n"
			+ "</Listeners>\n"
			+ "</Template>\n";

	@BeforeAll
	static void bundleResources() {
		// Registered once for the class. Only the com.cyvonia.dna.ui.wt bundle resolves, from the
		// test class path, so its templates and schemas load outside OSGi; any other bundle gets
		// null.
		EngineTools.registerPluginResourceProvider("test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "com.cyvonia.dna.ui.wt".equals(bundle)
						? ParserTransformerTest.class.getClassLoader().getResource(path) : null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
	}

	@Test
	void templateBecomesControlsFormDocAndLogic() throws Exception {
		// The name function passes every name through unchanged.
		TransformResult result = TransformerFactory.getTransformer().transform("com.example", "DemoForm",
				TEMPLATE, name -> name);
		String controls = result.getControlsCode();
		assertTrue(controls.contains("package com.example;"), controls);
		assertTrue(controls.contains("public class DemoFormControls extends FormControls"), controls);
		assertTrue(controls.contains("public Button btn_1;"), controls);
		assertTrue(controls.contains("import com.cyvonia.dna.ui.wt.widgets.Label;"), controls);

		String doc = result.getFormDoc();
		assertTrue(doc.startsWith("<Form version=\"1.0\" xmlns=\"http://www.formvendor.example/UI/Form\">\n"), doc);
		// the control's listener attribute becomes the form's event attribute
		assertTrue(doc.contains("\t\t<Button id=\"btn_1\" text=\"OK\" onAction=\"true\">\n"), doc);
		assertTrue(doc.contains("\t\t\ta &lt; b\n\t\t</Label>\n"), doc);
		assertTrue(doc.endsWith("</Form>\n"), doc);

		String logic = result.getLogicCode();
		assertTrue(logic.contains("public class DemoForm extends Form<DemoFormControls>"), logic);
		assertTrue(logic.contains("import java.util.List;"), logic);
		// imports the form class has already are not repeated
		assertTrue(logic.indexOf("import java.util.Map;") == logic.lastIndexOf("import java.util.Map;"), logic);
		// a listener bound to a control becomes its event method, control references go through controls
		assertTrue(logic.contains("protected void on_btn_1_Action(ActionEvent e) {\n\t\tcontrols.lbl_1.setText(\"done\");"), logic);
		// a listener no control names becomes a listener object for the code to register
		assertTrue(logic.contains("protected ActionListener lsn_2= new ActionListener() {"), logic);
		// The unbound listener's body is expected as a call to a method named on_unName1_Action.
		assertTrue(logic.contains("on_unName1_Action(e);"), logic);
	}

	@Test
	void transformedFormDocPassesTheSchemaAndAnotherRootDoesNot() throws Exception {
		String doc = TransformerFactory.getTransformer().transform("com.example", "DemoForm", TEMPLATE, name -> name)
				.getFormDoc();
		// Warnings are ignored; errors and fatal errors are kept only for the assertion message,
		// while the handler's own count drives the checks.
		List<SAXParseException> errors = new ArrayList<SAXParseException>();
		DefaultHandler handler = new DefaultHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
			}

			public void error(SAXParseException e) {
				errors.add(e);
			}

			public void fatalError(SAXParseException e) {
				errors.add(e);
			}
		});
		ValidatorFactory.getSchemaValidator().validate(new Source("DemoForm", "com.example", doc), handler);
		assertEquals(0, handler.getErrorCount(), String.valueOf(errors));
		// The same handler is reused, so its count accumulates: going from 0 to 1 means a Page
		// root yields exactly one error, whose message names the element.
		ValidatorFactory.getSchemaValidator().validate(new Source("Page", "com.example",
				"<Page xmlns=\"http://www.formvendor.example/UI/Form\"/>"), handler);
		assertEquals(1, handler.getErrorCount());
		assertTrue(errors.get(0).getMessage().contains("Page"), errors.get(0).getMessage());
	}

	@Test
	void malformedTemplateGivesNoControls() throws Exception {
		// The package is null, and the Button element is never closed before </Template>, yet
		// transform returns a result instead of throwing.
		TransformResult result = TransformerFactory.getTransformer().transform(null, "Broken",
				"<Template><Button id=\"b\"></Template>", name -> name);
		assertTrue(!result.getFormDoc().contains("</Form>"), result.getFormDoc());
	}

	@Test
	void missingContentIsATransformException() {
		// The cast selects the String-content overload of transform.
		assertThrows(TransformException.class, () -> TransformerFactory.getTransformer().transform(null, "None",
				(String) null, name -> name));
	}
}
