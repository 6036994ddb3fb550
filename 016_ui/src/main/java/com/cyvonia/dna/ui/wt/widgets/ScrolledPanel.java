/*
 * Provides a scrolling panel that holds one content composite, created in the constructor and
 * returned by getComposite. That composite is a StableComposite whose layout() also lays out the
 * panel's ScrolledPanelElement.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.ScrolledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 独立的滚动条Panel，只要把内容放在它的Composite上即可。
 */
public class ScrolledPanel extends Scrollable {

     /** 内容区 */
     private Composite composite;
     /**
      * This field is set inside createUIElement and has no initializer. If that method runs during
      * the superclass constructor, an initializer would reset the field afterwards.
      */
     private ScrolledPanelElement scrolledPanelElement; 
     /**
      * 构造ScrolledPanel，允许缺少的风格。
      * @param parent ScrolledPanel的父Composite
      */
 	public ScrolledPanel(Composite parent) {
 		// 768 is 256|512, the combination the class documentation describes as both H and V.
 		this(parent,768);
 	}
 	
 	/**
 	 * ScrolledPanel，允许风格不是缺省的风格。
 	 * @param parent ScrolledPanel的父Composite
 	 * @param style  ScrolledPanel的风格可以由ST.H和ST.V任意或运算而成，
 	 *               可以指定0，这时ScrolledPanel的风格默认为H和V都有。
 	 */
 	public ScrolledPanel(Composite parent, int style) {
 		super(parent,style);
 		this.composite = this.createComposite(0);
 	}
 	
 	@Override
 	protected Composite createComposite(int style){
 		Composite composite = new StableComposite(this.getUIElement(), style,-1){ 			
			
 			@Override
 			public void layout(){
 				super.layout();
 				// The inner layout() reads the outer scrolledPanelElement, so the element must
 				// already be created when the content composite lays out.
 				scrolledPanelElement.layout();
 			}
 		};
 		return composite;
 		
 	}
 	
 	@Override
 	protected WidgetElement createUIElement(int style) {
 		this.scrolledPanelElement = new ScrolledPanelElement(style); 		
 		return this.scrolledPanelElement;
 	}
 	
 	/**
 	 * 获得输入区，把原先放collection上的放在这里即可
 	 * @return 用来输入的Composite
 	 */
 	public Composite getComposite(){
 		return this.composite; 	 		
 	}
 	
 	@Override
 	public void clear(){
 		// clear() empties only the content composite; the panel's own element is left as it is.
 		this.composite.clear();		
 	}
     
}
