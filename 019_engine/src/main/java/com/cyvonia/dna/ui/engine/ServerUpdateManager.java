/*
 * Records changes to the server-side UI tree so they can later be sent to the browser as one
 * ordered batch. Each addition, removal, clear or property change is filed under the element it
 * happened on, in a map from element to its pending update. Alongside it the manager holds client
 * event directives, one merged refresh directive, a cookie operation code, free key/value data and
 * elements marked for layout. Nothing is recorded while updateAll is true (its starting value) or
 * until acceptUpdate() is called after reset(). Each handler checks the map and skips changes
 * hidden by a pending add, a pending removal or a disposing ancestor, and it drops the entries of
 * descendants once an element is removed or cleared.
 */
package com.cyvonia.dna.ui.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务端UI元素更新管理
 * 
 * 管理界面元素的服务端更新，跟踪界面元素的新增、删除、变更等更新操作，最终生成与浏览器端通信的消息。
 *
 */
public class ServerUpdateManager {

	/**
	 * 是否全部更新
	 */
	private boolean updateAll = true;

	/**
	 * 是否允许更新
	 */
	private boolean acceptUpdate = false;
	
	/**
	 * Cookie action code, reset to 0 by reset(); UIContainer sets 2 when cookie data is stored and
	 * 4 when it is cleared.
	 */
	private int cookieOperation;

	/**
	 * UI元素与UI元素更新集合的映射
	 */
	private Map<UIElement, ServerElementUpdate<UIElement>> elementUpdateMap = new HashMap<UIElement, ServerElementUpdate<UIElement>>();

	/**
	 * 引导客户端刷新界面的通知指令
	 */
	private RefreshDirective refreshDirective;
	
	/**
	 * Free key/value data kept for one update round and emptied by reset().
	 */
	private Map<String, Object> datas = new HashMap<String, Object>();

	/**
	 * 触发客户端事件的指令队列
	 */
	private List<ClientEventDirective> clientEventDirectives = new ArrayList<ClientEventDirective>();
	
	/**
	 * Elements whose layout must be recomputed, kept in marking order without duplicates.
	 */
	private List<UIElement> layoutList = new ArrayList<>();

	/**
	 * 获取服务端更新信息集合
	 * 
	 * @return 如果为全部更新，则返回null；否则返回更新集合
	 */
	public final List<ServerElementUpdate<UIElement>> getServerUpdateInfo() {
		// A null result tells the caller to send the whole UI instead of a delta, so the map is
		// ignored here.
		if (updateAll) {
			return null;
		}
		// A fresh copy is sorted on each call, so callers may keep or change the list without
		// touching the map.
		List<ServerElementUpdate<UIElement>> updateList = new ArrayList<ServerElementUpdate<UIElement>>(elementUpdateMap.values());
		Collections.sort(updateList, comparator);
		return updateList;
	}

	/**
	 * 处理界面元素添加事件
	 * 
	 * 界面元素被加到父元素之后，调用此方法更新服务端更新集合
	 * 
	 * @param parent
	 *            父元素
	 * @param child
	 *            新增加的子元素
	 */
	final void processUIElementAdded(UIElement parent, UIElement child) {
		if (updateAll || !acceptUpdate) {
			return;
		}
		//新增时如果祖先元素正在被删除，则不管；如果某个后代元素正在新增，则也不管。
		if (isDescendantBeingAdded(child) || isAncestorDisposing(parent)) {
			return;
		}
		// Additions are filed under the parent's update entry, which is created on first use.
		ServerElementUpdate<UIElement> update = getServerElementUpdate(parent);
		update.addChild(child);
	}

	/**
	 * 处理界面元素移除事件
	 * 
	 * 子元素从父元素移除之后，调用此方法进行更新
	 * 
	 * @param parent
	 *            父元素
	 * @param child
	 *            被移除的子元素
	 */
	final void processUIElementRemoved(UIElement parent, UIElement child) {
		if (updateAll || !acceptUpdate) {
			return;
		}
		//删除时 如果所有上级有一个正在被删除，则创建删除无效；或者如果有子节点将要新增的，则需要重载了
		if (isDescendantBeingAdded(parent) || isAncestorDisposing(parent)) {
			return;
		}
		ServerElementUpdate<UIElement> update = getServerElementUpdate(parent);
		//当前子节点尚未创建，直接清空操作
		if (update.hasAddedChild(child)) {
			update.removeAdded(child);
		} else {
			//子元素或孙元素将被新增，或者子元素已经被删除，则不产生删除操作；
			if (!isDescendantBeingAdded(child) && !isDescendantBeingRemoved(child)) {
				update.removeChild(child);
			}
		}
		// Entries for the removed child and its subtree are dropped, because they would target
		// nodes the client no longer has.
		clearDescendantUpdates(child, true);
	}

