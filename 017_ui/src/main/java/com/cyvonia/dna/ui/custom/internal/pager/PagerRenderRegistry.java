package com.cyvonia.dna.ui.custom.internal.pager;

/**
 * 分页样式注册表（预留）
 */
public class PagerRenderRegistry {

}
