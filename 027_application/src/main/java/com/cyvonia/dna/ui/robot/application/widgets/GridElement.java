/*
 * Grid element that reads cell text and clicks cells addressed by column and row through browser
 * scripts. A click first scrolls the cell into view with a blocking UI-thread call and then sends
 * the click with mouse button 1. setSelection has an empty body.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.Variant;

public class GridElement extends CompositeElement {

	/**
	 * 模拟单击表格中col列row行的单元格
	 * @param col 列
	 * @param row 行
	 */
	public void clickCell(int col,int row){
		// Passes false, which the three-argument version sends through asyncInvoke.
		clickCell(col,row,false);
	}
	
	public void setSelection(Rectangle rect){}
	
	public String getCellText(int col,int row){
		v = null;
		context.getDisplay().syncExec(new Runnable(){
			public void run() {
				try {
					v = context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_getGridCellText", 
						new Variant[]{new Variant(eid),new Variant(col),new Variant(row)});
				} catch (Exception e) {
					
				}
			}
		});
		// Returns the script's string as it is; null means the call failed.
		if(v!=null){
			String s = v.getString();
			return s;
		}
		return null;
	}

	private void makeCellInview(int col,int row){
		context.getDisplay().syncExec(new Runnable()
		{
			public void run() {
				try
				{
					context.getBrowser().getCBrowser().invokeMethodOfWindow(
							"robot_makeGridCellInview",
							new Variant[]{new Variant(eid),new Variant(col),new Variant(row)});
				}catch(Exception e)
				{}
			}
		});
	}
	
	public void clickCell(int col,int row,boolean async){
		// The scroll waits on the UI thread before the click is sent, so the cell is in view when
		// the click arrives.
		makeCellInview(col, row);
		if(async){
			syncInvoke("robot_clickGridCell",
				new Variant[]{new Variant(eid),new Variant(1),new Variant(col),new Variant(row)});
		}else{
			asyncInvoke("robot_clickGridCell",
				new Variant[]{new Variant(eid),new Variant(1),new Variant(col),new Variant(row)});
		}
	}
}
