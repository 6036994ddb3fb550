/*
 * Provides a tabbed container, backed by a TabFolderElement, whose element children are the
 * TabItems. It may also hold an extra header composite. When style bit 0x1000 is set, the
 * constructor creates that composite before any item, and the item methods treat it as element
 * child 0, shifting every item index by one. Selection changes go through setSelection, which
 * validates the index against getItemCount and then updates the element. Listener registration is
 * forwarded to the element keyed by listener class.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.WindowListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.ArrayList;

/**
 * TabFolder是选项卡页集合的构件类，用来存放多个Tab标签页的内容，并可进行选择切换。
 * <p>TabFolder的风格参考如下：
 * <blockquote><pre>
 * | 默认值      |风格	     |含义
 * |上部         |LEFT   |标签在左部
 * |          |RIGHT  |标签在右部		
 * | 		 		|BOTTOM	|标签在底部
 * | 	      		 |HEADER_COMPOSITE_LEFT_TOP | 设置一个布局到TabFolder左上侧
 * |            |HEADER_COMPOSITE_RIGHT_BOTTOM | 设置一个布局到TabFolder右下侧
 * </pre>
 * </blockquote>
 * <p>其中LEFT和RIGHT和BOTTOM风格是互斥的，TabFolder只能显示在一个地方。
 * <p>在选项卡JWT.HEADER_COMPOSITE_*风格下，如果需要选项卡头部存在一些小工具，例如选择页码等，可使用 {@link TabFolder#getHeaderComposite()} 获得这个容器，并且可使用  {@link TabFolder#setMinHeaderCompositeSize(int)} 方法设置一个最小高度
 *
 */
public class TabFolder extends Control {
	/**
	 * The element is cached in te from getUIElement in the constructor and used by every
	 * delegating method.
	 */
	private TabFolderElement te;
	private Composite composite;
	
	/**
	 * 创建TabFolder，允许缺少的风格。
	 * @param parent TabFolder的父Composite
	 */
	public TabFolder(Composite parent){
		this(parent, 0);
	}
	
	/**
	 * 创建TabFolder，允许风格不是缺省的风格。
	 * @param parent TabFolder的父Composite
	 * @param style  TabFolder的风格参考上面的表格
	 */
	public TabFolder(Composite parent, int style){
		super(parent, checkStyle(style));
		this.te = (TabFolderElement)this.getUIElement();
		// The header composite is created here, before any TabItem can be added, which is what
		// makes it element child 0.
		if ((style & 0x1000) != 0) {
			this.composite = super.createComposite(0);
		}
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new TabFolderElement(style);
	}
	
	static int checkStyle(int style){
		// The mask keeps only the listed style bits; checkBits is then given 128, 1024, 16384 and
		// 131072.
		style = style & 0x40B65DC2;
		style = checkBits(style, 128, 1024, 16384, 131072, 0, 0);
    	return style;
	}
	
	public Composite getHeaderComposite() {
		return this.composite;
	}
	
	public void setMinHeaderCompositeSize(int size) {
		if (size < 0) 
			throw new IllegalArgumentException("setMinHeaderCompositeSize参数不合法");
		// Negative sizes are rejected even without a header. Without bit 0x1000, valid sizes are
		// ignored without error.
		if ((this.getStyle() & 0x1000) == 0) {
			return;
		}
		this.te.setMinHeaderCompositeSize(size);
	}
	
	public int getMinHeaderCompositeSize() {
		// Without a header composite, 0 is reported rather than reading the element.
		if ((this.getStyle() & 0x1000) == 0) {
			return 0;
		}
		return this.te.getMinHeaderCompositeSize();
	}
	
	/**
	 * 添加选项卡事件监听。
	 * @param l 选项卡事件监听。
	 */
	public void addSelectionListener (SelectionListener l) {
		this.te.addListener(SelectionListener.class, l);
	}
	/**
	 * 删除选项卡事件监听。
	 * @param l 选项卡事件监听。
	 */
	public void removeSelectionListener (SelectionListener l) {
		this.te.removeListener(SelectionListener.class, l);
	}
	
	/**
	 * 添加TabFolder窗口事件监听，目前只支持关闭事件。
	 * @param l TabFolder窗口事件监听。
	 */
	public void addWindowListener (WindowListener l) {
		this.te.addListener(WindowListener.class, l);
	}
	/**
	 * 移除TabFolder窗口事件监听。
	 * @param l TabFolder窗口事件监听。
	 */
	public void removeWindowListener (WindowListener l) {
		this.te.removeListener(WindowListener.class, l);
	}
	
