/*
 * Wraps a TreeElement as a widget. The constructor normalizes the style bits, createUIElement
 * supplies the element, and each listener is registered on that element under its own listener
 * type. The class also turns a drag-and-drop hint such as "eid,after" into a parent and an
 * insertion index. It resolves the eid to a TreeItem through the element's container, then reads
 * that item's position among its siblings.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.TreeListener;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 树形控件
 */
public class Tree extends Dimension<TreeItem>{
    
    /**
     * A field initializer runs only after the super constructor returns, so te is null for any
     * code run during super construction. Afterwards it is the object getUIElement returns, cast
     * to TreeElement.
     */
    private TreeElement te = (TreeElement)this.getUIElement();
    
    /**
     * 创建一个控件，指定父控件为parent。默认为单选模式
     * @param parent 非null的父容器
     */
    public Tree(Composite parent){
        this(parent,0);
    }
    
    /**
     * 创建一个控件，指定父控件为parent。style指定单选或多选模式，若均不指定则默认为单选模式
     * @param parent 非null的父容器
     * @param style 单选或多选
     */
    public Tree(Composite parent, int style){
        super(parent, Tree.getStyle(style));
    }
    /**
     * Keeps exactly one of bits 4 and 2 and leaves other bits untouched. 0 becomes 4, 2 stays 2,
     * and 6 becomes 4, because checkBits lets its first argument win.
     */
    static int getStyle(int style){
        return Widget.checkBits(
                style, 
                4, 
                2,
                0,0,0,0
        ); 
        
    }
    @Override
    protected WidgetElement createUIElement(int style) {
        return new TreeElement(style);
    }
    
    public void addSelectionListener(SelectionListener l){
        te.addListener(SelectionListener.class, l);
    }
    
    public void removeSelectionListener(SelectionListener l){
        te.removeListener(SelectionListener.class, l);
    }
    
    public void addTreeListener(TreeListener l){
        te.addListener(TreeListener.class, l);
    }
    
    public void removeTreeListener(TreeListener l){
        te.removeListener(TreeListener.class, l);
    }
    
    public void addCheckListener(CheckListener l){
        te.addListener(CheckListener.class, l);
    }
    
    public void removeCheckListener(CheckListener l){
        te.removeListener(CheckListener.class, l);
    }
    
    public void addSelectionChangingListener(SelectionChangingListener l){
        // The inline comment treats bit 2 as multi-select. Registration is refused only when that
        // bit is set and JWTProperty.DEVOLOPE_MODE is true; otherwise the listener is added
        // whatever the style.
        if ((getStyle() & 2) != 0 && JWTProperty.DEVOLOPE_MODE) {// 多选模式下，不支持SelectionChange事件
            throw new RuntimeException("多选模式不支持服务端的selectionchange事件");
        }
        te.addListener(SelectionChangingListener.class, l);
    }
    
    public void removeSelectionChangingListener(SelectionChangingListener l){
        te.removeListener(SelectionChangingListener.class, l);
    }


    @Override
    protected Class<TreeItem> getItemClass() {
        return TreeItem.class;
    }

    /**
     * 静态方法，专用于拖拽时计算拖拽目标位置。
     * @param t 目标控件
     * @param dropInfo 详细描述位于目标Tree下的哪一个位置，该参数不可以为null，也不可以为""
     * <br>格式：dropInfo = eid,(before/sub/after), eid属于该{@link Tree}下的某个{@link TreeItem}，第二个参数分别表示拖拽位置位于该item之前，之内，之后。
     * @return 拖拽目标位置
     */
    public static IterableDropPosition getDropPosition(Tree t, String dropInfo){
        if (t == null){
            throw new IllegalArgumentException("计算拖拽目标位置时必须给定目标控件");
        }
        // The null check here means the instance method is never reached without a target tree.
        return t.getDropPosition(dropInfo);
    }
    
    @Override
    protected IterableDropPosition getDropPosition(String dropInfo){
        IterableDropPosition pos = new IterableDropPosition();
        // An empty tree takes the drop at its top level whatever dropInfo says, even null. Index
        // -1 is the value the constructors here use for appending as the last child.
        if (this.getItemCount() == 0){
            pos.parent = this;
            pos.index = -1;
            return pos;
        }else if (dropInfo != null && dropInfo.indexOf(',') > 0 && dropInfo.split(",").length == 2 && "before/sub/after".indexOf(dropInfo.split(",")[1]) != -1){
            String[] temp = dropInfo.split(",");
            // The eid is looked up across the whole UI container, so it may name an element
            // outside this tree; only a TreeItemElement is accepted below.
            UIElement el = this.getUIElement().getUIContainer().getUIElementByEid(temp[0]);
            if (el != null && el instanceof TreeItemElement){
                TreeItem p = (TreeItem)((WidgetElement)el).getWidget();
                if ("before".equals(temp[1])) {//拖拽位于请求端节点之前
                    // "before" reuses the item's own index, so the dragged node takes its place
                    // and pushes it down. For example, an item at index 2 under a parent item
                    // yields that parent and index 2, while "after" yields index 3.
                    if (p.getParentItem() != null){//请求端节点不是根节点,请求端被拖拽节点成为该节点父节点的子节点
                        pos.parent = p.getParentItem();
                        pos.index = p.getParentItem().indexOf(p);
                    }else{//请求端节点的父孩子是根节点，请求端被拖拽节点成为该树的子节点
                        // For a top-level item getParent returns the owning Tree, so the position
                        // is at tree level.
                        pos.parent = p.getParent();
                        pos.index = p.getParent().indexOf(p);
                    }
                }else if ("sub".equals(temp[1])){//拖拽位于请求端节点之内
                    // A drop inside the item makes it the parent, and -1 appends at the end of its
                    // children.
                    pos.parent = p;
                    pos.index = -1;
                }else if ("after".equals(temp[1])){//拖拽位于请求端节点之后
                    if (p.getParentItem() != null){//请求端节点不是根节点,请求端被拖拽节点成为该节点父节点的子节点
                        pos.parent = p.getParentItem();
                        pos.index = p.getParentItem().indexOf(p)+1;
                    }else{//请求端节点的父孩子是根节点，请求端被拖拽节点成为该树的子节点
                        pos.parent = p.getParent();
                        pos.index = p.getParent().indexOf(p)+1;
                    }
                }
                return pos;
            }else throw new IllegalArgumentException("拖拽目标必须是TreeItem，不能是"+(el == null ? null : el.getClass())+"[eid="+temp[0]+"]");
        }else throw new IllegalArgumentException("必须给定一个合法的拖拽信息参数，格式为eid,before/sub/after");
    }
}
