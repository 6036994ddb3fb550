/*
 * Builds one JRockit producer named "DNA Runtime" in a static initializer, adds the six DNA event
 * classes to it and registers it. It then registers the same classes with DiagEventManager.
 * getInstance returns that producer, or null when the version check fails or construction throws
 * before assignment.
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.DiagEvent;
import com.cyvonia.dna.core.spi.diag.event.DiagEventManager;
import com.oracle.jrockit.jfr.Producer;

public final class DnaProducer {
	private static final String PRODUCER_NAME = "DNA Runtime";
	private static final String PRODUCER_URI = "http://www.runtime-producer.example/";
	private static Producer instance;

	private static Class<? extends DiagEvent>[] eventClasses;

	static {
		try {
			eventClasses = new Class[] {
					StartupStepEventImpl.class, ServiceInitEventImpl.class,
					SqlEventImpl.class, InvokeEventImpl.class,
					ClientActionEventImpl.class, PageRenderEventImpl.class, };
			String version;
			// flight recording producers are only available after Java 1.6
			if ((version = System.getProperty("java.version")).substring(0, 3).compareTo("1.6") > 0) {
				instance = new Producer(PRODUCER_NAME, PRODUCER_NAME, PRODUCER_URI);
				for (Class<? extends DiagEvent> eventClass : eventClasses) {
					instance.addEvent(eventClass);
				}
				instance.register();
				// DiagEventManager learns the classes only after the producer registered without
				// throwing.
				for (Class<? extends DiagEvent> eventClass : eventClasses) {
					DiagEventManager.registerEventClass(eventClass);
				}
			} else {
				System.out.println(String.format("Java版本为%s，不支持飞行记录，诊断功能不可用。", version));
			}
		} catch (IllegalStateException e) {
			if (instance != null && !instance.isEnabled()) {
				System.err.println("事件注册失败，可能是未启用飞行记录参数。");
			}
		} catch (Throwable e) {// ignore
		}
	}

	private DnaProducer() {
	}

	public static Producer getInstance() {
		return instance;
	}
}
