/*
 * Provides a single tab of a TabFolder that owns one content composite, created right after the
 * item itself. Its dispose removes the tab and then reselects through the parent, so the folder's
 * selection still points at a tab.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.TabFolderElement;
import com.cyvonia.dna.ui.wt.internal.elements.TabItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 设置选项卡页，设置选项卡类型，和对一个选川实现种种处理交互事件
 * <p>TabItem的风格参考如下：
 * <blockquote><pre>
 * | 默认值      |风格	     |含义
 * | H        |H   |头部选项卡
 * |          |V   |脚部选项卡		
 * </pre>
 * </blockquote>
 * <p>只能依存TabFolder控件，不由任何其它构件类的控件。
 */
public class TabItem extends Item {
	
	private Composite composite;

	/**
	 * 创建TabItem。
	 * @param parent 父TabFolder。
	 */
	public TabItem(TabFolder parent) {
		this(parent, 0);
	}

	/**
	 * 创建TabItem。
	 * @param parent 父TabFolder。
	 * @param style TabItem的风格参考上面的表格，在默认的风格上顺时针旋转90度。
	 */	
	public TabItem(TabFolder parent, int style) {
		this(parent, style, -1);
	}
	
	/**
	 * 创建TabItem。
	 * @param parent 父TabFolder。
	 * @param style TabItem的风格参考上面的表格，在默认的风格上顺时针旋转90度。
	 * @param index TabItem在TabFolder中的索引顺序。
	 */
	public TabItem(TabFolder parent, int style, int index) {
		super(parent, style, index);
		// The content composite is created immediately, so getComposite never returns null after
		// construction.
		this.composite = super.createComposite(0);
	}
	
	@Override
	protected WidgetElement createUIElement(int style) {
		return new TabItemElement(style);
	}
	
	/**
	 * 返回该TabItem的输入组件。
	 * @return 该TabItem的输入组件。
	 */
	public Composite getComposite() {
		return this.composite;
	}
		
	/**
	 * 安全删除构件
	 * <p>从其父对象里删除JWT构件。
	 * 如果构件已经被删除了，就不用再删除，这个时候不会有任何操作 。
	 */
	@Override 
	public void dispose(){
		if (this.isDisposed()) {
			return;
		}
		TabFolder p = (TabFolder)this.getParent(); 
		TabFolderElement pe = (TabFolderElement)(p.getUIElement());
		
		// Removing the only tab, or a tab while the element has no stored selection, needs no
		// reselection.
		if (p.getItemCount() == 1 ) { //只有一个tabitem时
			super.dispose();
			return ;
		}
		if (pe._getSelectionIndex() == null) {
			super.dispose();
			return;
		}
		
		
		// Both indexes are read before super.dispose(), and setSelection runs after it, so the new
		// index refers to the shortened list.
		int _index = p.indexOf(this);
		int selectedIndex = p.getSelectionIndex();

		// With tabs A, B and C and B selected, disposing B selects index 0 (A), and disposing A
		// selects index 0, which is now B. Disposing C keeps B selected without a call.
		if (_index == selectedIndex) {
			
			if (_index == 0) {
				super.dispose();
				p.setSelection(0);
			}else if (_index > 0) {
				super.dispose();
				_index--;
				p.setSelection(_index);
			}
		}else if (_index < selectedIndex) {
			super.dispose();
			selectedIndex--;
			p.setSelection(selectedIndex);
		}else {
			super.dispose();
		}
		
	
		}
	@Override
	public void setEnabled(Boolean enabled) {
		super.setEnabled(enabled);
	}
	
	@Override
	public void setVisible (Boolean visible) {
		super.setVisible(visible);
	}
	
	@Override
	public boolean isVisible(){
		return super.isVisible();
	}
}
