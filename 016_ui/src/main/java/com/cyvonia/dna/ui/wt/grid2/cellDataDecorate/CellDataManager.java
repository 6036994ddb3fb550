/*
 * Keeps one object per grid cell in a hash map keyed by column and row packed into one int, and
 * moves those entries when rows or columns are inserted or deleted. The two update methods use the
 * private key overloads, moving each entry by removing it and re-adding it at its new coordinates.
 * colCount and rowCount bound their loops, so they must match the grid before each update call,
 * which then adds its change to the matching count.
 */
package com.cyvonia.dna.ui.wt.grid2.cellDataDecorate;

import java.util.HashMap;
import java.util.Map;

/**
 * 单元格数据扩展接口
 * 
 * @deprecated
 * 
 */
@Deprecated
public class CellDataManager<T> {
/**
 * 存储结构
 */
	Map<Integer,T> map =  new HashMap<Integer, T>();
	/**
	 * Row and column totals that bound the shift loops; the update methods adjust them, while the
	 * setters replace them without moving any entry.
	 */
	public int colCount;
	public int rowCount;
	public CellDataManager(int colCount,int rowCount){
		this.colCount = colCount;
		this.rowCount = rowCount;
	}
	/**
	 * 添加单元格关联的数据对象
	 * 
	 * @param column
	 * @param row
	 * @param item
	 */
public void addItem(int column,int row,T item){
	// The key is column times 65536 plus row, e.g. column 2, row 5 gives 131077; keys stay
	// distinct while row lies in 0..65535.
	map.put((column<<16)+row, item);
}
/**
 * 获取单元格数据对象
 * @param column
 * @param row
 * @return 单元格数据
 */
public T getItem(int column,int row){
	T o = map.get((column<<16)+row);
	return o;
}
/**
 * 删除单元格数据
 * 
 * @param column
 * @param row
 */
public void removeItem(int column,int row){
	map.remove((column<<16)+row);
}
/**
 * 删除单元格数据
 * 
 * @param key
 */
private void removeItem(int key) {
	map.remove(key);
}
/**
 * 获取单元格数据
 * 
 * @param key
 * @return 单元格数据
 */
private T getItem(int key){
	T o = map.get(key);
	return o;
}
	/**
	 * 行变动后处理
	 * 
	 * @param row
	 * @param change
	 */
	public void updateItemAfterRowChange(int row,int change){
		if(change>0){
		// Walks from the last row downward so each entry moves before anything lands on its slot;
		// e.g. inserting 2 at row 3 with 5 rows moves row 4 to 6, then row 3 to 5.
		for (int j = rowCount - 1; j >= row; j--) {
			for(int i =0;i< colCount;i++){
				int key = (i<<16)+j;
			T t =getItem(key);
				if(t!=null){
					removeItem(key);
					addItem(i, j+change, t);
				}
			}
		}
		}else if(change<0){
			// Clears the deleted rows row..row-change-1 first, so the ascending shift below always
			// moves entries into slots that are already empty.
			for (int i = row; i < row-change; i++) {
				for(int j=0;j<colCount;j++){
					removeItem(j,i);
				}
			}
			for (int j = row-change; j < rowCount; j++) {
				for(int i =0;i< colCount;i++){
					int key = (i<<16)+j;
				T t =getItem(key);
					if(t!=null){
						removeItem(key);
						addItem(i, j+change, t);
					}
				}
			}
			
			
		}
		
		// Runs after the loops because they need the old count.
		rowCount = rowCount+change;
	}
	/**
	 * 列变动后处理
	 * 
	 * @param column
	 * @param change
	 */
	public void updateItemAfterColChange(int column,int change){
		if(change>0){
			// Uses the same downward order as rows, shifting columns right.
			for (int i = colCount - 1; i >= column; i--) {
				for(int j =0;j< rowCount;j++){
					int key = (i<<16)+j;
				T t =getItem(key);
					if(t!=null){
						removeItem(key);
						addItem(i+change, j, t);
					}
				}
			}
		}else if(change<0){
			for (int i = column; i < column-change; i++) {
				for(int j=0;j<rowCount;j++){
					removeItem(i,j);
				}
			}
			for (int i = column-change; i < colCount; i++) {
				for(int j =0;j< rowCount;j++){
					int key = (i<<16)+j;
				T t =getItem(key);
					if(t!=null){
						removeItem(key);
						addItem(i+change, j, t);
					}
				}
			
			}
			
			
		}
		colCount = colCount+change;
	}
	
	
	public int getColCount() {
		return colCount;
	}
	public void setColCount(int colCount) {
		this.colCount = colCount;
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

}
