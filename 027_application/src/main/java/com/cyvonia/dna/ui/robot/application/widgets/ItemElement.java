/*
 * Item element clicked through the robot_itemClick script, which receives its own eid with a mouse
 * button and a part code. Each public click first scrolls the item into view with a blocking
 * UI-thread call. clickCheck sends part 3, and clickText, which click also uses, sends part 4,
 * both with button 1.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

public abstract class ItemElement extends WidgetElement{

	public void clickCheck(boolean async){
		makeSureItemInview();
		if(async){
			item_syncClick(1,3);
		}else{
			item_asyncClick(1,3);
		}
	}

	@Override
	public void click(boolean async) {
		this.clickText(async);
	}
	
	
	public void clickText(boolean async){
		makeSureItemInview();
		if(async){
			item_syncClick(1,4);
		}else{
			item_asyncClick(1, 4);
		}
	}
	
	/**
	 * 模拟鼠标点击该项
	 * @param button
	 *        点击的鼠标按钮
	 * @param part
	 *        点击的部位
	 */
	protected void item_syncClick(int button,int part){
		syncInvoke("robot_itemClick",new Variant[]{new Variant(eid),new Variant(button),new Variant(part)});
	}
	
	/**
	 * 模拟鼠标异步点击该项
	 * @param button
	 *        点击的鼠标按钮
	 * @param part
	 *        点击的部位
	 */
	protected void item_asyncClick(int button,int part){
		asyncInvoke("robot_itemClick",new Variant[]{new Variant(eid),new Variant(button),new Variant(part)});
	}
	
	/**
	 * Script errors are swallowed here, so the click that follows is still sent even when
	 * scrolling failed.
	 */
	protected void makeSureItemInview(){
		context.getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					context.getBrowser().getCBrowser().invokeMethodOfWindow(
							"robot_itemInview",new Variant[]{new Variant(eid)});
				} catch (Exception e) {
					
				}
			}
		});
		
	}

}