	/**
	 * 处理界面元素清空事件
	 * 
	 * @param target
	 *            要清空子元素的界面元素
	 */
	final void processUIElementCleared(UIElement target) {
		if (updateAll || !acceptUpdate) {
			return;
		}
		//如果当前节点正在被新增，或者当前节点是上级的子节点的子节点正在新增，则不产生删除命令
		if (isDescendantBeingAdded(target) || isAncestorDisposing(target)) {
			return;
		}
		// A clear is sent as the pseudo-property "remove_all" on the target, with the current time
		// as its value. This happens before the pending adds and removes are cleared, so the clear
		// itself is not lost.
		processUIElementPropertyUpdated(target, "remove_all", System.currentTimeMillis());
		ServerElementUpdate<UIElement> update = getServerElementUpdate(target);
		update.clearAdded();
		update.clearRemoved();
		// includeTarget is false so that the target's own entry, which now holds "remove_all",
		// survives while its descendants' entries are dropped.
		clearDescendantUpdates(target, false);
	}

	/**
	 * 处理界面元素属性更新事件
	 * 
	 * @param target
	 *            属性更新界面元素
	 * @param propertyName
	 *            属性名称
	 * @param propertyValue
	 *            属性值
	 */
	final void processUIElementPropertyUpdated(UIElement target, String propertyName, Object propertyValue) {
		if (updateAll || !acceptUpdate) {
			return;
		}
		// Unlike the other handlers, property changes are also skipped under a pending removal,
		// since the element will vanish on the client.
		if (isDescendantBeingAdded(target) || isDescendantBeingRemoved(target) || isAncestorDisposing(target)) {
			return;
		}
		ServerElementUpdate<UIElement> update = getServerElementUpdate(target);
		update.updateProperty(propertyName, propertyValue);
	}

	/**
	 * 处理UI元素客户端事件触发的添加
	 * 
	 * @param element
	 *            UI元素
	 * @param eventType
	 *            事件类型
	 */
	final void processElementClientEventDirectiveAdded(UIElement element, String eventType) {
		// Duplicates are decided by element identity plus event type compared without case, so
		// "Click" and "click" count as one directive.
		if (!hasClientEventDirective(element, eventType)) {
			clientEventDirectives.add(new ClientEventDirective(element, eventType));
		}
	}

	/**
	 * 获取客户端事件指令队列
	 * 
	 * @return 客户端事件指令队列
	 */
	public final ClientEventDirective[] getClientEventDirectives() {
		// Directives of disposed elements are pruned here, walking backwards so that removal does
		// not shift indices still to be visited. The list is cleared only by reset().
		for (int i = clientEventDirectives.size() - 1; i >= 0; i--) {
			ClientEventDirective d = clientEventDirectives.get(i);
			if (d.getElement().isDisposed()) {
				clientEventDirectives.remove(i);
			}
		}

		return clientEventDirectives.toArray(new ClientEventDirective[clientEventDirectives.size()]);
	}

