package com.cyvonia.dna.ui.wt.widgets;

/**
 * 该标记接口实现了此标记接口的Widget类是Stateless无状态的，移除所有State化的属性、事件侦听、数据容器属性等。
 */
public interface Stateless {
	
	
	
}
