/*
 * Date-time control element that reads and writes its value as text in the yyyy-MM-dd HH:mm:ss
 * form and clicks its up and down buttons. getDate and the default setDate run a browser script on
 * the UI thread through a blocking syncExec. The sync variant of setDate instead posts
 * robot_setWidgetText with asyncExec and blocks the caller on this object's monitor until the
 * SyncDenotation reports completion.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.SyncDenotation;
import com.cyvonia.dna.ui.robot.application.engine.SyncRunnable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.ole.win32.Variant;

public class DateTimeElement extends ControlElement{
	
	/**
	 * Shared by every instance and used both to parse script results and to format dates sent to
	 * scripts, so both directions use this one pattern.
	 */
	protected final static DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public Date getDate(){
		v = null;
		context.getDisplay().syncExec(new Runnable(){
			public void run() {
				try {
					v = context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_dtGetDate", 
						new Variant[]{new Variant(eid)});
				} catch (Exception e) {
					
				}
			}
		});
		if(v!=null){
			String s = v.getString();
			Date date = null;
			try {
				// A string that does not match the pattern prints a trace and returns null, the
				// same result as a failed script call.
				date = format.parse(s);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;
		}
		return null;
	}
	
	public void setDate(final Date date){
		// Defaults to the non-sync path, which uses robot_dtSetDate.
		this.setDate(date, false);
	}
	
	public void setDate(final Date date,boolean sync){
		if(sync){
			SyncDenotation denotation = new SyncDenotation(this);
			context.getDisplay().asyncExec(new SyncRunnable(denotation) {
				public void run() {
					try {
						context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_setWidgetText"
									,new Variant[]{new Variant(eid),new Variant(format.format(date))});
					} catch (Exception e1) {
					}
				}
			});
			synchronized (this) {
				// The wait ends only when the denotation reports complete; an earlier wake-up
				// waits again, and an interrupt prints a trace and keeps waiting.
				while(!denotation.isComplete()){
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			context.getDisplay().syncExec(new Runnable(){
				public void run(){
					try {
						context.getBrowser().getCBrowser().invokeMethodOfWindow("robot_dtSetDate", 
							new Variant[]{new Variant(eid),new Variant(format.format(date))});
					} catch (Exception e) {
					}
				}
			});
		}
	}
	
	public void clickUpButton(){
		clickUpButton(false);
	}
	
	public void clickDownButton(){
		clickDownButton(false);
	}
	
	public void clickUpButton(boolean sync){
		if(sync){
			// Calls dt_syncClick(0, 1), meaning direction 0 (up) with mouse button 1.
			dt_syncClick(0,1);
		}else{
			dt_asyncClick(0,1);
		}
	}
	
	public void clickDownButton(boolean sync){
		if(sync){
			dt_syncClick(1,1);
		}else{
			dt_asyncClick(1,1);
		}
	}
	
	/**
	 * 模拟鼠标点击DateTime控件上的按钮
	 * @param downOrUp
	 *        上下点击按钮类型：0表示上点击按钮，1表示下点击按钮
	 * @param button
	 *        点击的鼠标按钮
	 */
	protected void dt_syncClick(int downOrUp,int button){
		syncInvoke("robot_dtClick",new Variant[]{new Variant(eid),new Variant(button),new Variant(downOrUp)});
	}
	
	/**
	 * 模拟鼠标异步点击DateTime控件上的按钮
	 * @param downOrUp
	 *        上下点击按钮类型：0表示上点击按钮，1表示下点击按钮
	 * @param button
	 *        点击的鼠标按钮
	 */
	protected void dt_asyncClick(int downOrUp,int button){
		// The script receives eid, button and then direction, the reverse of this method's
		// parameter order.
		asyncInvoke("robot_dtClick",new Variant[]{new Variant(eid),new Variant(button),new Variant(downOrUp)});
	}

}
