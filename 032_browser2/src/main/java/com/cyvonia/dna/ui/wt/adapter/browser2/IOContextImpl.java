/*
 * Builds the JSON payload a browser receives for one UI round trip and collects the HTML or script
 * text written before it. Construction can fill the shared serverData object with header keys such
 * as stylesheets, focus, opened windows, cookies and redirects. Adapters then add entries through
 * the getters for the update, iframe and composite-to-iframe arrays. renderActions adds client
 * event directives, and flushBuffer serializes serverData onto the end of the inherited buffer.
 * Any key put after that point is not sent.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ClientEventDirective;
import com.cyvonia.dna.ui.engine.IFileExporter;
import com.cyvonia.dna.ui.engine.RefreshDirective;
import com.cyvonia.dna.ui.engine.ServerUpdateManager;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.UIEntryDescriptor;
import com.cyvonia.dna.ui.engine.adapter.AbstractIOContext;
import com.cyvonia.dna.ui.engine.services.FileExportService;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.CompositeAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.CssStylesConvertor;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.JSONFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetDescriptor;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetRegistry;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.preference.IPreferenceValue;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;

public class IOContextImpl extends AbstractIOContext{

	/**
	 * Root JSON object for the whole response; every header key and array ends up inside it when
	 * appendServerUpdate serializes it.
	 */
	private StreamedJSONObject serverData = JSONFactory.createStreamedJSONObject();
	/**
	 * Collects the "server-update" entries; callers fill it through getUpdataAry and it is always
	 * sent, even when empty.
	 */
	private StreamedJSONArray updataAry = new StreamedJSONArray();
	/**
	 * Created lazily by getIframesData, so the "iframes" key is only sent when some caller asked
	 * for the array.
	 */
	private StreamedJSONArray iframes;
	private StreamedJSONArray composite2Iframe; 
	private TagBuilder tagBuilder = new TagBuilder(this);
	
	public IOContextImpl(UIChannel channel) {
		this(channel, true);
	}

	public IOContextImpl(UIChannel channel, boolean init) {
		this(channel, init, false);
	}

	/**
	 * Header keys are gathered only when init is true; with init false the payload starts empty
	 * apart from what callers add later.
	 */
	public IOContextImpl(UIChannel channel, boolean init,  boolean isIframeModel) {		
		super(channel);	
		if(init) addHeaderScript(channel);
	}
	
	/**
	 * For each applied stylesheet name found in the registry, each CSS define is put under its
	 * name with its converted value; names with no descriptor or no define list add nothing, but
	 * an empty "stylesheets" object is still sent.
	 */
	private void outStylesheets() throws JSONException{
		List<String> appliedStyleSheets = getChannel().getUIContainer().getAppliedStyleSheets();
		StreamedJSONObject o = JSONFactory.createStreamedJSONObject();		
		for(int i=0; i<appliedStyleSheets.size(); i++){					
			StyleSheetRegistry styleSheetRegistry = (StyleSheetRegistry) this.channel.getContext().find(StyleSheetRegistry.class);
			StyleSheetDescriptor descriptor = styleSheetRegistry.getStyleSheet(appliedStyleSheets.get(i));
			if(descriptor!=null){
				List<CssStylesDefine> cssStylesDefineList = descriptor.getCssStylesDefineList();
				if(cssStylesDefineList!=null){
					for(int j=0; j<cssStylesDefineList.size(); j++){
						CssStylesDefine cssStylesDefine = cssStylesDefineList.get(j);
						o.put(cssStylesDefine.getName(), CssStylesConvertor.convert(cssStylesDefine.getValue(), cssStylesDefine.getExtendNames()));												
					}
				}
			}			
		}
		this.serverData.put("stylesheets", o);
	}
	
	/**
	 * Every header key is optional and depends on container or display state. A RuntimeException
	 * at any step is logged and stops the remaining steps, so keys after the failing step are not
	 * sent.
	 */
	private void addHeaderScript(UIChannel channel) {	
		try{			
			UIContainer uiContainer = this.channel.getUIContainer();
			this.serverData.put("validation-code", uiContainer.generateValidationCode(), false);		
			int minInterval = uiContainer.getMinInterval();
			if(minInterval>0){
				this.serverData.put("monitor-interval", minInterval);
			}
			
			UIElement element = uiContainer.getFocusElement();
			if(element!=null){	
				this.serverData.put("focus-eid", element.getEid(), false);
			}
			
			ServerUpdateManager serverUpdateManager = (ServerUpdateManager) getChannel().getUIContainer().getServerUpdateManager();
			// A full update sends the stylesheets and the control settings; otherwise stylesheets
			// are resent only when the display flagged a change. The flag is cleared in both
			// cases, so each change is sent once.
			if(serverUpdateManager.isUpdateAll() ){
				outStylesheets();
				
				StreamedJSONObject ctrInfo = new StreamedJSONObject();
				StringBuilder buffer = new StringBuilder();
				buffer.append("{hoveropen:'");
		            IPreferenceValue toolbarHoverPref = (IPreferenceValue) uiContainer.getSituation().find(IPreferenceValue.class, "ToolBar-Menu-HoverPopup");
		
				// The preference value "1" yields "{hoveropen:'true'}"; a missing preference or
				// any other value yields "{hoveropen:'false'}".
				if(toolbarHoverPref != null && "1".equals(toolbarHoverPref.getValue())){
					buffer.append("true");
				}
				else{
					buffer.append("false");
				}
				buffer.append("'}");
				ctrInfo.put("toolbar", buffer);
				this.serverData.put("ctr-Info", ctrInfo);
				
				StreamedJSONObject ctrGlobalPro = new StreamedJSONObject();
				IPreferenceValue buttonHeightPref = (IPreferenceValue) uiContainer.getSituation().find(IPreferenceValue.class, "Button-Height-Default");
				
				if(buttonHeightPref != null){
					StringBuilder buttonBuffer = new StringBuilder();
					// The preference value is pasted in unquoted, so a value of 24 gives
					// "{defaultheight:24}".
					buttonBuffer.append(new StringBuilder("{defaultheight:").append(buttonHeightPref.getValue()).append("}").toString());
					ctrGlobalPro.put("Button", buttonBuffer);
				}
				
				IPreferenceValue textHeightPref = (IPreferenceValue) uiContainer.getSituation().find(IPreferenceValue.class, "Text-Height-Default");
				
				if(textHeightPref != null){
					StringBuilder textBuffer = new StringBuilder();
					textBuffer.append(new StringBuilder("{defaultheight:").append(textHeightPref.getValue()).append("}").toString());
					ctrGlobalPro.put("Text", textBuffer);
				}
				
				IPreferenceValue toolItemHeightPref = (IPreferenceValue) uiContainer.getSituation().find(IPreferenceValue.class, "Right-Toolitem-Height-Default");
				
				if(toolItemHeightPref != null){
					StringBuilder toolItemBuffer = new StringBuilder();
					toolItemBuffer.append(new StringBuilder("{RightHeight:").append(toolItemHeightPref.getValue()).append("}").toString());
					ctrGlobalPro.put("ToolItem", toolItemBuffer);
				}							
				
				this.serverData.put("ctr-globalproperties", ctrGlobalPro);
			}else if( ((DisplayContainer)Display.getCurrent().getDisplayContainer()).isStylesheetChanged() ){
				outStylesheets();
			}
			((DisplayContainer)Display.getCurrent().getDisplayContainer()).setStylesheetChanged(false);	
			
			String url = uiContainer.getOpeningUrl();
			if(url!=null){
				if(url.startsWith("\\\\")){
					url = "file:"+url;
					url = url.replaceAll("\\\\", "/");
				}
				StreamedJSONObject obj = new StreamedJSONObject();
				obj.put("url", url.substring(0, url.lastIndexOf("@")));
				obj.put("name", url.substring(url.lastIndexOf("@")+1));
				this.serverData.put("open-url", obj);
				
			}
			List<UIEntryDescriptor> entryList = uiContainer.getOpeningEntryList();
			if(entryList!=null && entryList.size() > 0){
				StreamedJSONArray ary = new StreamedJSONArray();
				for(UIEntryDescriptor des : entryList){
					// Entries with no name are skipped. For the others, each non-empty argument is
					// appended after a slash, so entry "main" with args ["a", "", "b"] gives url
					// "main/a/b".
					if(des.getEntryName() == null || des.getEntryName().length() == 0){
						continue;
					}
					StreamedJSONObject o = JSONFactory.createStreamedJSONObject();
					StringBuilder sb = new StringBuilder();						
					sb.append(des.getEntryName());
					String[] args = des.getEntryArgs();
					if(args != null && args.length > 0){
						for(String arg : args){
							if(arg == null || arg.length() == 0) continue;
							sb.append("/").append(arg);
						}
					}
					StringBuilder windowName = new StringBuilder();
					windowName.append(des.getEntryName());
					// A singleton entry always gets the same window name, e.g. "maintrue", so it
					// is reused. Other entries get the name plus a random number from 0 to
					// 1000000, so each opens a new window.
					if(des.isSingleton()){
						windowName.append("true");
					}else{
						windowName.append(Math.round(Math.random()*1000000));
					}
					o.put("url", sb.toString());
					o.put("name", windowName.toString());
					ary.put(o);
				}
				this.serverData.put("open-win", ary);
			}
			
			IFileExporter fileExporter = (IFileExporter) uiContainer.getTempObject(IFileExporter.class);
			if(fileExporter != null){
				StreamedJSONObject obj = new StreamedJSONObject();
				obj.put("id", uiContainer.buildUIServiceBaseUrl(FileExportService.INSTANCE.getId()), false);
				obj.put("open", uiContainer.isOpenWindow());
				this.serverData.put("export-file", obj);
			}
			
			int operation = serverUpdateManager.getCookieOperation();
			// bit 2: save cookie, bit 4: remove cookie
			if((operation&2) != 0){				
				// When both bits are set, saving wins because removal is only checked in the else
				// branch. At secure level 0 the cookie data goes to the client as Base64 in the
				// payload; otherwise the channel sets it directly and nothing is put here.
				if(JWTProperty.SECURE_LEVEL == 0){
					this.serverData.put("cookie", Base64.byteArrayToBase64(uiContainer.getCookieData().toString().getBytes()),false);
				}else{
					channel.setSystemCookie(uiContainer.getCookieData());
				}
			}else if((operation&4) != 0){	
				this.serverData.put("cookie", new StreamedJSONObject());
			}
			
			RefreshDirective refreshDirective = serverUpdateManager.getRefreshDirective();
			// The refresh directive is only sent on partial updates. A null message is sent as an
			// empty string.
			if(refreshDirective != null && !serverUpdateManager.isUpdateAll()){
				StreamedJSONObject refreshDirectiveObj = new StreamedJSONObject();
				refreshDirectiveObj.put("necessary", refreshDirective.isNecessary());
				refreshDirectiveObj.put("reset", refreshDirective.isResetSession());
				refreshDirectiveObj.put("message", refreshDirective.getMessage() == null ? "" : refreshDirective.getMessage(),false);				
				this.serverData.put("refresh-directive", refreshDirectiveObj);
			}		
			
			DisplayContainer d = ((DisplayContainer)Display.getCurrent().getDisplayContainer());
			String markInfo = d.getMarkInfo();
			if(markInfo != null)
				this.serverData.put("close-markInfo", markInfo);
			
			String removeInfo = d.getRemoveInfo();
			if(removeInfo != null)
				this.serverData.put("close-removeInfo", removeInfo);			
			

			url = uiContainer.getRedirect();
			// The redirect is read and then cleared, so it is sent in this response only and not
			// in later ones.
			uiContainer.clearRedirect();
			if(url!=null){					
				this.serverData.put("redirect", url);				
			}
		}catch(RuntimeException e){
			LogUtil.log(e);
		}
	}
	
	/**
	 * The server-update, iframes and composite2Iframe keys are added last. The whole serverData
	 * object is then serialized onto the buffer, after any text already written. A JSONException
	 * while adding keys is ignored, and the object is appended without them.
	 */
	public void appendServerUpdate() {
		try {
			this.serverData.put("server-update", updataAry);
			if(this.iframes !=null)
				this.serverData.put("iframes", iframes);
			if(this.composite2Iframe !=null)
				this.serverData.put("composite2Iframe", composite2Iframe);
		} catch (JSONException e) {
			;
		}
		this.buffer.append(this.serverData.toString());
	}
	
	
	@Override
	public String flushBuffer() throws IOException {
		appendServerUpdate();
		return super.flushBuffer();
	}
	
	/**
	 * Returns the buffer without serializing serverData, so none of the JSON payload is included.
	 */
	public String flushBufferForIframe() throws IOException{
		return super.flushBuffer();
	}

	/**
	 * The actions must be rendered before flushBuffer, because serverData is serialized there.
	 */
	public void renderActions() {
		StreamedJSONArray actions = getActionsStreamedJSONObject();
		try {
			this.serverData.put("actions", actions);
		} catch (Exception e) {
			LogUtil.log(e);
		}
	}
	
	private byte[] toGZIP(String input) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gout = new GZIPOutputStream(baos, 16 * 1024);
			Writer writer = new OutputStreamWriter(gout, "GBK");
			try {
				writer.write(input);
			} finally {
				writer.close();
			}
			return baos.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Shares the single TagBuilder created with this context, which holds a reference back to it.
	 */
	public TagBuilder getTagBuilder(){
		return tagBuilder;
	}
	
	public StringBuilder getStringBuilder() {
		return buffer;
	}

	public void write(String string) {
		buffer.append(string);
	}

	public void write(boolean b) {
		buffer.append(b);
	}

	public void write(char c) {
		buffer.append(c);
	}

	public void write(int i) {
		buffer.append(i);
	}
	
	public void write(double i) {
		buffer.append(i);
	}

	public void write(StringBuilder b) {
		buffer.append(b);
	}

	public StreamedJSONArray getUpdataAry(){
		return this.updataAry;
	}
	
	public StreamedJSONArray getIframesData(){
		if(this.iframes==null)
			this.iframes = new StreamedJSONArray();
		return this.iframes;
	}
	
	public StreamedJSONArray getComposite2IframeData(){
		if(this.composite2Iframe==null){
			this.composite2Iframe = new	 StreamedJSONArray();
		}
		return this.composite2Iframe;
	}
	
	public StreamedJSONObject getServerData(){
		return this.serverData;
	}
	
	/**
	 * For each element queued for layout that is not being disposed, looks up its adapter by class
	 * and runs server-side layout. Every queued element must be a CompositeElement with a
	 * CompositeAdapter, or the casts throw.
	 */
	public void preRender(){
		ServerUpdateManager manager = (ServerUpdateManager)channel.getUIContainer().getServerUpdateManager();
		for(int i=0; i<manager.getUpdateLayoutSize(); i++){
			UIElement element = manager.getUpdateLayout(i);
			if(!element.isDisposing()){
				CompositeAdapter adapter = (CompositeAdapter) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(element.getClass());
				adapter.serverLayout((CompositeElement)element);
			}
		}
	}
	
	/**
	 * Builds one {eid, type} object per client event directive, in directive order. A directive
	 * whose put fails is logged and left out of the array.
	 */
	public StreamedJSONArray getActionsStreamedJSONObject(){
		ServerUpdateManager serverUpdateManager = (ServerUpdateManager)channel.getUIContainer().getServerUpdateManager();
		ClientEventDirective[] events = serverUpdateManager.getClientEventDirectives();
		StreamedJSONArray retJSONArray = new StreamedJSONArray();
		for(ClientEventDirective clientEventDirective: events){
			StreamedJSONObject eventObj = new StreamedJSONObject();
			try {
				eventObj.put("eid", clientEventDirective.getEid(), false);
				eventObj.put("type", clientEventDirective.getEventType(), false);
				retJSONArray.put(eventObj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return retJSONArray;
	}
}
