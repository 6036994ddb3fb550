/*
 * Static helpers for joining and searching string arrays, merging JSON objects, and drawing a
 * coloured border on an SWT control.
 */
package com.cyvonia.dna.ui.robot.application.util;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utility {
	/**
	 * Puts the separator between neighbours and not after the last element, e.g. {"a","b","c"}
	 * with "," gives "a,b,c"; an empty array gives "" and a null element is appended as "null".
	 */
	public static String combineStrings(String[] strings,String separator){
		if(strings==null || separator==null){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int len = strings.length;
		for(int i=0;i<len;i++){
			if(i!=len-1){
				sb.append(strings[i]);
				sb.append(separator);
			}else{
				sb.append(strings[i]);
			}
		}
		return sb.toString();
	}
	
	public static boolean containString(String[] strings,String str){
		if(strings==null || str==null)return false;
		for(int i=0;i<strings.length;i++){
			if(str.equals(strings[i])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies the collection to an array in iteration order and delegates to the array version.
	 */
	public static String combineStrings(Collection<String> strings, String separator){
		if(strings==null || separator==null){
			return null;
		}
		String[] temp = new String[strings.size()];
		String[] ss = strings.toArray(temp);
		return combineStrings(ss, separator);
	}
	
	/**
	 * Copies every key of obj into src and overwrites keys that already exist; a null src throws,
	 * a null obj does nothing, and a JSONException stops the copy part-way after printing its
	 * trace.
	 */
	public static void jsonCat(JSONObject src,JSONObject obj){
		if(src==null)
			throw new IllegalArgumentException("源对象不能为空");
		if(obj==null)
			return;
		try{
			Iterator<String> it=obj.keys();
			while(it.hasNext()){
				String key=it.next();
				src.put(key, obj.get(key));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/** 以指定颜色绘制控件的边框 */
	public static void setBorder(final Control control, final int width, Color color, int style){
		// The listener is added only on the first call, while no colour is stored; later calls
		// just replace the stored colour, which the listener reads at each paint, so the line
		// width stays the one from that first call.
		if(control.getData("borderColor")==null)
			control.addPaintListener(new PaintListener(){
				public void paintControl(PaintEvent e){
					Rectangle r = control.getBounds();
					e.gc.setForeground((Color)control.getData("borderColor"));
					e.gc.setLineWidth(width);
					// The outline starts at the control's own origin and is shrunk by the line
					// width on each axis, e.g. a 100x40 control with width 2 gets a 98x38
					// rectangle.
					e.gc.drawRectangle(0, 0, r.width - width, r.height - width);
				}
			});
		control.setData("borderColor", color);
		control.redraw();
	}
}
