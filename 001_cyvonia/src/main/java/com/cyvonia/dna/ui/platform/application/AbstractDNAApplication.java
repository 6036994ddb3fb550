/*
 * Gives an application its lifecycle. Each public final do method tells the listeners first, then
 * calls the subclass hook, and only then records the new status, so listeners see an event before
 * the hook runs. The status starts at 0, which matches no lifecycle constant. It also keeps an
 * ordered list of status-bar items that are looked up by id.
 */
package com.cyvonia.dna.ui.platform.application;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.status.IStatusItem;
import com.cyvonia.dna.ui.platform.ui.status.StatusItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDNAApplication implements IDNAApplication {

	protected String appName;
	protected IDNAPlatform platform;
	private List<StatusItemBean> statusBarItemList;
	/**
	 * Holds the last lifecycle constant reached, or 0 before any do call; refresh never changes
	 * it.
	 */
	private int status;// 状态
	private List<LifeCycleListener> listenerList;// 保存生命周期监听器

	public AbstractDNAApplication(String appName) {
		this.appName = appName;
		statusBarItemList = new ArrayList<StatusItemBean>();
		listenerList = new ArrayList<LifeCycleListener>();
	}

	public String getAppName() {
		return appName;
	}

	public void setPlatform(IDNAPlatform platform) {
		this.platform = platform;
	}

	/**
	 * Skipped only when the status is already INIT. If open throws, the status keeps its old
	 * value.
	 */
	public final void doOpen(String arg) {
		if (status == INIT) {
			return;
		}
		fireLifeCycleEvent(INIT);
		open(arg);
		status = INIT;
	}

	/**
	 * After exit, reconnect is ignored; from every other status it runs.
	 */
	public final void doReconnect(String arg) {
		if (status == EXIT) {
			return;
		}
		fireLifeCycleEvent(START);
		reconnect(arg);
		status = START;
	}

	public final void doStop() {
		if (status == EXIT) {
			return;
		}
		fireLifeCycleEvent(STOP);
		stop();
		status = STOP;
	}

	public final void doExit() {
		if (status == EXIT) {
			return;
		}
		fireLifeCycleEvent(EXIT);
		exit();
		status = EXIT;
	}

	/**
	 * Refresh passes through only while started or stopped, so before reconnect or after exit it
	 * does nothing.
	 */
	public final void doRefresh() {
		if (status == START || status == STOP) {
			// 5 表示刷新事件
			fireLifeCycleEvent(5);
			refresh();
		}
	}

	protected abstract void open(String arg);

	protected abstract void reconnect(String arg);

	protected abstract void refresh();

	protected void stop() {
		// DO NOTHING
	}

	protected abstract void exit();

	public String getTitle() {
		return null;
	}

	/**
	 * 添加状态条项
	 */
	public void addStatusBarItem(String id, IStatusItem item) {
		statusBarItemList.add(new StatusItemBean(id, item));
	}

	/**
	 * 获取不同id的输出项
	 */
	public IStatusItem getStatusBarItem(String id) {
		// Returns the earliest-added item whose id matches, so with duplicate ids the later items
		// are never found.
		for (StatusItemBean bean : statusBarItemList) {
			if (bean.getId().equals(id)) {
				return bean.getItem();
			}
		}
		return null;
	}

	/**
	 * 获取状态条项列表
	 */
	public List<StatusItemBean> getStatusBarItemList() {
		// Returns the live list, so callers' changes affect this application.
		return statusBarItemList;
	}

	public int getStatus() {
		return status;
	}

	protected boolean isEmpty() {
		return Applicationloaded.isEmpty();
	}

	public void addLifeCycleListener(LifeCycleListener listener) {
		this.listenerList.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		this.listenerList.remove(listener);
	}

	/**
	 * 触发不同的生命周期事件
	 * 
	 * @param type
	 */
	private void fireLifeCycleEvent(int type) {
		// Listeners run in the order they were added, and must not add or remove listeners during
		// a callback, since the list is iterated directly.
		for (LifeCycleListener listener : listenerList) {
			switch (type) {
			case INIT:
				listener.open();
				break;
			case START:
				listener.reconnec();
				break;
			// 5 is used for refresh because it cannot collide with the constants 1, 2, 4 and 8.
			case 5:
				listener.refresh();
				break;
			case STOP:
				listener.stop();
				break;
			case EXIT:
				listener.exit();
			default:
				break;
			}
		}
	}
}
