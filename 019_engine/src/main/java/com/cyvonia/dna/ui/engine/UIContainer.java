/*
 * Holds the server-side state of one client UI session. This covers the ids that identify the
 * session, a registry of UI elements keyed by generated eids, a ServerUpdateManager, state query
 * timers, a queue of deferred tasks, temporary objects, file-chooser streams, cookie data, and a
 * pending URL, entries and redirect. The constructor stores only identity data and the session
 * situation. init() must run before most members are used, because it builds the collections and a
 * fresh request situation; it may be called again to reset the session. Subclasses supply the main
 * UI, activation, client info and action hooks. doDispose closes the request situation.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactory;
import com.cyvonia.dna.ui.engine.adapter.IOAdapterFactoryRegistry;
import com.cyvonia.dna.ui.engine.adapter.IOContext;
import com.cyvonia.dna.ui.engine.internal.EngineTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面容器
 * 
 * 管理客户端界面的实例、服务端更新以及操作回调等事项，并保存客户端所需要的服务端数据。
 * 
 */
public abstract class UIContainer {

	/**
	 * 用户会话id
	 */
	private long sessionId;

	/**
	 * Set once in the constructor and embedded in service URLs by buildUIServiceBaseUrl.
	 */
	private long verificationCode;

	/**
	 * 入口名称
	 */
	protected String entryName;

	/**
	 * 入口参数
	 */
	protected String[] userEntryArgs;

	/**
	 * 客户端最新的合法验证码
	 */
	private String validationCode;

	/**
	 * 最新可用的界面元素eid
	 */
	private long nextEid;

	/**
	 * 界面元素集合
	 */
	private UIElementHashMap uielements;

	/**
	 * 界面焦点的UI元素
	 */
	private UIElement focusElement;

	/**
	 * 服务端界面更新对象
	 */
	protected ServerUpdateManager serverUpdateManager;

	/**
	 * 状态监听查询
	 */
	private Set<QueryTimer> stateQueryTimers;
	
	/**
	 * Tasks queued by sycnExec and run by processTasks. Every add and drain is done while holding
	 * its own lock.
	 */
	private List<Runnable> taskList;

	/**
	 * 已应用的css类
	 */
	protected List<String> appliedStyleSheets;

	/**
	 * 当前session对应的一次请求场景，在每次初始化时被替换，销毁后为null，所以需要判定不能为null。
	 */
	protected SituationSPI situation;

	/**
	 * The parent situation from which init() creates each new request situation.
	 */
	protected SituationSPI sessionSituation;

	/** 欲打开的Url */
	protected String openingUrl;

	/** 开启的entry列表 */
	protected List<UIEntryDescriptor> openingEntryList;

	/**
	 * 容器创建时间
	 */
	protected long createTime;

	/**
	 * 上一次客户端操作的时间
	 */
	protected long lastActiveTime;

	/**
	 * 用户上下文
	 */
	protected User user;

	/**
	 * 容器中存放的数据
	 */
	protected JSONObject containerData;
	
	/**
	 * 已上传文件的集合
	 */
	private Map<String, Map<String, InputStream>> fcMapping;
	
	/**
	 * 根据class临时保存字段
	 */
	private Map<Class<?>, Object> tempObjects;
	
	/**
	 * 标记是否为window对象
	 */
	private boolean openWindow;
	
	
	/**
	 * 请求记录列表
	 */
	private List<RequestRecord> recordList;
	
	/**
	 * 重定向地址
	 */
	private String redirectUrl;

	/**
	 * Only tempObjects is created here; the other collections stay null until init() runs.
	 */
	public UIContainer(SituationSPI situation, long sessionId, long verificationCode, String entryName, String[] args)
			throws Throwable {
		this.sessionSituation = situation;
		this.sessionId = sessionId;
		this.verificationCode = verificationCode;
		this.entryName = entryName;
		this.userEntryArgs = args;
		this.createTime = System.currentTimeMillis();
		this.tempObjects = new HashMap<>();
	}
	
	/**
	 * 初始化记录器
	 */
	public final void initRecorder() {
		// Request recording is off (recordList is null) until this is called.
		this.recordList = new ArrayList<RequestRecord>();
	}
	
	public List<RequestRecord> getRecordList() {
		return  this.recordList;
	}
	
	/**
	 * 获取当前的记录
	 * @param newRequest 是否创建新的记录
	 * @return 当前的记录
	 */
	public final RequestRecord getRequestRecord(boolean newRequest) {
		// Returns null while recording is off.
		if(this.recordList == null) {
			return null;
		}
		if(newRequest) {
			RequestRecord requestRecord = new RequestRecord();
			this.recordList.add(requestRecord);
			return requestRecord;
		} 
		// Precondition: a record must already have been created with newRequest true, because an
		// empty list gives index -1 here.
		return this.recordList.get(this.recordList.size() - 1);
	}
	
