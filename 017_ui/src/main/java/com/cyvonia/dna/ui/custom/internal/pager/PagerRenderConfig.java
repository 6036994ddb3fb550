package com.cyvonia.dna.ui.custom.internal.pager;

/**
 * 分页渲染配置表（预留）
 */
public class PagerRenderConfig {

}
