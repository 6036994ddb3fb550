/*
 * Represents one node of a tree, placed under the Tree or under another TreeItem at a given index,
 * where -1 appends. Children, indexes and expansion state come from its TreeItemElement, and so do
 * both upward links. getParent walks to the owning tree element, while getParentItem returns the
 * direct parent only when that parent is an item. Changing expansion stores the state, then
 * notifies the owning tree element twice: once as a server action and once as a client event
 * directive.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.elements.TreeItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 树结构选项
 */
public class TreeItem extends DimensionItem<TreeItem>{
    
    /**
     * This is assigned only after the super constructor returns, so it is null for any code run
     * during super construction.
     */
    private TreeItemElement te = (TreeItemElement)this.getUIElement();
    
    /**
     * 创建一个树结构选项，指定父控件为parent，添加为最后一个孩子
     * @param parent 非null的指定父节点
     */
    public TreeItem(Tree parent){
        this(parent, 0);
    }
    
    /**
     * 创建一个树结构选项，指定父控件为parent，使用style指定的风格，添加为最后一个孩子
     * @param parent 非null的指定父节点
     * @param style
     */
    public TreeItem(Tree parent, int style){
        this(parent, style, -1);
    }
    
    /**
     * 创建一个树结构选项，指定父控件为parent，使用style指定的风格，添加为第index个孩子
     * @param parent 非null的指定父节点
     * @param style
     * @param index 第index个孩子
     */
    public TreeItem(Tree parent, int style, int index){
        super(parent, style, index);
    }
    
    /**
     * 创建一个树结构选项，指定父控件为parent，添加为最后一个孩子
     * @param parent 非null的指定父节点
     */
    public TreeItem(TreeItem parent){
        this(parent, 0);
    }
    
    /**
     * 创建一个树结构选项，指定父控件为parent，使用style指定的风格，添加为最后一个孩子
     * @param parent 非null的指定父节点
     * @param style
     */
    public TreeItem(TreeItem parent, int style){
        this(parent, style, -1);
    }
    
    /**
     * 创建一个树结构选项，指定父控件为parent，使用style指定的风格，添加为第index个孩子
     * @param parent 非null的指定父节点
     * @param style
     * @param index 第index个孩子
     */
    public TreeItem(TreeItem parent, int style, int index){
        super(parent, style, index);
    }

    @Override
    protected WidgetElement createUIElement(int style) {
        return new TreeItemElement(style);
    }
    
    public boolean getExpanded() {
        Boolean temp = te.getExpanded();
        // An unset expansion state reads as collapsed.
        return temp == null?false:temp;
    }
    
    public TreeItem getItem(int index) {
        return (TreeItem) te.getItem(index).getWidget();
    }
    
    public int getItemCount() {
        return te.getItemCount();
    }
    
    public TreeItem[] getItems() {
        JWTUtil.checkReadPrivilege(element);
        // The read-privilege check runs first; then each child element is mapped back to its
        // widget.
        return JWTUtil.convertElements2Models(TreeItem.class, te.getChildren());
    }
    
    @Override
    public Tree getParent() {
        // Returns the owning Tree even for deeply nested items, unlike getActualParent, which
        // gives the direct parent element's widget.
        return (Tree)te.getTreeElement().getWidget();
    }
    
    public TreeItem getParentItem() {
        // A top-level item's parent element is the tree itself, so null is returned; any other
        // parent is cast to TreeItemElement.
        if (te.getParent() instanceof TreeElement){//父是树，不存在父item，直接返回null
            return null;
        }else{//父是item，返回item
            return (TreeItem) ((TreeItemElement)te.getParent()).getWidget();
        }
    }
    
    public int indexOf(TreeItem item) {
        JWTUtil.checkReadPrivilege(element);
        // item must be non-null, because its element is read for the lookup.
        return te.indexOf(item.getUIElement());
    }
    
    public void removeAll() {
        // The selection is cleared before the children are removed. clear() does nothing on a
        // disposed item, but the selection clear still runs.
        te.clearSelection();
        clear();
    }
    
    public void setExpanded(Boolean newValue) {
        // Null is treated as collapse. The state is stored on the element before either
        // notification is sent.
        if (newValue == null) newValue = false;
        te.setExpanded(newValue);
        fireProcessAction(newValue);
    }
    
    protected void fireProcessAction(boolean value){
        // Expanding sends method "treeExpanded" under input "input_tree_event", then the client
        // directive "tree_expanded"; collapsing uses "treeCollapsed" and "tree_collapsed". Both go
        // to the owning tree element, not to this item's element.
        String methodName = value?"treeExpanded":"treeCollapsed";
        EventActionValue inputValue = new EventActionValue(te.getEid(), methodName);
        te.getTreeElement().processAction("input_tree_event", inputValue);
        String eventType = value?"tree_expanded":"tree_collapsed";
        te.getTreeElement().createClientEventDirective(eventType);
    }
    
    @Override
    protected void fireProcessAction(String inputName, String methodName){
        // The action goes to the tree element but carries this item's eid as its source.
        EventActionValue inputValue = new EventActionValue(te.getEid(), methodName);
        te.getTreeElement().processAction(inputName, inputValue);
    }
}
