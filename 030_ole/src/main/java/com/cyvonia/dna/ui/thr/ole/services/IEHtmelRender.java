/*
 * Builds markup for Internet Explorer: an object element with the class id and codebase, a fixed
 * opaque wmode PARAM, then one PARAM for each parameter that has a non-null value. Resource
 * descriptors in the parameters become resource-service URLs. The descriptor's scripts follow the
 * closed object. How events are wired depends on the browser version: below 11 it emits an
 * attachEvents function that OleFrameService calls once the control exists, and from 11 up it
 * emits one script-for block per handler.
 */
package com.cyvonia.dna.ui.thr.ole.services;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.thr.ole.FileOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.OleHtmlRender;
import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.res.ResourceDescriptor;

import java.util.Iterator;
import java.util.Map;

public class IEHtmelRender extends OleHtmlRender{

	@Override
	public void renderEl(	StringBuffer htmlBuffer, OleDescriptor oleDescriptor, String codeBase, int browserVersion){
		htmlBuffer.append("<object id=\"OleFrame\"\r\n");
		htmlBuffer.append("\t\t\tCLASSID=\""+"clsid:"+oleDescriptor.getClsId()+"\"\r\n");
		htmlBuffer.append("\t\t\tcodebase=\""+codeBase+"\" style=\"border:0px solid red;width:100%;height:100%\"");
		
		// A flash MIME type attribute is added only for the one class id compared here.
		if("D27CDB6E-AE6D-11cf-96B8-444553540000".equals(oleDescriptor.getClsId())){
			htmlBuffer.append("type=application/x-shockwave-flash");
		}
		
		// Settings are written as child PARAM elements, unlike the attribute form used by the
		// other renderers, so the opening tag is closed first.
		htmlBuffer.append(">\r\n");
		htmlBuffer.append("<PARAM NAME=\"wmode\" VALUE=\"opaque\">\r\n");
		Map<String , Object>  params = oleDescriptor.getParams();
		if(params != null){
			String key ;
			Object value ; 
			String valueStr ; 
			Iterator<String> keys = params.keySet().iterator();
			while(keys.hasNext()){
				key = keys.next();
				value = params.get(key);
				valueStr = null;
				if(value instanceof ResourceDescriptor){
					final ResourceDescriptor resourceDescriptor = (ResourceDescriptor) value;
					valueStr =  ServerUrl.getServiceUrlPrefix() + ResourceService.INSTANCE.getId()+"&resId="+resourceDescriptor.getId();
				}else if(value != null){
					valueStr = value.toString();
				}
				
				// A null value produces no PARAM, while a resource descriptor always produces a
				// URL.
				if(valueStr == null){
					continue;
				}
				
				htmlBuffer.append("<PARAM NAME=\""+key+"\" VALUE=\""+valueStr+"\">\r\n");
			}
		}
		htmlBuffer.append("</object>\r\n");
		
		// Handlers are read in the same branch that writes the scripts, so only file and
		// third-party descriptors get the event wiring below.
		Map<String , String> eventHandlers=null;
		if(oleDescriptor instanceof FileOleDescriptor){
			eventHandlers = ((FileOleDescriptor) oleDescriptor).getEventHandlers();
			htmlBuffer.append("<script>");
			htmlBuffer.append(((FileOleDescriptor) oleDescriptor).getScripts());
		
			htmlBuffer.append("</"+"script>");
		}else if(oleDescriptor instanceof ThrOleDescriptor){
			eventHandlers = ((ThrOleDescriptor) oleDescriptor).getEventHandlers();
			htmlBuffer.append("<script>");
			htmlBuffer.append(((ThrOleDescriptor) oleDescriptor).getScripts());
		
			htmlBuffer.append("</"+"script>");
		}
		
		if(browserVersion < 11){
			htmlBuffer.append("<script>");			
			
			htmlBuffer.append("	function attachEvents() {\r\n");
			// attachEvents is defined even when it has no handlers, because OleFrameService calls
			// it for versions below 11 whenever the object exists.
			if(eventHandlers != null && eventHandlers.size() > 0){
				htmlBuffer.append("	var oleFrame = document.getElementById('OleFrame');\r\n");
				Iterator<String> keys = eventHandlers.keySet().iterator();
				String key ; 
				String func ;
				while(keys.hasNext()){
					key = keys.next();
					func = eventHandlers.get(key);
					// Each handler value is inserted as a bare expression, so it must name a
					// function; for example, key OnClick with value onOleClick gives
					// oleFrame.attachEvent("OnClick"  , onOleClick);
					htmlBuffer.append("oleFrame.attachEvent(\""+key+"\"  , "+func+")"+";\r\n");
				}
			}
			htmlBuffer.append("	}\r\n");;
			htmlBuffer.append("</"+"script>");
		}else{
			
			if(eventHandlers != null && eventHandlers.size() > 0){
				Iterator<String> keys = eventHandlers.keySet().iterator();
				String key ; 
				String func ;
				while(keys.hasNext()){
					key = keys.next();
					func = eventHandlers.get(key);
					// Each block forwards however many arguments the event delivers: with two
					// arguments and handler h, it builds and evaluates the string h(arguments[0] ,
					// arguments[1]).
					htmlBuffer.append("<script for = \"OleFrame\" event = \""+key+"()\">\r\n");
					htmlBuffer.append("		var executeScript = '"+func+"'+ '('  ;\r\n");
					htmlBuffer.append("		for(var i = 0; i < arguments.length; i++) {\r\n");
					htmlBuffer.append("			if(i > 0) executeScript = executeScript + ' , ';\r\n");
					htmlBuffer.append("			executeScript = executeScript + 'arguments['+i +']';\r\n");
					htmlBuffer.append("		 }\r\n");
					htmlBuffer.append("      executeScript =  executeScript+')' ;\r\n");
					htmlBuffer.append("      eval(executeScript); \r\n");
					htmlBuffer.append("</"+"script>\r\n");
				}
			}
		}
		
	}

	@Override
	public void renderScript(StringBuffer htmlBuffer) {
	}
}
