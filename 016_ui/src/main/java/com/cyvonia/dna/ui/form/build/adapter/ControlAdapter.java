/*
 * On an element's opening tag, this adapter writes a public field declaration and an import for
 * the control the element names into the handler's ControlsBuildWriter. beginTag takes the class
 * from the element's local name and resolves a generic Item by its parent. It then hands off to
 * outDefineCode, which maps two variant names to their base classes before writing. endTag does
 * nothing.
 */
package com.cyvonia.dna.ui.form.build.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.build.BuilderHandler;
import com.cyvonia.dna.ui.form.build.ControlsBuildWriter;
import com.cyvonia.dna.ui.form.element.IAttributes;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.registry.ControlImportRegistry;

import org.xml.sax.Locator;

public class ControlAdapter extends BuilderElementAdapter{
	
	@Override
	protected void beginTag(Locator locator, IElement element, BuilderHandler handler) throws AdapterException {
		ControlsBuildWriter writer = handler.getWriter();
		IAttributes attributes = element.getAttributes();
		String id = attributes.getValue("id");
		String className = element.getLocalName();
		// An element with a null or empty local name, or with no id attribute, gets no field. An
		// empty id still passes this check.
		if (className == null || className.equals("") || id == null) {
			return;
		}
		// An Item becomes ToolItem under a ToolBar. It becomes MenuItem under a MenuBar, a Menu or
		// another Item, and stays Item under any other parent.
		if ("Item".equals(className)) {
			String pClassName = element.getParent().getLocalName();
			if ("ToolBar".equals(pClassName)) {
				className = "ToolItem";
			} else if ("MenuBar".equals(pClassName) || "Menu".equals(pClassName) || "Item".equals(pClassName)) {
				className = "MenuItem";
			}
		}
		outDefineCode(writer, element, id, className);
	}

	public void outDefineCode(ControlsBuildWriter writer, IElement element, String ctrId, String className) {
		// ComboList2/ComboTree2 are declared with their base control classes
		if ("ComboList2".equals(className)) {
			className = "ComboList";
		} else if ("ComboTree2".equals(className)) {
			className = "ComboTree";
		}
		// For id btn_1 and class Button, this writes "public Button btn_1;". The mapped base name
		// is used, so a ComboList2 element is declared as ComboList.
		writer.addControlCode(new StringBuilder("public ").append(className).append(" ").append(ctrId).append(";").toString());
		String importCode = ControlImportRegistry.getControlImport(className);
		// With no registry entry, the import falls back to the widgets package plus the class
		// name, for example com.cyvonia.dna.ui.wt.widgets.Button.
		if(importCode == null)
			importCode = new StringBuilder("com.cyvonia.dna.ui.wt.widgets.").append(className).toString();
		writer.addImportCode(importCode);
	}

	@Override
	protected void endTag(Locator locator, IElement lie,
			BuilderHandler handlert) throws AdapterException {
	}
}