	public void init() throws Throwable {
		this.nextEid = 0L;
		this.uielements = new UIElementHashMap();
		this.focusElement = null;
		this.serverUpdateManager = new ServerUpdateManager();
		this.stateQueryTimers = new HashSet<QueryTimer>();
		this.taskList = new ArrayList<Runnable>();
		this.appliedStyleSheets = new ArrayList<String>();
		this.openingEntryList = new ArrayList<UIEntryDescriptor>();
		// 移除所有的临时数据
		this.tempObjects.clear();
		// The container data is replaced rather than cleared, so cookie data from an earlier init
		// is dropped.
		this.containerData = new JSONObject();
		this.fcMapping = new HashMap<String, Map<String,InputStream>>();

		// 每次会话初始化的时候都新创建自己的situation
		if (this.situation != null) {
			// The previous request situation is closed before it is replaced, so a re-init does
			// not leave it open.
			this.situation.close();
		}
		this.situation = this.sessionSituation.newSubSituation(null);

		// The subclass hook runs last, when every collection and the new situation are ready.
		this.doInit();
	}

	protected void doInit() throws Throwable {
		
	}

	/**
	 * 获取当前的会话id
	 * 
	 * @return 当前的会话id
	 */
	public long getSessionId() {
		return sessionId;
	}

	/**
	 * 获取当前容器的校验码
	 * 
	 * @return 当前容器的校验码
	 */
	public long getVerificationCode() {
		return this.verificationCode;
	}

	/**
	 * 获取当前容器所在的入口名称
	 * 
	 * @return 当前容器所在的入口名称
	 */
	public String getEntryName() {
		return entryName;
	}

	/**
	 * 获取当前最新的校验码
	 * 
	 * @return 当前最新的校验码
	 */
	public final String getCurrentValidationCode() {
		return validationCode;
	}

	/**
	 * 生成校验码
	 * 
	 * @return 校验码
	 */
	public final String generateValidationCode() {
		// Each call replaces the previous code, so only the latest one matches
		// getCurrentValidationCode().
		validationCode = GUID.randomID().toString();
		return validationCode;
	}

	/**
	 * 生成一个界面元素id
	 * 
	 * @return 界面元素id
	 */
	private final String generateEid() {
		// Ids run "_e_0", "_e_1" and so on. The counter is reset to 0 by init().
		return new StringBuilder("_e_").append(nextEid++).toString();
	}

	/**
	 * 设置界面焦点的UI元素
	 * 
	 * @param focusElement
	 *            界面元素
	 */
	public final void setFocusElement(UIElement focusElement) {
		this.focusElement = focusElement;
	}

	/**
	 * 获取界面焦点的UI元素
	 * 
	 * @return 如果存在界面焦点的UI元素，则返回拥有焦点的UI元素；否则返回<code>null</code>
	 */
	public final UIElement getFocusElement() {
		// A disposed focus element is dropped lazily on read, so callers never receive it.
		if (this.focusElement != null && this.focusElement.isDisposed()) {
			this.focusElement = null;
		}
		return this.focusElement;
	}

	/**
	 * 根据UI元素id获取对应的元素
	 * 
	 * @param eid
	 *            UI元素id
	 * @return 界面元素
	 */
	public final UIElement getUIElementByEid(String eid) {
		return uielements.get(eid);
	}

	/**
	 * 注册界面元素
	 * 
	 * @param element
	 *            要注册的界面元素
	 */
	final void registerUIElement(UIElement element) {
		String eid = element.getEid();
		// An element without an eid, or whose eid is already taken, gets a fresh generated one.
		// The element already holding the eid keeps it.
		if (eid == null || uielements.containsKey(eid)) {
			String newEid = generateEid();
			element.setEid(newEid);
		}
		uielements.put(element);
	}

	/**
	 * 反注册界面元素
	 * 
	 * @param element
	 *            要反注册的界面元素
	 */
	final void unregisterUIElement(UIElement element) {
		uielements.remove(element.getEid());
		// The eid is cleared so that registering the element again generates a new one.
		element.setEid(null);
	}

	/**
	 * 获取界面服务端更新类
	 * 
	 * @return 界面服务端更新类
	 */
	public final ServerUpdateManager getServerUpdateManager() {
		return serverUpdateManager;
	}

	/**
	 * 获取一个UI适配器工厂
	 * 
	 * @param uiType
	 *            原生ui类型
	 * @return 原生ui适配器类型
	 */
	public final IOAdapterFactory<? extends IOContext> getUIAdapterFactory(String uiType) {
		return IOAdapterFactoryRegistry.getUIAdapterFactory(uiType);
	}

