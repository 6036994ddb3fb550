/*
 * A Form over Test7Controls. Its constructor copies named parameters into matching public fields
 * by reflection, then calls init. init runs onInited and registers a listener whose dispose
 * callback calls onDisposed. The on_tre_1_* and on_tbl_1_Sorted methods carry the ids of the tree
 * and table fields in Test7Controls, and most of them print a line.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.wt.events.CheckEvent;
import com.cyvonia.dna.ui.wt.events.FocusEvent;
import com.cyvonia.dna.ui.wt.events.SortEvent;
import com.cyvonia.dna.ui.wt.events.TreeEvent;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Form;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

public class Test7<TControls extends Test7Controls> extends Form<Test7Controls> {
	public Test7(Composite parent, Map<String, Object> params){
	    super(parent);
		initParams(params);
		init();
	}
	
	public void init() {
		onInited();
		addWidgetListener(widgetListener);
	}
	
	public void initParams(Map<String, Object> params) {
		Set<String> keySet = params.keySet();
		String[] paramkeys = keySet.toArray(new String[keySet.size()]);
		// An empty map returns at once. A null map throws NullPointerException at keySet before
		// this check is reached.
		if (paramkeys.length==0) {
			return;
		}
		// The lookup uses Test7.class, not the runtime class. getField therefore finds only public
		// fields declared on Test7 or its supertypes, even for a subclass instance.
		Class<Test7> clazz = Test7.class;
		for (String name : paramkeys) {
			try {
				Field field = clazz.getField(name);
				field.set(this, params.get(name));
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
				// An unknown key throws with the parameter name, and a value the field cannot hold
				// throws IllegalArgumentException. SecurityException and IllegalAccessException
				// are dropped, and that key is skipped.
				throw new RuntimeException("未定义参数：" + name);
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("为参数["+name+"]传入的参数值类型不合法");
			} catch (IllegalAccessException e) {
			}
		}
	}		

	/**
	 * Only the dispose callback does anything, forwarding to onDisposed. The init message comes
	 * from init calling onInited directly.
	 */
	private WidgetListener widgetListener = new WidgetListener() {
		@Override
        public void widgetInited(WidgetEvent e) {}
		@Override
        public void widgetDisposed(WidgetEvent e) { Test7.this.onDisposed();}
	 };
	 
	 public void onInited(){System.out.println("Runtime Run[init]");} 
	 public void onDisposed(){System.out.println("Runtime Run[dispose]");}

	/**
	 * Each handler name embeds the id of a Test7Controls field plus an event name, e.g.
	 * on_tre_1_Check takes a CheckEvent.
	 */
	public void on_tre_1_Check(CheckEvent e){System.out.println("Tree check");} 
	public void on_tre_1_FocusGained(FocusEvent e){
		System.out.println("Tree focus gained");
	}
	public void on_tre_1_FocusLost(FocusEvent e){}
	public void on_tre_1_Collapsed(TreeEvent e){
		System.out.println("Tree Collapsed");
	}
	public void on_tre_1_Expanded(TreeEvent e){}
	public void on_tbl_1_Sorted(SortEvent e){
		System.out.println("Table Sort");
	}
}
