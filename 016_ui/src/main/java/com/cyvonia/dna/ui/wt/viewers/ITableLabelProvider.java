package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;

/**
 * 表格标签提供器，具体请参阅TableLabelProvider
 * 
 * @deprecated
 * 
 * @see TableLabelProvider
 * 
 */
@Deprecated
public interface ITableLabelProvider extends TableLabelProvider {

}
