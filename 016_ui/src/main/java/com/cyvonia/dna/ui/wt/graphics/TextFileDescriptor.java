/*
 * Resolves a text file inside a plugin bundle and caches one descriptor per plugin, bundle version
 * and path in TextFileRegistry. It reads the file's text on demand.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.wt.graphics.utils.TextFileRegistry;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.io.IOException;
import java.net.URL;

public class TextFileDescriptor {
	private URL url;
	private String content;
	
	private String id;
	private String filePath;
	
	protected TextFileDescriptor(String id,URL url,String filePath){
		this.id = id;
		this.url = url;
		this.filePath = filePath;
	}
	
	/**
	 * 通过bundle和文件路径获取TextFileDescriptor
	 * @param pluginId
	 * @param textFilePath
	 * @return
	 */
	public synchronized static TextFileDescriptor getDescriptor(String pluginId, String textFilePath){
		URL url = EngineTools.getResource(pluginId, textFilePath);
		if( url == null)return null;
		// For example, plugin "ui" with bundle version V and path "x.txt" gives the id
		// "ui_V_x.txt". A null pluginId becomes "null".
		String textFileId = new StringBuilder(String.valueOf(pluginId)).append('_').append(EngineTools.getBundleVersion(pluginId)).append('_').append(textFilePath).toString();
		TextFileDescriptor textFileDescriptor = TextFileRegistry.get(textFileId);
		if (textFileDescriptor == null) {
			textFileDescriptor = new TextFileDescriptor(textFileId, url,textFilePath);
			TextFileRegistry.put(textFileDescriptor);
		} else {
			// A cached descriptor takes the newly resolved URL, so later reads use it.
			textFileDescriptor.url = url;
		}
		textFileDescriptor.filePath = textFilePath;
		return textFileDescriptor;
	}
	
	/**
	 * 文本文件的唯一标识
	 * @return
	 */
	public String getId(){
		return this.id;
	}
	
	/**
	 * 文本文件的相对路径
	 * @return
	 */
	public String getFilePath(){
		return this.filePath;
	}
	
	/**
	 * 获取文本内容
	 * @return
	 */
	public String getContent(){
		// Decodes the bytes as GBK.
		return getContent("GBK");
	}
	
	public String getContent(String charsetName){
		// Text is read once and then reused, except in development mode, where every call rereads
		// the file. On an IOException the error is logged and the earlier content, possibly null,
		// is returned.
		if(content==null||JWTProperty.DEVOLOPE_MODE){
			try {
				content = new String(UIEngineTool.readContent(url),charsetName);
			} catch (IOException e) {
				LogUtil.log(e);
			}
		}
		return content;
	}
	
	public void dispose(){
		// Only removes the registry entry. This instance keeps its cached content.
		TextFileRegistry.remove(id);
	}
}
