/*
 * Three shared delay constants for event handling, shortest to longest.
 */
package com.cyvonia.dna.ui.common.internal;

/**
 * 版式事件定义
 *
 */
public class JWTEvent {
	public static final int MIN_DELAY_TIME = 5;
	public static final int SYNCHRONIZE_DELAY_TIME = 300;
	public static final int DOCUMENT_DELAY_TIME = 600;
}