	/**
	 * 判断指定的UI元素是否存在某类型事件的客户端事件指令
	 * 
	 * @param element
	 *            UI元素
	 * @param eventType
	 *            事件类型
	 * @return 如果指定的UI元素存在某类型事件的客户端事件指令，则返回<code>true</code>；否则返回<code>false</code>
	 */
	public final boolean hasClientEventDirective(UIElement element, String eventType) {
		for (int i = clientEventDirectives.size() - 1; i >= 0; i--) {
			ClientEventDirective d = clientEventDirectives.get(i);
			if (d.getElement() == element && d.getEventType().equalsIgnoreCase(eventType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置引导客户端刷新页面的通知指令
	 *
	 * @param necessary
	 *            是否必须刷新
	 * @param resetSession
	 *            是否重置会话
	 * @param message
	 *            提示信息
	 */
	public final synchronized void processRefresh(boolean necessary, boolean resetSession, String message) {
		// Refresh requests made within one round are merged into one directive. It is synchronized
		// because it reads and replaces refreshDirective in several steps.
		if (updateAll) {
			return;
		}
		if (refreshDirective == null) {
			refreshDirective = new RefreshDirective(necessary, resetSession, message);
		} else if (refreshDirective.isNecessary()) {
			if (refreshDirective.isResetSession()) {
				return;
			}
			if (!resetSession) {
				return;
			}
			if (necessary) {
				refreshDirective = new RefreshDirective(necessary, resetSession, message);
			} else {
				refreshDirective.setResetSession(true);
			}
		} else {
			if (necessary) {
				refreshDirective = new RefreshDirective(necessary, resetSession, message);
			} else {
				if (resetSession) {
					refreshDirective.setResetSession(true);
				}
				// Blank messages are ignored and non-blank ones are joined with a comma. For
				// example, an old message "A" plus a new message "B" gives "A,B".
				String oldMessage = refreshDirective.getMessage();
				if (message != null && message.trim().length() > 0) {
					if (oldMessage == null || oldMessage.trim().length() == 0) {
						refreshDirective.setMessage(message);
					} else {
						refreshDirective.setMessage(oldMessage + "," + message);
					}
				}
			}
		}
	}

	/**
	 * 获取引导前端刷新的通知指令，如果不存在，则返回<code>null</code>
	 * 
	 * @return 引导前端刷新的通知指令
	 */
	public final RefreshDirective getRefreshDirective() {
		return refreshDirective;
	}

	/**
	 * 是否全部更新
	 * 
	 * @return 如果全部更新，则返回<code>true</code>；否则返回<code>false</code>
	 */
	public final boolean isUpdateAll() {
		return updateAll;
	}

	/**
	 * 重置更新状态，清空所有更新记录
	 */
	public final void reset() {
		refreshDirective = null;
		// updateAll is set false only here, so a manager reports a full update until its first
		// reset. Since acceptUpdate is also cleared, acceptUpdate() must be called again before
		// changes are recorded.
		updateAll = false;
		acceptUpdate = false;
		cookieOperation = 0;
		elementUpdateMap.clear();
		datas.clear();
		clientEventDirectives.clear();
		layoutList.clear();
	}

	/**
	 * 设置允许接收更新消息
	 */
	public final void acceptUpdate() {
		acceptUpdate = true;
	}

	/**
	 * @return the cookieOperation
	 */
	public final int getCookieOperation() {
		return cookieOperation;
	}

	/**
	 * @param cookieOperation the cookieOperation to set
	 */
	public final void setCookieOperation(int cookieOperation) {
		this.cookieOperation = cookieOperation;
	}

	public void setData(String key, Object data) {
		datas.put(key, data);
	}
	
	public Object getData(String key) {
		return datas.get(key);
	}
	
	/**
	 * 判定目标UI元素是否处于某个正在新增的元素之下
	 * 
	 * @param element
	 *            待检测的UI元素
	 * @return {@code true} - 目标UI元素处于某个正在新增的元素之下；<br>
	 *         {@code false} - 目标UI元素不处于任何正在新增的元素之下
	 */
	private final boolean isDescendantBeingAdded(UIElement element) {
		// Only map keys that are ancestors of the element are checked. The answer is true when one
		// of their pending added children is an ancestor of the element, meaning the element
		// arrives on the client as part of that addition.
		Iterator<UIElement> it = elementUpdateMap.keySet().iterator();
		while (it.hasNext()) {
			UIElement testParent = it.next();
			if (testParent.isAncestorOf(element)) {
				ServerElementUpdate<UIElement> update = elementUpdateMap.get(testParent);
				Iterator<UIElement> addedChildrenIt = update.iterateAddedChildren();
				if (addedChildrenIt != null) {
					while (addedChildrenIt.hasNext()) {
						UIElement found = addedChildrenIt.next();
						if (found.isAncestorOf(element)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判定目标UI元素是否处于某个正在删除的元素之下
	 * 
	 * @param element
	 *            待检测的UI元素
	 * @return {@code true} - 目标UI元素处于某个正在删除的元素之下；<br>
	 *         {@code false} - 目标UI元素不处于任何正在删除的元素之下
	 */
	private final boolean isDescendantBeingRemoved(UIElement element) {
		// Unlike the add check, every entry is scanned without filtering by ancestry, and the
		// answer is true when any pending removed child is an ancestor of the element.
		Iterator<UIElement> it = elementUpdateMap.keySet().iterator();
		while (it.hasNext()) {
			UIElement testParent = it.next();
			ServerElementUpdate<UIElement> update = elementUpdateMap.get(testParent);
			Iterator<UIElement> removedChildrenIt = update.iterateRemovedChildren();
			if (removedChildrenIt != null) {
				while (removedChildrenIt.hasNext()) {
					UIElement found = removedChildrenIt.next();
					if (found.isAncestorOf(element)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取服务端UI更新对象，如果不存在则创建
	 * 
	 * @param target
	 *            UI元素
	 * @return 目标UI元素的服务端更新对象
	 */
	private final ServerElementUpdate<UIElement> getServerElementUpdate(UIElement target) {
		ServerElementUpdate<UIElement> update;
		// The entry is created lazily and stored, so later handlers append to the same update
		// object.
		if (elementUpdateMap.containsKey(target)) {
			update = elementUpdateMap.get(target);
		} else {
			update = new ServerElementUpdate<UIElement>(target);
			elementUpdateMap.put(target, update);
		}
		return update;
	}

	/**
	 * 按元素在界面树中的位置排序，根元素排在最后
	 */
	private final static Comparator<ServerElementUpdate<UIElement>> comparator = new Comparator<ServerElementUpdate<UIElement>>() {
		// Orders updates so that children come in document order, an ancestor comes before its
		// descendants, and depth-0 elements come after all others.
		@Override
		public int compare(ServerElementUpdate<UIElement> a, ServerElementUpdate<UIElement> b) {
			UIElement ae = a.getTarget();
			UIElement be = b.getTarget();
			if (ae.getDepth() == 0) {
				return 1;
			}
			if (be.getDepth() == 0) {
				return -1;
			} else if (ae.getDepth() < be.getDepth()) {
				// Lift the deeper element to the shallower one's depth. If it then equals the
				// shallower element, that element is its ancestor and sorts first. For example, a
				// at depth 1 and its grandchild b at depth 3 give b lifted to a, so the result is
				// -1.
				be = getParentByDepth(be, ae.getDepth());
				if (ae == be) {
					return -1;
				}
			} else if (ae.getDepth() > be.getDepth()) {
				ae = getParentByDepth(ae, be.getDepth());
				if (ae == be) {
					return 1;
				}
			}
			// Climb both elements in step until they are siblings, then order them by their index
			// in the shared parent.
			while (ae.getParent() != be.getParent()) {
				ae = ae.getParent();
				be = be.getParent();
			}
			UIElement parent = ae.getParent();
			return parent.indexOf(ae) - parent.indexOf(be);
		}

		// Walks up parents until the depth matches, and yields null if none does.
		private UIElement getParentByDepth(UIElement e, int depth) {
			while (e != null && e.getDepth() != depth) {
				e = e.getParent();
			}
			return e;
		}
	};

	/**
	 * 清除目标UI元素的所有后代元素服务端更新信息
	 * 
	 * 在父元素已经被删除的情况下，清除所有子元素的服务端更新信息，因为在界面已经被删除，子元素的服务端更新信息将不起作用
	 * 
	 * @param target
	 *            UI元素
	 * @param includeTarget
	 *            是否包括目标UI元素
	 */
	private void clearDescendantUpdates(UIElement target, boolean includeTarget) {
		// The keys are copied to an array first, so entries can be removed from the HashMap during
		// the loop without a ConcurrentModificationException.
		UIElement[] elements = elementUpdateMap.keySet().toArray(new UIElement[0]);
		for (UIElement element : elements) {
			if (element == target && !includeTarget) {
				continue;
			}
			if (target.isAncestorOf(element)) {
				elementUpdateMap.remove(element);
			}
		}
	}

	/**
	 * 判断目标UI元素或其某个祖先元素是否正在销毁
	 */
	private boolean isAncestorDisposing(UIElement target) {
		// The walk starts at the target itself, so a disposing target also counts.
		while (target != null) {
			if (target.isDisposing()) {
				return true;
			}
			target = target.getParent();
		}
		return false;
	}

	/**
	 * 记录需要重新定位Layout的ui元素
	 * 
	 * @param element
	 */
	public void markLayout(UIElement element) {
		// contains() makes marking idempotent at the cost of a linear scan.
		if (!layoutList.contains(element)) {
			layoutList.add(element);
		}
	}

	/**
	 * Index-based access meant to be paired with getUpdateLayoutSize(); an index out of range
	 * throws from ArrayList.get.
	 */
	public UIElement getUpdateLayout(int i) {
		return layoutList.get(i);
	}

	public int getUpdateLayoutSize() {
		return layoutList.size();
	}
}
