package com.cyvonia.dna.ui.wt.grid2;

/**
 * Grid2的当前单元格改变前监听器，与Grid的同名监听器为同一类型
 */
public interface CurrentCellChangingListener extends com.cyvonia.dna.ui.wt.grid.CurrentCellChangingListener {
}
