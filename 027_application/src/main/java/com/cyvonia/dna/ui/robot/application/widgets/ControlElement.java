/*
 * Base for control elements, adding enabled and visible state queries and reading the control's
 * bounds on the page through a browser script.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.TestContext;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.Variant;

public abstract class ControlElement extends WidgetElement {

	public ControlElement(){
		super();
	}
	
	public ControlElement(TestContext context){
		super(context);
	}
	
	public boolean isEnable(){
		return getState(3);
	}
	
	/**
	 * 获取该节点的可见性
	 */
	public boolean isVisible(){
		return getState(2);
	}
	
	/**
	 * 获取该节点的躯壳在所在页面的显示范围
	 * 
	 * @return 该控件的边界，获取失败时返回(0,0,0,0)
	 */
	public Rectangle getBound(){
		v = null;
		context.getDisplay().syncExec(new Runnable(){
			public void run() {
				try {
					v = context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_getWidgetBound", 
									new Variant[]{new Variant(eid)});
				} catch (Exception e) {
				}
			}
		});
		if(v!=null){
			// The script result is parsed as comma-separated x,y,width,height, e.g. "10,20,300,40"
			// gives Rectangle(10,20,300,40); the zero rectangle is returned only when the call
			// failed.
			String s = v.getString();
			String[] arr = s.split(",");
			return new Rectangle(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]), Integer.parseInt(arr[3]));
		}else{
			return new Rectangle(0, 0, 0, 0);
		}
	}
	
}
