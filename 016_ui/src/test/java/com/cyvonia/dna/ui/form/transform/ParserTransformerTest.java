package com.cyvonia.dna.ui.form.transform;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.form.TransformerFactory;

import java.net.URL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Form design time: a Template document turned into the controls class, the
 * .form document and the form's logic class, outside OSGi with the bundle's
 * templates handed in by a plug-in resource provider as the IDE does.
 */
class ParserTransformerTest {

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
		assertTrue(logic.contains("on_unName1_Action(e);"), logic);
	}

	@Test
	void malformedTemplateGivesNoControls() throws Exception {
		TransformResult result = TransformerFactory.getTransformer().transform(null, "Broken",
				"<Template><Button id=\"b\"></Template>", name -> name);
		assertTrue(!result.getFormDoc().contains("</Form>"), result.getFormDoc());
	}

	@Test
	void missingContentIsATransformException() {
		assertThrows(TransformException.class, () -> TransformerFactory.getTransformer().transform(null, "None",
				(String) null, name -> name));
	}
}
