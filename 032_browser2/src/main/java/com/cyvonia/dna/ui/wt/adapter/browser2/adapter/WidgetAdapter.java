/*
 * Turns the life of a widget element into JSON records appended to the IO context's update array,
 * each carrying the element id, a numeric record type and an element type name. Adding an element
 * goes through renderAdd and doRenderAdd, which may build static HTML and mark iframes, then
 * addInitBegin writes a CREATE record; renderAddRecursive follows with a CREATE_END record.
 * Property changes produce an UPDATE record for remove_all and client_object names and an
 * UPDATE_END record for all other names, and disposal writes a DISPOSE record. Two per-adapter
 * maps, filled in the constructor and by subclasses, decide how each property is routed or
 * rewritten in these records.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.IFileExporter;
import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.VirtualRootElement;
import com.cyvonia.dna.ui.engine.adapter.AbstractIOAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.JSONFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public abstract class WidgetAdapter<TWidgetElement extends WidgetElement> extends
		AbstractIOAdapter<TWidgetElement, IOContextImpl> {
	// 以下是更新类型，指定格式
	private static final int CREATE = 0;
	/**
	 * The values are written under "type" by createUpdateDataObject, so they are part of the
	 * output format.
	 */
	private static final int CREATE_END = 1; // init后
	private static final int UPDATE = 2;
	private static final int UPDATE_END = 3; // init后
	/**
	 * DISPOSE records carry the element's dispose eid rather than its eid; see addDispose.
	 */
	private static final int DISPOSE = 4;
	
	/**
	 * Rewrites one property into the target JSON object instead of copying it. isInit is true when
	 * called from addInitBegin and false from outputUpdateProperties. The transform writes its own
	 * key, so it may ignore value and read the element directly.
	 */
	protected abstract class PropertyTransform {
		public abstract void transformToJSON(TWidgetElement widgetElement, StreamedJSONObject initEfftectProperties, Object value, boolean isInit)
				throws JSONException;
	}
	
	/**
	 * Routing rule for one property name in addInitBegin: init decides whether the value goes in
	 * the "init" object and initExt whether it goes in "init-ext". A name may land in both or in
	 * neither. The no-argument form routes to init only.
	 */
	protected class ProcessorStatusMapBean {
		private boolean init = true;
		private boolean initExt = false;

		public ProcessorStatusMapBean(){
		}
		
		public ProcessorStatusMapBean(boolean init, boolean initExt) {
			this.init = init;
			this.initExt = initExt;
		}
		
		public void setInit(boolean init){
			this.init = init;
		}
		
		public void setInitExt(boolean initExt){
			this.initExt = initExt;
		}
		
		/**
		 * 控件初始化
		 */
		public boolean isInit(TWidgetElement widgetElement) {
			return init;
		}

		/**
		 * 控件拓展信息初始化
		 */
		public boolean isInitExt(TWidgetElement widgetElement) {
			return initExt;
		}
	}

	/**
	 * Puts the property in init-ext only when the element has a client event script of type
	 * "init"; init keeps the inherited default of true, so the value always reaches init.
	 */
	private class ClientEventStatusMapBean extends ProcessorStatusMapBean {
		
		private ClientEventStatusMapBean() {
			
		}
		
		@Override
		public boolean isInitExt(TWidgetElement widgetElement) {
			if (widgetElement.getClientEventScriptManager().hasScriptByType(
					"init")) {
				return true;
			} else {
				return false;
			}

		}
	}

	/**
	 * Keyed by exact property name, not by prefix; a name with no entry is written to init only.
	 */
	private Map<String, ProcessorStatusMapBean> processorStatusMap = new HashMap<String, ProcessorStatusMapBean>();
	/**
	 * Names whose value is replaced by a PropertyTransform in both CREATE and UPDATE_END records;
	 * a transform takes precedence over any processor status registered for the same name.
	 */
	private Map<String, PropertyTransform> propertyTransformMap = new HashMap<String, PropertyTransform>();

	/**
	 * Registers the defaults every subclass inherits. A subclass can call setProcessorStatus or
	 * addPropertyTransform with the same key to replace an entry, since a later put overwrites the
	 * earlier one.
	 */
	public WidgetAdapter() {
		// 如果控件定义了onClient事件，init-ext必须输出
		setProcessorStatus("client_event_",
				new ClientEventStatusMapBean());
		// 同时在init和init-ext中输出
		setProcessorStatus("client_message_",
				true, true);
		// 同时在init和init-ext中输出
		setProcessorStatus("droptarget_id", true, true);
		//导出文件是对象，需要转换为控件eid
		addPropertyTransform("file_exporer",
				new PropertyTransform() {

					@Override
					public void transformToJSON(TWidgetElement widgetElement,
							StreamedJSONObject initEfftectProperties,
							Object value, boolean isInit) throws JSONException {
						// The value argument is not used; the property is re-read from the element
						// and sent as the element's own eid when set, or an empty string when not,
						// so the client gets an id rather than the exporter object.
						IFileExporter fileExporter = (IFileExporter)widgetElement.getProperty("file_exporer");
						if(fileExporter != null){
							initEfftectProperties.put(
									"file_exporer",
									widgetElement.getEid(), false);
						}else{
							initEfftectProperties.put(
									"file_exporer",
									"", false);
						}
					}
			
		});
	}

	/**
	 * Always emits an UPDATE_END record, even when nothing changed; the record then carries no
	 * "update" key.
	 */
	@Override
	public void processServerUpdateEnd(IOContextImpl ioContext,
			ServerElementUpdate<TWidgetElement> elementUpdate) {
		/*
		 * 输出属性变化
		 */
		outputUpdateProperties(ioContext, elementUpdate);
	}

	@Override
	protected void renderAddRecursive(IOContextImpl ioContext,
			TWidgetElement element, boolean addByParent, boolean append) {
		// CREATE_END is written only after the superclass's recursive add returns, so it follows
		// this element's CREATE record in the update array.
		super.renderAddRecursive(ioContext, element, addByParent, append);
		/*
		 * 输出初始化后脚本
		 */
		if (isOutputCreateEnd(element)) {
			addInitEnd(ioContext, element);
		}
		// 部分控件CREATE_END时还需要render脚本，子类自行实现
	}

	@Override
	protected void renderAdd(IOContextImpl ioContext,
			TWidgetElement element, boolean addByParent, boolean append) {
		// Elements directly under a virtual root are always treated as added on their own, so they
		// get their own static HTML.
		addByParent = addByParent
				& !(element.getParent() instanceof VirtualRootElement);
		doRenderAdd(ioContext, element, addByParent, append);
	}

	protected void doRenderAdd(IOContextImpl ioContext, TWidgetElement element,
			boolean addByParent, boolean append) {
		// 继承了RenderSupportElement的控件生成控件html
		String html = null;
		// When added by the parent, html stays null and the CREATE record has no "html" key.
		if (!addByParent) {
			// Iframe marking is skipped on iOS displays.
			if(!Display.getCurrent().isIOS()){
				markIframe(ioContext, element);
			}
			WidgetHtmlCreator<TWidgetElement> htmlCreator = getHtmlCreator(element);
			// HTML is built into a separate context on the same channel and read back as a string,
			// so it is embedded under "html" in the CREATE record rather than written to the main
			// context.
			IOContextImpl tempIoContext = new IOContextImpl(
					ioContext.getChannel(), false);
			TagBuilder tagBuilder = new TagBuilder(tempIoContext);
			htmlCreator.createHtml(element, tagBuilder);
			StringBuilder staticHtml = tempIoContext.getStringBuilder();
			html = staticHtml.toString();
		}
		addInitBegin(ioContext, this, element, append, html);
	}

	/**
	 * 标记当前控件或其子控件中的iframe
	 * @param ioContext
	 * @param element
	 */
	protected void markIframe(IOContextImpl ioContext, TWidgetElement element) {
		//如果已经在iframe模式，则不需要判断
		if(ioContext.getTagBuilder().isIFrameModel()){
			return;
		}
		
		// The element's own adapter is looked up from the factory, so its overrides of
		// isIframeModel and isRenderChildrenByIframeModel apply even when this method runs on
		// another adapter.
		WidgetAdapter<TWidgetElement> widgetAdapter = getWidgetAdapter(element);
		if(widgetAdapter.isIframeModel(element)){
			widgetAdapter.markIframeParameter(element, ioContext);
			return;
		}
		
		// Each direct child is marked but not descended into; if any widget ancestor is a stone,
		// nothing is marked at all.
		if(widgetAdapter.isRenderChildrenByIframeModel(element)){
			if(isInStone(element)){
				return;
			}
			for(int i=0; i<element.getChildrenCount(); i++){
				TWidgetElement childElement = (TWidgetElement) element.getChild(i);
				WidgetAdapter childElementAdapter =  getWidgetAdapter(childElement);
				childElementAdapter.markIframeParameter(childElement, ioContext);
			}
			return;
		}
	
		// Otherwise the search recurses into every child, so on each branch marking stops at the
		// first iframe-model or children-iframe element.
		for(int i=0; i<element.getChildrenCount(); i++){
			TWidgetElement childElement = (TWidgetElement) element.getChild(i);
			widgetAdapter.markIframe(ioContext, childElement);
		}
	}
	
	/**
	 * Walks up the parent chain while parents are widget elements, asking each parent's adapter
	 * isStone; a non-widget or null parent ends the walk with false.
	 */
	private boolean isInStone(TWidgetElement element) {
		UIElement parent = element.getParent();
		while (parent != null) {
			if (!(parent instanceof WidgetElement)) {
				break;
			} else {
				WidgetAdapter<WidgetElement> pa = (WidgetAdapter<WidgetElement>) this
						.getWidgetAdapter((WidgetElement) parent);
				if (pa.isStone((WidgetElement) parent)) {
					return true;
				}
				parent = parent.getParent();
			}
		}
		return false;
	}
	
	/**
	 * Records the eid with value false in the context's iframe data.
	 */
	protected void markIframeParameter(TWidgetElement widgetElement, IOContextImpl ioContext){
		try {
			ioContext.getIframesData().put(widgetElement.getEid(), false);
		} catch (JSONException e) {
			printStackTrace(e);
		}
	}
	
	public boolean isIframeModel(TWidgetElement widgetElement){
		return false;
	}

	/*
	 * 属性发生变化，目前只处理远程启动拥有的属性：避免属性太多和每次都遍历，无意义 此方法目前只处理有云管理启动参数
	 */
	@Override
	protected void renderUpdateProperties(IOContextImpl ioContext,
			ServerElementUpdate<TWidgetElement> elementUpdate) {
		StreamedJSONArray updateProperties = null;
		Iterator<String> nameIt = elementUpdate.iterateUpdatedPropertyNames();
		while (nameIt.hasNext()) {
			String name = nameIt.next();
			// Only these names are handled here, each as a one-key object in an UPDATE record; all
			// other names wait for outputUpdateProperties. The array is created lazily, so no
			// record is written when nothing matches.
			if ("remove_all".equals(name) || name.startsWith("client_object")) {
				if (updateProperties == null) {
					updateProperties = new StreamedJSONArray();
				}
				StreamedJSONObject objectProperties = JSONFactory.createStreamedJSONObject();
				Object object = elementUpdate.getUpdatedPropertyValue(name);
				try {
					objectProperties.put(name, object);				
					updateProperties.put(objectProperties);
				} catch (JSONException e) {
					printStackTrace(e);
				}
			}
		}
		if(updateProperties != null && updateProperties.length() > 0){
			addUpdateProperties(ioContext,
					elementUpdate.getTarget(), updateProperties);
		}
	}

	/**
	 * Complements renderUpdateProperties: every name except remove_all and client_object ones goes
	 * through its transform or is copied as is. An object is appended for each name, so an
	 * excluded name still adds an empty object to the array.
	 */
	private void outputUpdateProperties(IOContextImpl ioContext,
			ServerElementUpdate<TWidgetElement> elementUpdate) {
		StreamedJSONArray updateProperties = new StreamedJSONArray();
		Iterator<String> nameIt = elementUpdate.iterateUpdatedPropertyNames();
		// A null iterator is treated as no changes and still yields an UPDATE_END record.
		if (nameIt != null) {
			while (nameIt.hasNext()) {
				StreamedJSONObject objectProperties = JSONFactory.createStreamedJSONObject();
				String name = nameIt.next();
				// 云管理启动参数不需要
				if (!"remove_all".equals(name) && !name.startsWith("client_object")) {
					Object object = elementUpdate.getUpdatedPropertyValue(name);
					/*
					 * 对特殊的属性进行转换
					 */
					PropertyTransform transform = this.propertyTransformMap.get(name);
					if(transform != null){
						try {
							transform.transformToJSON(elementUpdate.getTarget(), objectProperties, object, false);
						} catch (JSONException e) {
							printStackTrace(e);
						}
						
					}else{
						try {
							objectProperties.put(name, object);
						} catch (JSONException e) {
							printStackTrace(e);
						}
					}
				}
				try {
					updateProperties.put(objectProperties);
				} catch (JSONException e) {
					printStackTrace(e);
				}
			}
		}
		addUpdateEnd(ioContext, elementUpdate.getTarget(), updateProperties);
	}

	@Override
	protected void renderDispose(IOContextImpl ioContext, TWidgetElement element) {
		addDispose(ioContext, this, element);
	}

	protected boolean canProcessPropertiesUpdate(
			ServerElementUpdate<TWidgetElement> elementUpdate) {
		return true;
	}

	@Override
	protected <T extends UIElement> AbstractIOAdapter<T, IOContextImpl> getAdapter(
			IOContextImpl ioContext, T element) {
		// Adapters are resolved by the element's runtime class through the factory singleton;
		// ioContext is not used.
		return (AbstractIOAdapter) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(element.getClass());
	}

	public abstract WidgetHtmlCreator<TWidgetElement> getHtmlCreator(TWidgetElement element);

	// =========================================
	public void addInitBegin(IOContextImpl ioContext,
			WidgetAdapter<TWidgetElement> widgetadapter, TWidgetElement element,
			boolean append, String html) {
		try {
			// CREATE record layout: eid, type, etype, pid and prev-eid when there is a parent,
			// style, init, and optionally init-ext and html.
			StreamedJSONObject data = createUpdateDataObject(CREATE,
					element.getEid());

			StreamedJSONObject initProperties = null;
			String[] names = element.getPropertyNames();
			Object[] values = element.getProprytyValues();
			// 没有任何处理，将全部属性输出
			if (processorStatusMap.size() == 0) {
				initProperties = new StreamedJSONObject();
				for (int i = 0; i < names.length; i++) {
					if (names[i] != null) {
						initProperties.put(names[i], values[i]);
					}
				}
			} else {
				initProperties = JSONFactory.createStreamedJSONObject();
				StreamedJSONObject initExeProperties = JSONFactory.createStreamedJSONObject();
				// Example with the constructor defaults: droptarget_id goes to both init and
				// init-ext, file_exporer is written to init as the element eid or an empty string,
				// and a name with no entry goes to init only.
				for (int i = 0; i < names.length; i++) {
					String key = names[i];
					if (key != null) {
						Object object = values[i];
						PropertyTransform transform = this.propertyTransformMap.get(key);
						if(transform != null){
							try {
								transform.transformToJSON(element, initProperties, object, true);
							} catch (JSONException e) {
								LogUtil.log(e);
							}
							
						}else{
							ProcessorStatusMapBean processorBean = this.processorStatusMap.get(key);
							if(processorBean == null){
								initProperties.put(key, object);
							}else{
								if(processorBean.isInit(element)){
									initProperties.put(key, object);									
								}
								if(processorBean.isInitExt(element)){
									initExeProperties.put(key, object);	
								}
							}							
						}
					}
				}
				// init-ext is written only when at least one property was routed there.
				if (initExeProperties.length() > 0) {
					data.put("init-ext", initExeProperties);
				}
			}

			data.put("etype", this.getEType(element), false);
			UIElement parent = element.getParent();
			if (parent != null) {
				data.put("pid", parent.getEid(), false);// parent
				// prev-eid places the element among its siblings and is omitted when appending;
				// with no previous sibling it is an empty string.
				if (!append) {
					if (element.getPrev() != null) {
						data.put("prev-eid", element.getPrev().getEid(), false);
					} else {
						data.put("prev-eid", "", false);// 与预期值为null不同，但一般不会取到该值
					}
				}
			}
			data.put("style", getElementStyle(element));

			// init属性里元素id应该为唯一id，不然相同的id导致属性设置错误
			data.put("init", initProperties);
			if (html != null)
				data.put("html", html);// 静态控件创建for html元素
			// 更新js
			ioContext.getUpdataAry().put(data);
		} catch (Exception e) {
			// Any failure drops the whole CREATE record.
			printStackTrace(e);
		}
	}

	private void addInitEnd(IOContextImpl ioContext, TWidgetElement element) {
		try {
			StreamedJSONObject data = createUpdateDataObject(CREATE_END,
					element.getEid());

			data.put("etype", getEType(element), false);
			ioContext.getUpdataAry().put(data);
			// 属性等渲染脚本在update时

		} catch (Exception e) {
			printStackTrace(e);
		}
	}

	private void addUpdateProperties(IOContextImpl ioContext, TWidgetElement element, StreamedJSONArray updateProperties) {
		try {			
			StreamedJSONObject data = createUpdateDataObject(UPDATE,
					element.getEid());

			data.put("etype", getEType(element), false);
			data.put("update", updateProperties);
			ioContext.getUpdataAry().put(data);
		} catch (Exception e) {
			printStackTrace(e);
		}
	}

	public void addUpdateEnd(IOContextImpl ioContext, TWidgetElement element, StreamedJSONArray updateProperties) {
		try {
			StreamedJSONObject data = createUpdateDataObject(UPDATE_END,
					element.getEid());

			data.put("etype", getEType(element), false);
			// The update key is omitted for a null or empty array.
			if (updateProperties != null && updateProperties.length() > 0) {
				data.put("update", updateProperties);
			}
			ioContext.getUpdataAry().put(data);
		} catch (Exception e) {
			printStackTrace(e);
		}
	}

	private void addDispose(IOContextImpl ioContext, WidgetAdapter<TWidgetElement> widgetadapter, TWidgetElement element) {
		try {
			// Uses the dispose eid rather than getEid.
			String disposeEid = element.getDisposeEid();
			StreamedJSONObject data = createUpdateDataObject(DISPOSE,
					disposeEid);

			data.put("etype", getEType(element), false);
			ioContext.getUpdataAry().put(data);
		} catch (Exception e) {
			printStackTrace(e);
		}
	}

	public String getEType(TWidgetElement element) {
		String className = element.getClass().getSimpleName();
		// Drops the last seven characters of the simple class name, so WindowElement becomes
		// Window; a name shorter than seven characters throws, which the record-writing methods
		// catch.
		className = className.substring(0, className.length() - 7);
		return className;
	}

	private StreamedJSONObject createUpdateDataObject(int type, String eid)
			throws JSONException {
		StreamedJSONObject dataObject = JSONFactory.createStreamedJSONObject();
		dataObject.put("eid", eid, false);
		dataObject.put("type", type);
		return dataObject;
	}
	
	public void renderChildrenScript(IOContextImpl ioContext, TWidgetElement element){
		if(element != null){
			// Delegates to the element's own adapter from the factory, which may differ from this
			// one; a null element does nothing.
			WidgetAdapter<TWidgetElement> widgetAdapter = getWidgetAdapter(element);
			widgetAdapter.renderChildrenDirectly(ioContext, element);
		}
	}

	protected void addPropertyTransform(String propertyName,
			PropertyTransform transform) {
		// A later call with the same name replaces the earlier entry.
		this.propertyTransformMap.put(propertyName, transform);
	}

	protected void setProcessorStatus(String propertyName, boolean init,
			boolean initExe) {
		setProcessorStatus(propertyName, new ProcessorStatusMapBean(init,
				initExe));
	}
	
	protected void setProcessorStatus(String propertyName,
			ProcessorStatusMapBean mapBean) {
		this.processorStatusMap.put(propertyName, mapBean);
	}
	
	
	/**
	 * Returning false suppresses the CREATE_END record in renderAddRecursive.
	 */
	protected boolean isOutputCreateEnd(TWidgetElement element) {
		return true;
	}

	protected boolean isOutputUpdateEnd(TWidgetElement element) {
		return true;
	}

	protected int getElementStyle(TWidgetElement element) {
		return element.getStyle();
	}
	
	public boolean isRenderChildrenByIframeModel(WidgetElement element){
		return false;
	}
	
	/**
	 * Package-private, so only adapters in this package can override it; isInStone consults it on
	 * each widget ancestor.
	 */
	boolean isStone(WidgetElement element){
		return false;
	}
	
	protected <TWidgetElement extends WidgetElement> WidgetAdapter getWidgetAdapter(TWidgetElement element){
		WidgetAdapter<TWidgetElement> elementAdapter = (WidgetAdapter<TWidgetElement>) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(element.getClass());
		return elementAdapter;
	}
	
	private void printStackTrace(Exception e){
		// Outside develop mode exceptions are dropped without logging, so a failed record simply
		// disappears from the output.
		if(JWTProperty.DEVOLOPE_MODE){
			LogUtil.log(e);
		}
	}
}
