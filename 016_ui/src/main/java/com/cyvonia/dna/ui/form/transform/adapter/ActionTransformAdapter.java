/*
 * Turns an action element into generated Java when its end tag is reached. If some control named
 * this action in its action attribute, the handler gives back that control's id and a register
 * call is added to the init code. The action's body text is then rendered through a shared
 * template and appended to the action code. Every other hook is empty, so an action tag adds
 * nothing to the form document.
 */
package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;
import com.cyvonia.dna.ui.form.util.JavaCodeTemplate;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.util.StringUtils;

import org.xml.sax.Locator;

public class ActionTransformAdapter extends TransformElementAdapter{
	
	private static final String RUN_CODE = "runCode";
	
	private static final String ATTRS_INIT = "attrsInit";	
	
	private static final String ACTION_ID = "actionId";	
	
	/**
	 * One template is shared by every instance, so the variables must be set right before each
	 * refreshTemplate call for the output to match the current action.
	 */
	private static JavaCodeTemplate t = new JavaCodeTemplate(TextFileDescriptor.getDescriptor("com.cyvonia.dna.ui.wt","com/cyvonia/dna/ui/form/transform/Action.template"));
	
	@Override
	protected void beginTag(Locator locator, IElement element, TransformHandler handler)
			throws AdapterException {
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
	protected void createLogicCode(Locator locator, IElement element, TransformHandler handler) {
		String actionId = element.getAttributes().getValue("id");//获取ACTION的id
		String ctrId = handler.getActionControlId(actionId);//获取使用该Action的控件ID
		if(ctrId != null){
			// For example, actionId "save" and ctrId "btnSave" give
			// "this.save.register(this.btnSave);".
			handler.getTransformWriter().addInitCode("this."+actionId +".register(this." +ctrId+");");
		}		
		//根据模板来生成Action转换后的代码
		t.addVar(ACTION_ID,actionId);
		t.addVar(RUN_CODE, "\t\t"+StringUtils.trim(element.getText())); //在最前面空两格
		handler.getTransformWriter().addActionCode("\n" + t.refreshTemplate());
	}

	@Override
	protected void endTag(Locator locator, IElement element, TransformHandler handler) throws AdapterException {
		// Generation waits for the end tag, after the body whose text becomes the run code.
		this.createLogicCode(locator, element, handler);
	}

	@Override
	protected void handleAttrs(Locator locator, IElement element, TransformHandler handler) {
	}
}
