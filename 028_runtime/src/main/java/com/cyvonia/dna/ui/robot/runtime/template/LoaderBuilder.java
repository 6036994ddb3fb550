/*
 * At the opening tag, creates a Loader activity from the element's name, id and param attributes
 * and adds it to the handler. The param value is read as a JSON object.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.Loader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Locator;

public class LoaderBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		IAttributes attrs=element.getAttributes();
		String name=attrs.getValue("name");
		String id=attrs.getValue("id");
		String paramStr=attrs.getValue("param");
		JSONObject param=null;
		// A null param, or text that is not valid JSON, leaves param null. The JSONException is
		// swallowed, so the Loader is still added.
		if(paramStr!=null){
			try {
				param=new JSONObject(paramStr);
			} catch (JSONException e) {
			}
		}
		Loader loader=new Loader(name,id,param);
		context.addActivity(loader);
	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
			

	}

}
