/*
 * Builds one JavaScript bundle from every file ScriptFactory lists and serves it as text/js. The
 * bundle and its version string live in the shared INSTANCE. init builds them once, or on every
 * request while JWTProperty.DEVOLOPE_MODE is set, and handle calls init before printing. Each file
 * is first compiled with the shared "js" script engine as a check before its text is appended.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.dna.ui.wt.internal.ScriptFactory;
import com.cyvonia.script.Script;
import com.cyvonia.script.ScriptException;
import com.cyvonia.script.ScriptManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ClientScriptService implements Service {
	/**
	 * Loaded once when the class initializes; a ScriptException here is only logged.
	 */
	private static Script script = null;
	static{
		try {
			script = ScriptManager.getScript("js");
		} catch (ScriptException e) {
			LogUtil.log(e);
		}
	}
	
	public static final ClientScriptService INSTANCE = new ClientScriptService();
	public static final String SERVICE_ID = "client-script";
	private String content;
	/**
	 * Stays "developer" until init runs outside DEVOLOPE_MODE. There it becomes the MD5 of the
	 * bundle, so it changes whenever the bundle text changes.
	 */
	private String version = "developer";
	public final String getVersion(){	return version;}
	
	private ClientScriptService(){
		
	}
	
	public String getId() {
		return SERVICE_ID;
	}

	public boolean canCache(Channel channel) {
		return false;
	}

	public void handle(Channel channel) throws Throwable {
		channel.setContentType("text/js; charset=GBK");
		init();
		try {
			channel.getWriter().print(content);
		}catch(Throwable x){
			
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized void init() {
		if (content == null || JWTProperty.DEVOLOPE_MODE) {
			StringBuilder buffer = new StringBuilder();
			ArrayList<TextFileDescriptor> files = ScriptFactory.getFiles();
			Iterator<TextFileDescriptor> it = files.iterator();
			while (it.hasNext()) {
				TextFileDescriptor file = (TextFileDescriptor) it.next();
				String s = file.getContent();
				try{
					script.compile(s,file.getId());
				}catch(ScriptException ex){
					// A ScriptException with a null message is not skipped, so its file is still
					// appended.
					String message = ex.getMessage();
					// scripts failing with anything other than a TypeError are skipped
					if(message != null && message.indexOf("TypeError") == -1){
						LogUtil.log(ex);
						continue;
					}
				}
				// Files are appended in list order with no separator between them.
				buffer.append(s);
			}
			content = buffer.toString();
			if(! JWTProperty.DEVOLOPE_MODE)
				version = GUID.MD5Of(content).toString();
		}
	}

	public String getContent() {
		return content;
	}
	
}
