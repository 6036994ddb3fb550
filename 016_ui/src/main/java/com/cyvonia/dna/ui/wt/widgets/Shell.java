/*
 * Provides the main frame widget, backed by a ShellElement, with key listeners, a status text and
 * a title. setTitle stores the title with a build-info suffix appended, and getTitle cuts that
 * suffix off again. The suffix comes from getVersionInfo, which builds it once from the current
 * Display's context and caches it in a static field shared by every Shell.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.events.KeyListener;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.util.StringUtils;

/**
 * Shell是主界面框架对应的构件类。
 * <p>Shell的风格参考如下：
 * <blockquote><pre>
 * | 默认值              |风格	    |含义
 * |TITLE+BORDER+STATUS |BORDER  |单线边框
 * | 		           	|TITLE+	 |标题颜色、图标、标题、最小化、最大化、关闭按钮
 * | 			   		|STATUS	 |底部状态栏
 * | 		          	|MINIMIZE|最小化按钮		
 * |               	|DIALOG	 |对话框风格
 * </pre>
 * </blockquote>
 * <p>其中TITLE风格和DIALOG风格是互斥的，同时存在的话，TITLE风格将以单线边框显示，并去除最大化、最小化；
 * TITLE风格支持设置前景色为标题的颜色，支持设置背景色为标题的背景色，支持设置图标为标题前面的小图标，支持设置text为标题的文字。
 */
public class Shell extends Composite {
	private ShellElement we;
	/**
	 * This cache is null until the first getVersionInfo call. After that it holds either the
	 * bracketed text or "".
	 */
	private static String versionInfo = null;
	
	@Override
	protected WidgetElement createUIElement(int style) {
		this.we = new ShellElement(style); 
		return this.we;
	}
	
	/**
	 * 主框架添加键盘监听
	 * @param key 键值
	 * @param l 对应的监听
	 */
	public void addKeyListener(int key, KeyListener l){
		this.we.addKeyListener(key, l);
	}
	
	/**
	 * 主框架删除键盘监听
	 * @param key 键值
	 */
	public void removeKeyListener(int key){
		this.we.removeKeyListener(key);		
	}
	
	/**
	 * 主框架键盘监听是否存在
	 * @param key 键值
	 * @return true表示存在， false表示不存在
	 */
	public boolean hasKeyListener(int key){
		return this.we.hasKeyListener(key);
	}
	
	/**
	 * 此方法已经重写，返回不带构建版本信息的标题。
	 */
	public String getTitle() {
		String title = this.we.getTitle();
		String versionInfo = getVersionInfo();
		if (StringUtils.isEmpty(versionInfo)) {
			return title;
		} else {
			// The title is truncated at the first occurrence of the suffix. For example, a stored
			// "Main----[x]" with versionInfo "----[x]" returns "Main".
			int index = title == null ? -1 : title.indexOf(versionInfo);
			if (title != null && index != -1) {
				title = title.substring(0, index);
			}
		}
		return title;
	}
	
	/**
	 * 返回状态条的信息
	 * @return 状态条的信息
	 */
	public String getStatus(){
		return this.we.getStatus();
	}
	
	/**
	 * 此方法已经重写，设置的标题不包括构建版本信息，此方法已经将构建版本信息整合到标题的尾部。
	 */
	public void setTitle (String title) {
		// Concatenation turns a null title into "null" followed by the suffix.
		this.we.setTitle(title + getVersionInfo());
	}
	
	/**
	 * 设置状态条的信息。
	 */
	public void setStatus(String status){
		this.we.setStatus(status);				
	}
	
	/**
	 * <b>注意，这个方法是包内可见的，外部无法访问。</b>
	 * 返回构建版本信息
	 * @return 构建版本信息
	 */
	final static String getVersionInfo() {
		if (versionInfo == null) {
			// Display.getCurrent() is consulted on the first call even when the develop-mode text
			// is not added, so the first call needs a current Display.
			Context context = Display.getCurrent().getSituation();
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("----[");	// 注意，务必要把开头的4个“-”加上
			if (JWTProperty.DEVOLOPE_MODE) {
				if (stringBuffer.length() > 5) {
					// 最前面5个是“----[”，所以如果比5个多的时候
					// 说明不是开头，前面有内容了
					// 那么就需要把原来的内容保留，加个“+”给后面的内容统一
					stringBuffer.append('+');
				}
				stringBuffer.append(context.localize(context.find(WidgetInfoGroup.class).DEVELOP_MODEL));
			}
			stringBuffer.append(']');
			
			// The bare "----[]" has length 6. Only text inside the brackets makes it longer, so
			// without develop mode the cached value becomes "" and titles get no suffix.
			if (stringBuffer.length() > 6) {
				versionInfo = stringBuffer.toString();
			} else {
				versionInfo = "";
			}
		}
		return versionInfo;
	}
}
