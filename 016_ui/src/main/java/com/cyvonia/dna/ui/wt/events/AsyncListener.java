package com.cyvonia.dna.ui.wt.events;

/**
 * 标记接口
 */
public interface AsyncListener {
	
}
