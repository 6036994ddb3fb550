/*
 * Converts an action element into an action registered on the handler. The name, type and widget
 * attributes pass straight through. The button and sync attributes are folded into a
 * comma-separated parameter string, and the shape of that string depends on the action type.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import org.xml.sax.Locator;

public class ActionBuilder extends ElementBuilder {
	/**
	 * The first six names match values of the type attribute, and the BUTTON_ names match values
	 * of the button attribute.
	 */
	private static final String CLICK="click";
	private static final String DBCLICK="doubleClick";
	private static final String KEYDOWN="keydown";
	private static final String MOUSEDOWN="mousedown";
	private static final String MOUSEUP="mouseup";
	private static final String KEYUP="keyup";
	private static final String BUTTON_LEFT="buttonLeft";
	private static final String BUTTON_MIDDEL="buttonMiddle";
	private static final String BUTTON_RIGHT="buttonRight";
	private static final String PRO_BUTTON="button";
	private static final String PRO_SYNC="sync";
	private static final String PRO_KEYCODE="keycode";
	
	/**
	 * These button codes are written at the front of the parameter string.
	 */
	private static final String LEFT_BUTTON_CODE="1";
	private static final String MIDDLE_BUTTON_CODE="2";
	private static final String RIGHT_BUTTON_CODE="3";
	
	

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		IAttributes attrs=element.getAttributes();
		String id =attrs.getValue("name");
		String actionName =attrs.getValue("type");
		String finderId =attrs.getValue("widget");
		String params=organizeParams(actionName,attrs);
		context.addAction(id, finderId, actionName,params);

	}
	/**
	 * Builds the parameter string from the type and button attributes plus the sync flag. Key
	 * actions and unknown types yield an empty string.
	 */
	private String organizeParams(String type,IAttributes attrs){
		StringBuffer buffer=new StringBuffer();
		String button=attrs.getValue(PRO_BUTTON);
		// Boolean.parseBoolean gives true only for "true" in any letter case, so an absent or
		// misspelt sync value means false.
		boolean sync = Boolean.parseBoolean(attrs.getValue(PRO_SYNC));
		// For a click, the left button or an empty value adds no code, so a left click gives just
		// "true" or "false". Middle gives "2,true" when sync is true.
		if(ActionBuilder.CLICK.equals(type)){
			if(ActionBuilder.BUTTON_LEFT.equals(button)||"".equals(button)){
				// a click with the left button needs no button code
			}else if(ActionBuilder.BUTTON_MIDDEL.equals(button)){
				buffer.append(ActionBuilder.MIDDLE_BUTTON_CODE);
				buffer.append(",");
			}else if(ActionBuilder.BUTTON_RIGHT.equals(button)){
				buffer.append(ActionBuilder.RIGHT_BUTTON_CODE);
				buffer.append(",");
			}
			buffer.append(sync);
		}else if(ActionBuilder.DBCLICK.equals(type)||ActionBuilder.MOUSEDOWN.equals(type)||ActionBuilder.MOUSEUP.equals(type)){
			// Unlike click, these types write the left button code too. A mouseup with button
			// "buttonRight" and sync "true" yields "3,true". A button value matching none of the
			// names leaves only the sync flag.
			if(ActionBuilder.BUTTON_LEFT.equals(button)||"".equals(button)){
				buffer.append(ActionBuilder.LEFT_BUTTON_CODE);
				buffer.append(",");
			}else if(ActionBuilder.BUTTON_MIDDEL.equals(button)){
				buffer.append(ActionBuilder.MIDDLE_BUTTON_CODE);
				buffer.append(",");
			}else if(ActionBuilder.BUTTON_RIGHT.equals(button)){
				buffer.append(ActionBuilder.RIGHT_BUTTON_CODE);
				buffer.append(",");
			}
			buffer.append(sync);
		}else if(ActionBuilder.KEYDOWN.equals(type)){
			// key actions take no parameters
		}else if(ActionBuilder.KEYUP.equals(type)){
			// key actions take no parameters
		}
		return buffer.toString();
	}

	/**
	 * The action is built entirely in beginTag, so the closing tag does nothing.
	 */
	@Override
	protected void endTag(Locator locator, IElement element, TemplateHandler context)
			throws BuilderException {
				

	}

}
