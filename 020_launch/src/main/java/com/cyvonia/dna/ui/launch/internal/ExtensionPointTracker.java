/*
 * Keeps the set of one extension point's extensions in step with a registry and reports each
 * addition and removal to a listener once. open subscribes to the point's namespace and loads the
 * current extensions. Events for other points are filtered out. close unsubscribes and reports
 * every tracked extension as removed. The closed flag, checked under the lock, makes events that
 * arrive after close do nothing.
 */
package com.cyvonia.dna.ui.launch.internal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionDelta;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryChangeEvent;
import org.eclipse.core.runtime.IRegistryChangeListener;

/**
 * 跟踪一个扩展点：打开时把已有的扩展交给监听器，之后随注册表变化通知扩展的增加和移除，关闭时移除全部
 */
public class ExtensionPointTracker {

	/**
	 * 扩展的增加、移除监听器
	 */
	public interface Listener {
		void added(IExtension extension);

		void removed(IExtension extension);
	}

	private final IExtensionRegistry registry;

	private final String extensionPointId;

	private final String namespace;

	private final String simpleIdentifier;

	private final Listener listener;

	private final Set<IExtension> extensions = new LinkedHashSet<IExtension>();

	/**
	 * Runs on the registry's event thread; a delta reaches the listener only if add or remove
	 * actually changed the set, so duplicates and late events are dropped.
	 */
	private final IRegistryChangeListener changeListener = new IRegistryChangeListener() {
		@Override
		public void registryChanged(IRegistryChangeEvent event) {
			IExtensionDelta[] deltas = event.getExtensionDeltas(namespace, simpleIdentifier);
			for (int i = 0; i < deltas.length; i++) {
				IExtension extension = deltas[i].getExtension();
				if (deltas[i].getKind() == IExtensionDelta.ADDED) {
					if (add(extension)) {
						listener.added(extension);
					}
				} else if (deltas[i].getKind() == IExtensionDelta.REMOVED) {
					if (remove(extension)) {
						listener.removed(extension);
					}
				}
			}
		}
	};

	/**
	 * Starts closed; a call to open or close in the state it would produce returns at once.
	 */
	private boolean closed = true;

	/**
	 * @param extensionPointId
	 *            扩展点全名，如com.cyvonia.dna.ui.launch.application
	 */
	public ExtensionPointTracker(IExtensionRegistry registry, String extensionPointId, Listener listener) {
		this.registry = registry;
		this.extensionPointId = extensionPointId;
		this.listener = listener;
		// Splits at the last dot: com.cyvonia.dna.ui.launch.application gives namespace
		// com.cyvonia.dna.ui.launch and identifier application. A missing, leading or trailing dot
		// is rejected.
		int dot = extensionPointId.lastIndexOf('.');
		if (dot <= 0 || dot == extensionPointId.length() - 1) {
			throw new IllegalArgumentException("not a full extension point id: " + extensionPointId);
		}
		this.namespace = extensionPointId.substring(0, dot);
		this.simpleIdentifier = extensionPointId.substring(dot + 1);
	}

	/**
	 * 开始跟踪，已打开时不做任何事
	 */
	public void open() {
		List<IExtension> found = new ArrayList<IExtension>();
		synchronized (this) {
			if (!closed) {
				return;
			}
			// Subscribing before reading means an extension added in between is caught by the read
			// or by the event; the event thread waits on this lock, and the set drops the
			// duplicate.
			registry.addRegistryChangeListener(changeListener, namespace);
			IExtensionPoint point = registry.getExtensionPoint(extensionPointId);
			if (point != null) {
				IExtension[] current = point.getExtensions();
				for (int i = 0; i < current.length; i++) {
					if (extensions.add(current[i])) {
						found.add(current[i]);
					}
				}
			}
			closed = false;
		}
		// The listener is called after the lock is released, so its code never runs while the set
		// is locked.
		for (IExtension extension : found) {
			listener.added(extension);
		}
	}

	/**
	 * 停止跟踪，通知监听器移除全部扩展
	 */
	public void close() {
		List<IExtension> removed;
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
			registry.removeRegistryChangeListener(changeListener);
			removed = new ArrayList<IExtension>(extensions);
			extensions.clear();
		}
		for (IExtension extension : removed) {
			listener.removed(extension);
		}
	}

	private synchronized boolean add(IExtension extension) {
		return !closed && extensions.add(extension);
	}

	private synchronized boolean remove(IExtension extension) {
		return !closed && extensions.remove(extension);
	}
}
