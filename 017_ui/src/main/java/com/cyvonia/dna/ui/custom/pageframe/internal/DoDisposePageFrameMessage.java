package com.cyvonia.dna.ui.custom.pageframe.internal;

/**
 * 标题 : 释放页框架所产生的消息
 * 页框架通过向上传递此消息来释放自身页框架
 */
public class DoDisposePageFrameMessage {

}
