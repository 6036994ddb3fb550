/*
 * When an include's begin tag is reached, adds one init-code line that shows the page named by the
 * provider for the ref attribute. If the include's parent has an id, showPage is called on that
 * control directly. Otherwise the code climbs to the nearest ancestor with an id, then picks the
 * sub-area from that ancestor's type and from the position of the branch holding the include.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.PageNameProvider;
import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.dna.ui.form.transform.TransformWriter;

import org.xml.sax.Locator;

public class IncludeTransformAdapter extends TransformElementAdapter{

	@Override
	protected void beginTag(Locator locator, IElement element, TransformHandler handler) throws AdapterException {
		this.createLogicCode(locator, element, handler);
	}

	@Override
	protected void endTag(Locator locator, IElement element, TransformHandler handler) throws AdapterException {
	}

	@Override
	protected void createLogicCode(Locator locator, IElement element, TransformHandler handler) {
		//判断include的上一层是什么类型的节点
		IElement lastParent = element.getParent();
		String pid = null;
		TransformWriter writer = handler.getTransformWriter();
		PageNameProvider provider = handler.getProvider();
		String refName = element.getAttributes().getValue("ref");
		// For example, a parent with id "main" gives controls.main.showPage("<page name>").
		if(( pid = lastParent.getAttributes().getValue("id")) != null){
			writer.addInitCode("controls."+pid+".showPage(\"" +provider.getPageName(refName)+"\");");
			return;
		}else{
			// The loop stops when the grandparent has an id, leaving lastParent as the child of
			// that ancestor on the path down to the include.
			while(( pid = lastParent.getParent().getAttributes().getValue("id")) == null ){
				lastParent = lastParent.getParent();
			}
		}
		IElement parent = lastParent.getParent();
		String className = parent.getLocalName();
		// For a SashForm, index 0 selects the first composite and any other index the second; for
		// a TabFolder or Accordion it is the item index, so the third child gives getItem(2).
		int index = parent.getChilds().indexOf(lastParent);
		// Container types other than the four below produce no init code.
		if("SashForm".equals(className)){
			writer.addInitCode("controls."+pid+(index == 0 ? ".getFirstComposite()" : ".getSecondComposite()")+".showPage(\"" +provider.getPageName(refName)+"\");");
		}else if("TabFolder".equals(className) || "Accordion".equals(className)){
			writer.addInitCode("controls."+pid+".getItem("+index+")"+".getComposite()"+".showPage(\"" +provider.getPageName(refName)+"\");");
		}else if("ScrolledPanel".equals(className)){
			writer.addInitCode("controls."+pid+".getComposite()"+".showPage(\"" +provider.getPageName(refName)+"\");");
		}else if("ComboPanel".equals(className)){
			writer.addInitCode("controls."+pid+".getPopupBody()"+".showPage(\"" +provider.getPageName(refName)+"\");");
		}
	}

	@Override
	protected void createContolsCode(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void createFormTagBegin(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void createFormTagEnd(Locator locator, IElement element, TransformHandler handler) {
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element, TransformHandler handler) {
	}
}
