/*
 * Editor that pairs a label with a single-line bordered text field. Every edit fires a
 * value-change event, but value takes the field's text only when store runs, so getValue returns
 * the last stored text rather than the live one. createUI must run first, because setValue,
 * restoreDefault and store use the field it creates.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class StringEditor extends EditorDescriptor {


	private Text text;
	private ModifyListener ml = new ModifyListener() {
		
		@Override
		public void modifyText(ModifyEvent e) {
			fireValueChangeEvent();
		}
	};
	 public StringEditor(String labelText,String defaultValue) {
		 super(labelText,defaultValue);
	}
	
	 public String  getValue(){
		 return value;
	 }
	 
	@Override
	public void createUI(Composite parent) {
		Label label = new Label(parent,SWT.NONE);
		label.setText(labelText+":");
		text = new Text(parent,SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(ml);
	}
	
	@Override
	public void setValue(String value){
		// Setting the text also triggers the modify listener, so it fires a change event.
		text.setText(value);
	}

	@Override
	public void restoreDefault() {
		if(defaultValue!=null){
			text.setText(defaultValue);
		}else{
			text.setText("");
		}
	}

	@Override
	public void store() {
		value = text.getText();
	}

	
}
