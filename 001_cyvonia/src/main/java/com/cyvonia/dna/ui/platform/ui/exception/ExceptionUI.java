/*
 * Builds an SWT panel that reports an error: a two-column grid over a background logo, with an
 * error icon beside a read-only bold text, and below them an empty filler label beside a
 * scrollable read-only text. Each createExceptionUI overload first builds all widgets through
 * createUI and then fills the top text, either with the given message or with the throwable's full
 * stack trace; the bottom text is created but not filled in this class.
 */
package com.cyvonia.dna.ui.platform.ui.exception;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ExceptionUI{
	private Text topText;
	private Text bottomText;
	
	public void createExceptionUI(Composite parent,String messages){
		createUI(parent);
		topText.setText(messages);
	}
	public void createExceptionUI(Composite parent,Throwable throwable){
		createUI(parent);
		StringWriter sw = new StringWriter();
		// Printing into a StringWriter captures the whole trace, including any causes, as one
		// string for the text widget.
		throwable.printStackTrace(new PrintWriter(sw));
		topText.setText(sw.getBuffer().toString());;
	}
	private void createUI(Composite parent){
		Composite composite=new Composite(parent,SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setBackgroundImage(ImageResource.getInstance().createImage(composite, Contants.class, "/icons/logo.jpg"));
		composite.setBackgroundMode(16);
		// The two-column GridLayout fills cells row by row, so these four calls must stay in this
		// order to put icon and top text in the first row and filler and bottom text in the
		// second.
		createLeftTopBody(composite);
		createRightTopBody(composite);
		createLeftBottomBody(composite);
		createRightBottomBody(composite);
	}
	private void createLeftTopBody(Composite parent){
		Label label=new Label(parent,SWT.NONE);
		label.setImage(ImageResource.getInstance().createImage(label, Contants.class, "/icons/error.jpg"));
	}
	private void createRightTopBody(Composite parent){
		topText=new Text(parent,SWT.WRAP|SWT.MULTI);
		GridData gridData=new GridData();
		gridData.grabExcessHorizontalSpace=true;
		gridData.horizontalAlignment=SWT.FILL;
		gridData.verticalAlignment=SWT.FILL;
		topText.setLayoutData(gridData);
		topText.setEditable(false);
		topText.setFont(new Font(Display.getDefault(),"宋体",12,SWT.BOLD));
	}
	private void createLeftBottomBody(Composite parent){
		Label label=new Label(parent,SWT.NONE);
		GridData gridData=new GridData();
		gridData.horizontalAlignment=SWT.FILL;
		gridData.verticalAlignment=SWT.FILL;
		label.setLayoutData(gridData);
	}
	private void createRightBottomBody(Composite parent){
		bottomText=new Text(parent,SWT.MULTI|SWT.WRAP|SWT.H_SCROLL|SWT.V_SCROLL);
		// FILL_BOTH lets the scrollable bottom text take up the space left in both directions.
		bottomText.setLayoutData(new GridData(GridData.FILL_BOTH));
		bottomText.setEditable(false);
	}
}
