package com.cyvonia.dna.ui.wt.events;

import java.util.EventListener;

/**
 * WT事件监听器接口，此接口继承自<code>EventListener</code>。
 *
 */
public interface WTEventListener extends EventListener {

}
