package com.cyvonia.dna.ide.designer.events;

import java.util.EventListener;

/**
 * 设计器事件监听器基接口。
 * <p>设计器事件监听器需要扩展此接口。</p>
 */
public interface DesignerEventListener extends EventListener {

}
