package com.cyvonia.dna.ui.wt.message;

/**
 * 页面向页框请求页数据的消息，由页框转发给其下层的页面
 */
public class RequireDataMessage {
}