	/**
	 * 创建主界面
	 */
	public abstract void createMain() throws Throwable;

	/**
	 * 获取主界面的根元素
	 * 
	 * @return 主界面的根元素
	 */
	public abstract VirtualRootElement getMainRootElement();

	/**
	 * 激活
	 */
	public abstract void active(boolean active);

	/**
	 * 取消激活
	 */
	public abstract void deactive();

	/**
	 * 获取客户端信息
	 * 
	 * @return 客户端信息
	 */
	public abstract ClientInfo getClientInfo();

	/**
	 * 创建状态查询计时器
	 * 
	 * @param interval
	 *            间隔时间（秒）
	 * @return 状态查询计时器
	 */
	public QueryTimer createStateQueryTimer(int interval) {
		// The interval is given in seconds and stored in milliseconds, so 5 becomes 5000.
		QueryTimer timer = new QueryTimer(interval * 1000);
		synchronized (stateQueryTimers) {
			stateQueryTimers.add(timer);
		}
		return timer;
	}

	/**
	 * 移除状态查询计时器
	 * 
	 * @param timer 状态查询计时器
	 */
	public void removeStateQueryTimer(QueryTimer timer) {
		synchronized (stateQueryTimers) {
			stateQueryTimers.remove(timer);
		}
	}

	/**
	 * 是否存在状态查询计时器
	 * 
	 * @return 如果存在状态查询计时器，则返回<code>true</code>，否则返回<code>false</code>
	 */
	public final boolean hasStateQueryTimer() {
		if (stateQueryTimers.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 when there are no timers, otherwise the smallest stored interval in milliseconds.
	 * For example, timers of 5 s and 2 s give 2000.
	 */
	public int getMinInterval() {
		Iterator<QueryTimer> it = stateQueryTimers.iterator();
		if (!it.hasNext()) {
			return 0;
		}
		int interval1;
		int returnInterval = Integer.MAX_VALUE;
		while (it.hasNext()) {
			interval1 = it.next().interval;
			if (interval1 < returnInterval) {
				returnInterval = interval1;
			}
		}
		return returnInterval;
	}

	/**
	 * 状态查询计时器类
	 * 
	 */
	public static class QueryTimer {

		/**
		 * 间隔时间
		 */
		public int interval;

		/**
		 * 状态查询计时器构造函数
		 * 
		 * @param interval
		 *            间隔时间
		 */
		public QueryTimer(int interval) {
			this.interval = interval;
		}

	}

	/**
	 * 是否有任务
	 * 
	 * @return 如果存在任务，则返回<code>true</code>，否则返回<code>false</code>
	 */
	public boolean hasTasks() {
		if (taskList.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 添加待执行的任务
	 * 
	 * @param task
	 *            任务
	 */
	public void sycnExec(Runnable task) {
		synchronized (taskList) {
			taskList.add(task);
		}
	}

	/**
	 * 执行任务
	 */
	public void processTasks() {
		if (taskList.size() == 0) {
			return;
		}
		// Tasks are taken out under the lock and run outside it. Tasks queued while running are
		// therefore kept for the next call rather than run in this one.
		List<Runnable> currentTaskList = new ArrayList<Runnable>();
		synchronized (taskList) {
			currentTaskList.addAll(taskList);
			taskList.clear();
		}

		Iterator<Runnable> it = currentTaskList.iterator();
		while (it.hasNext()) {
			// In development mode an exception propagates and the remaining tasks of this batch
			// are not run. Otherwise each Exception is logged and the loop continues.
			if (JWTProperty.DEVOLOPE_MODE) {
				it.next().run();
			} else {
				try {
					it.next().run();
				} catch (Exception e) {
					EngineTools.error("\n异步任务执行出错：" + EngineTools.getStackTrace(e));
				}
			}
		}
	}

	/**
	 * 获取已应用的css类集合
	 * 
	 * @return 已应用的css类集合
	 */
	public List<String> getAppliedStyleSheets() {
		return appliedStyleSheets;
	}

	/**
	 * 获取当前会话对应的一次请求场景
	 * 
	 * @return SituationSPI 一次请求场景
	 */
	public SituationSPI getSituation() {
		return this.situation;
	}

	/**
	 * 设置容器临时数据
	 * 
	 * @param clazz
	 *            临时数据的键
	 * @param o
	 *            临时数据
	 */
	public void setTempObject(Class<?> clazz, Object o) {
		this.tempObjects.put(clazz, o);
	}

	/**
	 * 清除临时数据
	 */
	public void clearTempObjects() {
		this.tempObjects.clear();
	}

	/** 设置欲打开的URL */
	public void openUrl(String url) {
		this.openingUrl = url;
	}

	/** 打开新的入口 */
	public void openEntry(String entryName, String[] entryArgs, boolean singleton) {
		this.openingEntryList.add(new UIEntryDescriptor(entryName, entryArgs, singleton));
	}

	/**
	 * 获取欲打开的URL（默认为null）
	 * 
	 * @return
	 */
	public String getOpeningUrl() {
		return this.openingUrl;
	}

	/**
	 * 清空openingUrl
	 */
	public void clearOpeningUrl() {
		this.openingUrl = null;
	}

	/**
	 * 获取所有打开入口列表
	 * 
	 * @return
	 */
	public List<UIEntryDescriptor> getOpeningEntryList() {
		return this.openingEntryList;
	}

	/**
	 * 根据class获得临时变量
	 * 
	 * @param clazz
	 * @return
	 */
	public Object getTempObject(Class<?> clazz) {
		return this.tempObjects.get(clazz);
	}

	/**
	 * 获取容器创建时间
	 * 
	 * @return 容器的创建时间
	 */
	public long getCreateTime() {
		return createTime;
	}

	public long getLastActiveTime() {
		return lastActiveTime;
	}

	/**
	 * Action开始处理
	 */
	public abstract void onActionBefore(Context ctx);

	/**
	 * Action处理结束
	 */
	public abstract void onActionAfter(Context ctx);

	/**
	 * 处理状态查询
	 * 
	 * @param ctx
	 *            上下文
	 */
	public abstract void stateMonitorCheck(Context ctx);

	/**
	 * 尝试强制释放UIContainer
	 */
	public void tryDispose() {
		forceDispose(this);
	}

	/**
	 * Errors from closing the situation are swallowed. Afterwards getSituation() returns null.
	 */
	protected void doDispose() {
		if (this.situation != null) {
			try {
				this.situation.close();
			} catch (Throwable t) {
			}
			this.situation = null;
		}
	}

	public final static void forceDispose(UIContainer container) {
		container.doDispose();
	}

	public abstract boolean processException(Throwable e);

	public void setCookieData(JSONObject cookie) {
		try {
			this.containerData.put("cookie", cookie);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		// The operation code is set even if storing the cookie failed.
		this.serverUpdateManager.setCookieOperation(2);
	}

	public JSONObject getCookieData() {
		JSONObject data;
		try {
			// A missing or non-object "cookie" value makes getJSONObject throw, which is turned
			// into null.
			data = this.containerData.getJSONObject("cookie");
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	public void clearCookieData() {
		this.containerData.remove("cookie");
		// Clearing marks cookie operation 4 so the next update carries it.
		this.serverUpdateManager.setCookieOperation(4);
	}
	
	/**
	 * Streams are keyed by the eid of the file chooser element. The map is created by init().
	 */
	public void putFileChooserMapping(String eid, Map<String, InputStream> datas) {
		this.fcMapping.put(eid, datas);
	}
	
	public Map<String, InputStream> getFileChooserMapping(String eid) {
		return this.fcMapping.get(eid);
	}
	
	public void removeFileChooserMapping(String eid) {
		this.fcMapping.remove(eid);
	}

	/**
	 * The service URL prefix is followed by the service id and the session id, verification code
	 * and entry name as query parameters, with the values appended as they are.
	 */
	public final String buildUIServiceBaseUrl(String serviceId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ServerUrl.getServiceUrlPrefix());
		buffer.append(serviceId);
		buffer.append("&sessionId=");
		buffer.append(this.getSessionId());
		buffer.append("&verificationCode=");
		buffer.append(this.getVerificationCode());
		buffer.append("&entryName=");
		buffer.append(this.getEntryName());
		return buffer.toString();
	}

	public void setOpenWindow(boolean openWindow) {
		this.openWindow = openWindow;
	}
	

	public boolean isOpenWindow() {
		return this.openWindow;
	}

	/**
	 * 初始化客户端信息
	 * 
	 * @param clientInfo
	 *            json对象
	 */
	public abstract void initClientInfo(JSONObject clientInfo) throws Throwable;

	public UIEntryContext getUIEntryContext(){
		// This class supplies no entry context and returns null.
		return null;
	}

	public String[] getUserEntryArgs() {
	    return userEntryArgs;
	}
	
	/**
	 * Only stores the target; getRedirect reads it and clearRedirect resets it to null.
	 */
	public void sendRedirect(String url) {
		this.redirectUrl = url;
	}
	
	public String getRedirect() {
		return this.redirectUrl;
	}
	
	public void clearRedirect() {
		this.redirectUrl = null;
	}
}
