package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.core.invoke.Event;

/**
 * 是没有属性的事件对象，于一次HTTP请求结束时抛出。
 * 
 * 
 */
public class ServletDispatcherEndEvent extends Event {
}
