package com.cyvonia.dna.ui.wt.provider;

/**
 * 表格的数据源：同时提供标签（含列）、内容、选中、客户端数据与标识
 */
public abstract class TableSourceAdapter extends ListSourceAdapter implements TableLabelProvider {
}