	/**
	 * 添加选项卡正在改变的事件监听。
	 * @param l 选项卡改变事件监听。
	 */
	public void addSelectionChangingListener (SelectionChangingListener l) {
		this.te.addListener(SelectionChangingListener.class, l);
	}
	
	/**
	 * 移除选项卡正在改变的事件监听。
	 * @param l 选项卡改变事件监听。
	 */
	public void removeSelectionChangingListener (SelectionChangingListener l) {
		this.te.removeListener(SelectionChangingListener.class, l);
	}
	
	/**
	 * 返回TabFolder index位置的TabItem。
	 * @param index TabFolder的页标位置。
	 * @return TabFolder index位置的TabItem。
	 * @throws IllegalArgumentException index非法
	 */
	public TabItem getItem (int index) {
		// The bounds check runs on the item count. With a header, item 0 lives at element child 1:
		// for example, three tabs give four children, and getItem(2) reads child 3.
		JWTUtil.checkIndex(this.getItemCount(), index);
		if ((this.getStyle() & 0x1000) != 0) {
			return (TabItem)((TabItemElement)this.te.getChild(index + 1)).getWidget();
		}
		return (TabItem)((TabItemElement)this.te.getChild(index)).getWidget();
	}
	/**
	 * 返回该TabFolder中存在着的TabItem个数。
	 * @return TabFolder中存在着的TabItem个数。
	 */
	public int getItemCount () {
		JWTUtil.checkReadPrivilege(this.element);
		if ((this.getStyle() & 0x1000) != 0) {
			// With a header, the element has one child more than there are tabs, so one is
			// subtracted; four children mean three tabs.
			return this.te.getChildrenCount() - 1;
		}
		return this.te.getChildrenCount();
	}
	
	/**
	 * 返回TabFolder所有可见Tab视图。
	 * @return TabFolder所有可见Tab视图。
	 */
	public TabItem [] getItems () {
		JWTUtil.checkReadPrivilege(this.element);
		if ((this.getStyle() & 0x1000) != 0) {
			// The children are copied before removing the header entry, so the element's own child
			// list is left unchanged.
			ArrayList<UIElement> list = new ArrayList<UIElement>();
			list.addAll(te.getChildren());
			list.remove(0);
			return (TabItem[])JWTUtil.convertElements2Models(TabItem.class, list);
		} else {
			return (TabItem[])JWTUtil.convertElements2Models(TabItem.class, this.te.getChildren());
		}
	}
	
	/**
	 * 获取当前选中的TabItem，没有返回null
	 * @return 当前选中的TabItem
	 */
	public TabItem getSelection () {
		// -1 means no selection, so null is returned instead of calling getItem, which would fail
		// the index check.
		if(this.getSelectionIndex()==-1)return null;
		return this.getItem(this.getSelectionIndex());
	}
	
	/**
	 * 返回TabFolder当前选中的Tab标页的位置，-1表示没有选中项。
	 * @return TabFolder当前选中的Tab标页的位置，-1表示没有选中项。
	 */
	public int getSelectionIndex () {
		return this.te.getSelectionIndex();
	}
	
	/**
	 * 返回一个TabItem在TabFolder中的位置。
	 * @return TabItem在TabFolder中的位置。
	 */
	public int indexOf (TabItem item) {
		JWTUtil.checkReadPrivilege(this.element);
		return this.te.xIndexOf(item.getUIElement());
	}
	
	/**
	 * 设置当前选中的标签页。
	 * @param index 选中的标签页的位置，-1表示没有选中项。
	 */
	public void setSelection (int index) {
		// The index is stored on the element first, then the "input_selected_event" action is
		// processed, and finally a "selection" client directive is created.
		JWTUtil.checkIndex(this.getItemCount(), index);
		this.te.setSelection(index);   
		this.te.processAction("input_selected_event",null); 
		this.te.createClientEventDirective("selection");
	}
	
	/**
	 * 设置当前选中的标签页。
	 * @param item 选中的标签页。
	 * @throws NullPointerException item是null或者item不存在
	 */
	public void setSelection (TabItem item) {
		// The item's index comes from indexOf, so a null item fails there before any selection is
		// changed.
		this.setSelection(this.indexOf(item));
	}
	
	/**
	 * 设置内圈边框
	 * @param border 给定的内部边框，默认是没有的
	 */
	public void setInnerBorder(CBorder border){
		this.te.setInnerBorder(border);
	}
	
	/**
	 * 提取内圈边框
	 * @return 给定的内部边框，默认是没有的
	 */
	public CBorder getInnerBorder(){
		return this.te.getInnerBorder();
	}
}
