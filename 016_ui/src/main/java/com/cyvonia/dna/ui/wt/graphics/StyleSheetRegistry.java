/*
 * Keeps the registered style sheet descriptors, each built before it is stored, and tells
 * listeners when one is added, replaced or removed. A timer polls every descriptor's source
 * version and rebuilds or reports the ones that changed. Notifications are sent while the registry
 * lock is held, with the listener lock taken inside it, so listener callbacks run holding both.
 * dispose clears both collections and cancels the timer.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.core.def.obja.StructClass;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.events.StyleSheetEvent;
import com.cyvonia.dna.ui.wt.events.StyleSheetListener;
import com.cyvonia.dna.ui.wt.internal.StyleSheetFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 样式表注册器
 * 
 */
@StructClass
public class StyleSheetRegistry {

	/**
	 * A list searched linearly by id. registerStyleSheet keeps at most one descriptor per id.
	 */
	private final List<StyleSheetDescriptor> registry = new ArrayList<StyleSheetDescriptor>();
	private final Set<StyleSheetListener> listeners = new HashSet<StyleSheetListener>();
	/**
	 * new Timer() starts a non-daemon thread, which runs until dispose cancels it.
	 */
	private final Timer checkTimer = new Timer();

	/**
	 * 初始化
	 */
	StyleSheetRegistry() {
		//每隔10秒校验更新
		checkTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The first check runs 1 ms after construction and then every 10000 ms, possibly
				// while the gathered sheets below are still being registered; the registry lock
				// serializes the two.
				checkUpdate();
			}
		}, 1,10000);
		//收集底层系统提供的
		List<StyleSheetDescriptor> gathered = StyleSheetFactory.getGathered();
		// A gathered sheet that fails to build is skipped, and the error is logged only in
		// development mode.
		for (StyleSheetDescriptor styleSheetDescriptor : gathered) {
			try {
				this.registerStyleSheet(styleSheetDescriptor);
			} catch (Exception e) {
				if (JWTProperty.DEVOLOPE_MODE)
					LogUtil.log(e);
			}
		}
	}

	/**
	 * 注册样式表
	 * 
	 * @param descriptor
	 *            样式
	 */
	public void registerStyleSheet(StyleSheetDescriptor descriptor) throws Exception{
		// The build happens before the lock is taken. If it throws, the registry is unchanged and
		// the exception reaches the caller.
		try {
			descriptor.build();
		} catch (Exception e) {
			throw e;
		}

		synchronized (this.registry) {
			StyleSheetDescriptor old= null;
			// An entry with the same id is removed and the new one appended, so a replaced sheet
			// moves to the end of the list. Registering "a" twice sends an added notice, then an
			// updated one.
			for (int i = 0; i < this.registry.size(); i++) {
				if (this.registry.get(i).getId().equals(descriptor.getId())) {
					old = this.registry.remove(i);
					break;
				}
			}
			this.registry.add(descriptor);
			if (old == null) {
				notifyAdded(descriptor);	
			}else {
				notifyModified(descriptor);	
			}
		}
	}

	/**
	 * 反注册样式表
	 * 
	 * @param id
	 */
	public void unregisterStyleSheet(String id) {
		// Only the first entry with this id is removed. An unknown id changes nothing and notifies
		// no one.
		synchronized (this.registry) {
			for (int i = 0; i < this.registry.size(); i++) {
				if (this.registry.get(i).getId().equals(id)) {
					StyleSheetDescriptor desc = this.registry.remove(i);
					if(desc!=null){
						notifyRemoved(desc);
					}					
					break;
				}
			}
		}
	}

	/**
	 * @param id
	 * @return
	 */
	public StyleSheetDescriptor getStyleSheet(String id) {
		synchronized (this.registry) {
			for (int i = 0; i < this.registry.size(); i++) {
				if (this.registry.get(i).getId().equals(id)) {
					return this.registry.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * 置入监听器
	 * 
	 * @param listener
	 */
	public void addStyleSheetListener(StyleSheetListener listener) {
		synchronized (this.listeners) {
			this.listeners.add(listener);
		}
	}

	/**
	 * 移除监听器
	 * 
	 * @param listener
	 */
	public void removeStyleSheetListener(StyleSheetListener listener) {
		synchronized (this.listeners) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * 通知环境添加了样式单描述
	 * @param descriptor
	 */
	private void notifyAdded(StyleSheetDescriptor descriptor) {
		// Each notify method sends its own event code (0 added, 1 removed, 2 updated) in a fresh
		// event per listener.
		synchronized (this.listeners) {
			for (StyleSheetListener listener : this.listeners) {
				listener.stylesheetAdded(new StyleSheetEvent(descriptor, 0));
			}
		}
	}

	/**
	 * 通知环境移除了样式单描述
	 * @param descriptor
	 */
	private void notifyRemoved(StyleSheetDescriptor descriptor) {
		synchronized (this.listeners) {
			for (StyleSheetListener listener : this.listeners) {
				listener.stylesheetRemoved(new StyleSheetEvent(descriptor, 1));
			}
		}
	}
	
	/**
	 * 通知环境修改了样式单描述
	 * @param descriptor
	 */
	private void notifyModified(StyleSheetDescriptor descriptor) {
		synchronized (this.listeners) {
			for (StyleSheetListener listener : this.listeners) {
				listener.stylesheetUpdated(new StyleSheetEvent(descriptor, 2));
			}
		}
	}

	/**
	 * 检查样式单描述源信息是否有更新
	 */
	private void checkUpdate(){
		// A negative source version sends a removal notice but leaves the descriptor in the list.
		// A version newer than the built one triggers a rebuild and an update notice. Failures are
		// logged per descriptor, so the loop continues to the next one.
		synchronized (this.registry) {
			for (int i = 0; i < this.registry.size(); i++) {
				StyleSheetDescriptor descriptor = this.registry.get(i);
				long version;
				try {
					version = descriptor.getSourceVersion();
					if(version<0){
						notifyRemoved(descriptor);
					}else if(version>descriptor.getBuildVersion()){
						descriptor.build();
						notifyModified(descriptor);
					}
				} catch (Exception e) {
					LogUtil.log(e);
				}
			}
		}
	}
	
	/**
	 * 释放样式单注册器所占有的数据资源<br>
	 */
	void dispose(){
		// Any Throwable is swallowed, so the timer is cancelled only if clearing both collections
		// succeeds.
		try {
			synchronized (this.listeners) {
				this.listeners.clear();
			}
			synchronized (this.registry) {
				this.registry.clear();
			}
			
			this.checkTimer.cancel();
		}catch (Throwable e) {
		}
	}

	public static void main(String args[]) throws Exception {
		


	}
}
