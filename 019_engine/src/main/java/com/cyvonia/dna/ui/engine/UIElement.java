/*
 * Models a node of a client UI control tree. Each element keeps its properties in two parallel
 * name/value arrays and its children in a list created on first use. Once an element is attached
 * to a UIContainer, structural changes and property updates go to the container's server update
 * manager and are then announced through firePropertyChange, which subclasses implement. Adding a
 * child under an attached parent registers the whole child subtree through doInit, and removing
 * one unregisters it through doDispose, children first. A bit field tracks the disposing, disposed
 * and rendered states, and elementNext lets the element sit in a UIElementHashMap bucket chain.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面元素
 * 
 * <br>
 * 抽象客户端界面控件的属性及其父子结构，属性发生变化时通过所属容器更新到客户端
 * 
 */
public abstract class UIElement {
    /**
     * Chosen once when the class loads and shared by every element: the cache strategy when
     * JWTProperty.CACHE_STRATEGY equals "cache_all", otherwise the no-cache one. Property setters
     * store whatever its setProperty returns, not the raw value.
     */
    static PropertyStrategy propertyStrategy;
    static {
        if ("cache_all".equals(JWTProperty.CACHE_STRATEGY)) {
            propertyStrategy = new CachePropertyStrategy();
        } else {
            propertyStrategy = new NocachePropertyStrategy();
        }
    }

    /**
     * Parallel arrays, so the value for propertyNames[i] is propertyValues[i]. Names fill from
     * index 0 without gaps, because getPropertyIndex hands out the first null slot. Once the
     * initial three slots are named, the arrays grow one slot at a time.
     */
    private String[] propertyNames = new String[3];
    private Object[] propertyValues = new Object[3];

    /**
     * Next link in a UIElementHashMap bucket chain. The link is stored on the element itself, so
     * putting the same element into a second map would overwrite the link the first map walks.
     */
    private UIElement elementNext;

    public UIElement getElementNext() {
        return elementNext;
    }

    public void setElementNext(UIElement elementNext) {
        this.elementNext = elementNext;
    }

    public UIElement() {
        super();
        this.depth = 0;
    }

    /**
     * Bit flags kept in state. doDispose sets DISPOSING, then DISPOSED, and leaves both set;
     * renderEnded sets RENDERED; doInit clears all three.
     */
    private static final int STATE_MASK_DISPOSING = 0x0001 << 0;
    private static final int STATE_MASK_DISPOSED = 0x0001 << 1;
    private static final int STATE_MASK_RENDERED = 0x0001 << 2;

    private String eid;//Element Id
    private String disposeEid;//Element Id
    private byte depth; //该界面元素所处的深度(从0开始),加入父元素时自动更新
    private byte state;//表示界面元素的状态

    protected List<UIElement> children;
    private UIElement parent;

    private UIContainer container;//界面元素所属的容器

    /**
     * <pre>
     * 获取界面元素所属的容器对象
     * </pre>
     */
    public final UIContainer getUIContainer() {
        return container;
    }

    /**
     * <pre>
     * 获取界面元素的Id
     * </pre>
     */
    public final String getEid() {
        return eid;
    }

    /**
     * <pre>
     * 获取界面元素切换脏页面时的Id（临时Id，开发者无需关心）
     * </pre>
     */
    public final String getDisposeEid() {
        return disposeEid;
    }

    /**
     * <pre>
     * 设置界面元素切换脏页面时的Id（临时Id，开发者无需关心）
     * </pre>
     */
    public final void setDisposeEid(String disposeEid) {
        this.disposeEid = disposeEid;
    }

    /**
     * <pre>
     * 判断界面元素是否处于销毁中
     * </pre>
     */
    public final boolean isDisposing() {
        return (state & STATE_MASK_DISPOSING) != 0 ? true : false;
    }

    /**
     * <pre>
     * 判断界面元素是否处于已销毁状态
     * </pre>
     */
    public final boolean isDisposed() {
        return (state & STATE_MASK_DISPOSED) != 0 ? true : false;
    }

    /**
     * <pre>
     * 设置界面元素Id
     * </pre>
     * 
     * @param eid
     *            - 界面元素Id
     */
    public final void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * <pre>
     * 标记当前元素为已渲染状态（该函数请勿随意调用，只在renderEnded中调用）
     * </pre>
     */
    private void markRendered() {
        this.state |= STATE_MASK_RENDERED;
    }

    /**
     * <pre>
     * 判断界面元素是否存在指定的属性
     * </pre>
     * 
     * @param name
     *            - 属性名
     * @return true表示存在
     */
    public boolean containsProperty(String name) {
        if (name == null)
            return false;

        // A name whose value was cleared by removeProperty still counts, because only its value
        // slot is nulled.
        for (int i = 0; i < propertyNames.length; i++) {
            if (name.equals(propertyNames[i]))
                return true;
        }
        return false;
    }

    /**
     * <pre>
     * 获取元素属性名称
     * </pre>
     */
    public String[] getPropertyNames() {
        // Returns the backing array itself, so it can hold trailing null slots, and any write to
        // it changes this element's properties.
        return propertyNames;
    }

    /**
     * <pre>
     * 获取元素属性值
     * </pre>
     */
    public Object[] getProprytyValues() {
        return propertyValues;
    }

    /**
     * 内部工具方法，请勿调用
     */
    public void renderEnded() {
        markRendered();
    }

    /**
     * <pre>
     * 结束元素更新（一般不需要用户关注，但一些界面元素需要在该方法中更新自己到客户端）
     * </pre>
     */
    public void updateEnded() {
    }

    /**
     * <pre>
     * 获取上一次渲染的元素Id
     * </pre>
     */
    public String getLastRenderEid() {
        // Only the RENDERED bit decides. doInit resets that bit, so a re-initialised element
        // reports null until renderEnded runs again.
        if ((state & STATE_MASK_RENDERED) != 0) {
            return eid;
        }
        return null;
    }

    //以下是结构相关函数
    //---------------------------------------------------开始----------------------------------------------------------
    /**
     * <pre>
     * 将指定的界面元素添加到末尾处，并触发指定事件
     * </pre>
     * 
     * @param element
     *            - 要加入的界面元素。
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    public final void addChild(UIElement element, boolean post) throws IllegalArgumentException {
        addChild(element, -1, post);
    }

    /**
     * <pre>
     * 将指定的界面元素添加到指定位置
     * </pre>
     * 
     * @param child
     *            - 要加入的界面元素。
     * @param index
     *            - 要加入的位置。
     */
    public final void addChild(UIElement child, int index) throws IllegalArgumentException {
        addChild(child, index, true);
    }

    /**
     * <pre>
     * 将指定的界面元素添加到指定位置，并触发指定事件
     * </pre>
     * 
     * @param child
     *            - 要加入的界面元素。
     * @param index
     *            - 要加入的位置，-1表示末尾。
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    public final void addChild(UIElement child, int index, boolean post) throws IllegalArgumentException {
        // Both sides must agree: the parent must accept the child and the child must accept the
        // parent. A VirtualRootElement can therefore never be added as a child, because its
        // isValidParent returns false.
        if (!this.isValidChild(child))
            throw new IllegalArgumentException("不能加入界面元素，不是有效的子元素");

        if (!child.isValidParent(this))
            throw new IllegalArgumentException("不能加入界面元素，不是有效的父元素");

        @SuppressWarnings("unused")
        UIElement olderParent = child.parent;

        //1.更新child的parent,以及深度
        child.parent = this;
        // Depth is one more than the parent's. For example, a parent at depth 0 gives the child 1,
        // and adjustChildDepth then gives the child's own children 2.
        child.depth = (byte) (this.depth + 1);

        //2.更新child的孩子们的深度
        adjustChildDepth(child);

        //3.加入孩子列表
        if (children == null)
            children = new ArrayList<UIElement>(5);

        // -1 appends. Any other index is passed to List.add, which throws
        // IndexOutOfBoundsException outside 0..size.
        if (index == -1)
            children.add(child);
        else
            children.add(index, child);

        //4. 注册元素到UIContainer , 并且初始化化元素
        if (this.container != null) {
            // Only an attached parent reports the addition and registers the child subtree. Under
            // a detached parent the child stays unregistered until that parent is itself
            // initialised; the doInit recursion then reaches the child.
            this.container.getServerUpdateManager().processUIElementAdded(this, child);
            child.doInit(container, post);
        }

        //5. 触发加入孩子外加property change事件
        this.firePropertyChange("addChildren", null, child);
    }

    /**
     * 调整子元素的深度
     * @param element
     */
    private void adjustChildDepth(UIElement element) {
        if (element.children != null) {
            for (UIElement child : element.children) {
                child.depth = (byte) (element.depth + 1);
                adjustChildDepth(child);
            }
        }
    }

    /**
     * 以触发事件的方式初始化，即doInit(container, true)
     */
    public void doInit(UIContainer container) {
        this.doInit(container, true);
    }

    /**
     * <pre>
     * 初始化界面元素，内部工具方法，该函数请勿随意调用；
     * 注册并初始化元素及其所有子元素。
     * </pre>
     * 
     * @param container
     *            - 指定的注册容器
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    public void doInit(UIContainer container, boolean post) {

        // Rejects a null container, then wipes every state bit, RENDERED included, so
        // getLastRenderEid returns null until the next render.
        if (container == null)
            throw new IllegalArgumentException("界面容器不能为空");

        //如果做过销毁操作，那么此时需要恢复界面元素状态
        this.state = 0;
        this.container = container;

        //初始化元素
        this.container.registerUIElement(this);

        // With post set, this element's postInit runs after it is registered but before any child
        // is initialised. Its children are therefore not yet registered when its postInit runs.
        if (post)
            this.postInit();

        //初始化孩子元素
        if (children != null) {
            // Children are initialised in list order with the same container and post flag, so the
            // whole subtree ends up registered.
            for (int i = 0; i < children.size(); i++)
                children.get(i).doInit(container, post);
        }
    }

    /**
     * <pre>
     * 获取界面元素的子界面元素个数
     * </pre>
     * 
     */
    public final int getChildrenCount() {
        if (children == null)
            return 0;
        else
            return children.size();
    }

    /**
     * <pre>
     * 获取界面元素的所有子界面元素
     * </pre>
     * 
     */
    public final List<UIElement> getChildren() {
        return children;
    }

    /**
     * <pre>
     * 获取界面元素的指定索引的子界面元素
     * </pre>
     * 
     * @param index
     *            - 索引位置
     */
    public final UIElement getChild(int index) {
        if (children == null) {
            return null;
        }
        // Only a missing list yields null; an out-of-range index on an existing list throws from
        // List.get.
        return children.get(index);
    }

    /**
     * <pre>
     * 获取界面元素指定子界面元素的索引
     * </pre>
     * 
     * @param element
     *            - 子界面元素
     */
    public final int indexOf(UIElement element) {
        if (children == null) {
            return -1;
        }
        return children.indexOf(element);
    }

    /**
     * <pre>
     * 移除界面元素的指定子界面元素，并触发指定事件
     * </pre>
     * 
     * @param element
     *            - 指定的子界面元素(要移除的)
     */
    public final void removeChild(UIElement element) {
        // The lookup uses List.indexOf, that is equals. A non-child throws
        // IllegalArgumentException instead of being ignored, and this overload always passes post
        // as true.
        int index = this.indexOf(element);
        if (index == -1) {
            throw new IllegalArgumentException("不合法的参数，不存在指定界面元素");
        }
        this.removeChild(index, true);
    }

    /**
     * <pre>
     * 移除界面元素的指定子界面元素，并触发指定事件
     * </pre>
     * 
     * @param index
     *            - 索引位置
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    public final void removeChild(int index, boolean post) {
        // With no children list the count is 0, so every index is rejected here before children is
        // touched.
        if (index < 0 || index > getChildrenCount() - 1) {
            throw new IllegalArgumentException("不合法的参数，不存在指定界面元素");
        }
        UIElement child = children.get(index);
        // 1.移除该元素
        child = this.children.remove(index);
        // 2.销毁child及其所有子元素
        if (this.container != null) {
            // The removed subtree is reported and disposed only if this element is attached. The
            // "removeChildren" change with the child as new value fires in either case.
            this.container.getServerUpdateManager().processUIElementRemoved(this, child);
            child.doDispose(post);
        }

        // 3.触发事件
        this.firePropertyChange("removeChildren", null, child);
    }

    /**
     * <pre>
     * 移除界面元素的全部子界面元素，并触发指定事件
     * </pre>
     */
    public final void removeChildren() {
        removeChildren(true);
    }

    /**
     * <pre>
     * 移除界面元素的全部子界面元素，并触发指定事件
     * </pre>
     * 
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    public final void removeChildren(boolean post) {
        // Disposes every child from last to first, then reports the clear to an attached
        // container's update manager, and only then empties the list. Unlike removeChild, no
        // property change is fired.
        this.doDisposeChildren(post);
        if (this.container != null) {
            this.container.getServerUpdateManager().processUIElementCleared(this);
        }
        if (this.children != null) {
            this.children.clear();
        }
    }

    /**
     * <pre>
     * 销毁界面元素，先销毁其所有子元素，再从所属容器中注销自身。
     * </pre>
     * 
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    public void doDispose(boolean post) {
        //移除children
        state |= STATE_MASK_DISPOSING;
        // Children are disposed before this element's own postDispose and unregistration, so the
        // subtree is torn down bottom-up while this element still holds its container.
        this.doDisposeChildren(post);
        if (post) {
            try {
                // An exception from postDispose is reported to the situation and to the container
                // instead of propagating, so unregistration below still happens.
                this.postDispose();
            } catch (Throwable t) {
                this.getUIContainer().getSituation().exception(t);
                this.getUIContainer().processException(t);
            }
        }
        container.unregisterUIElement(this);
        // Without a container, later setProperty and addClientEventDirective calls stay local
        // until doInit attaches the element again.
        this.container = null;
        state |= STATE_MASK_DISPOSED;
    }

    /**
     * <pre>
     * 销毁界面元素的全部子界面元素
     * </pre>
     * 
     * @param post
     *            - 触发指定事件标记，true表示触发，false表示不触发
     */
    private void doDisposeChildren(boolean post) {
        if (children != null) {
            // Iterates from the last child to the first.
            for (int i = this.children.size() - 1; i >= 0; i--) {
                this.children.get(i).doDispose(post);
            }
        }
    }

    /**
     * <pre>
     * 获取当前元素的父元素
     * </pre>
     * 
     * @return 当前元素父元素
     */
    public final UIElement getParent() {
        return parent;
    }

    /**
     * <pre>
     * 判断当前元素是否是指定元素的祖先元素（或其本身）
     * </pre>
     * 
     * @param element
     *            - 指定的元素
     * @return true 表示是祖先元素或其本身
     */
    public final boolean isAncestorOf(UIElement element) {
        // Walks up from element through parent links until it reaches this or runs past the root.
        // A null element gives false, and this element itself gives true.
        for (; element != null && element != this; element = element.parent)
            ;
        if (element == this)
            return true;
        return false;
    }

    /**
     * <pre>
     * 获取界面元素在结构树中的深度
     * </pre>
     */
    public final byte getDepth() {
        return depth;
    }

    /**
     * <pre>
     * 获取界面元素上一个兄弟界面元素
     * </pre>
     */
    public final UIElement getPrev() {
        int index = this.parent.indexOf(this);

        // The first child has no previous sibling; the position comes from the parent's indexOf.
        if (index == 0) {
            return null;
        }
        return this.parent.getChild(index - 1);
    }

    /**
     * <pre>
     * 获取界面元素下一个兄弟界面元素
     * </pre>
     */
    public final UIElement getNext() {
        int index = this.parent.indexOf(this);

        // The last child has no next sibling.
        if (index == this.parent.getChildrenCount() - 1) {
            return null;
        }
        return this.parent.getChild(index + 1);
    }

    /**
     * <pre>
     * 获取界面元素指定的属性值
     * </pre>
     * 
     * @param name
     *            - 属性名
     */
    public Object getProperty(String name) {
        // Returns null both for an unknown name and for a name whose value is null;
        // containsProperty tells the two apart.
        for (int i = 0; i < this.propertyNames.length; i++) {
            if (this.propertyNames[i] != null && this.propertyNames[i].equals(name)) {
                return this.propertyValues[i];
            }
        }
        return null;
    }

    /**
     * Stores the value through propertyStrategy with no change check. It does not notify the
     * update manager and does not fire a property change.
     */
    public void setPropertyWithoutUpdate(String name, Object value) {
        if (name == null)
            throw new RuntimeException("设置属性值时属性名为null......");
        int index = this.getPropertyIndex(name);
        this.propertyNames[index] = name;
        propertyValues[index] = propertyStrategy.setProperty(this, name, value);
    }

    /**
     * <pre>
     * 设置界面元素指定的属性值
     * </pre>
     * 
     * @param name
     *            - 属性名
     * @param value
     *            - 属性值
     */
    public void setProperty(String name, Object value) {
        if (name == null)
            throw new RuntimeException("设置属性值时属性名为null......");

        int index = this.getPropertyIndex(name);
        Object oldValue = propertyValues[index];
        // Only a changed value is stored, reported to an attached container's update manager and
        // fired. The manager and listeners receive the raw value, while the array keeps what
        // propertyStrategy returned.
        if (this.checkPropertyUpdate(value, oldValue)) {
            propertyNames[index] = name;
            propertyValues[index] = propertyStrategy.setProperty(this, name, value);
            if (container != null)
                container.getServerUpdateManager().processUIElementPropertyUpdated(this, name, value);
            this.firePropertyChange(name, oldValue, value);
        }
    }

    /**
     * Scans in order and returns the slot already holding name, or the first empty slot. When all
     * slots are named, for example a, b and c with a new name d, both arrays are copied into
     * arrays one longer and index 3 is returned.
     */
    private int getPropertyIndex(String name) {
        for (int i = 0; i < this.propertyNames.length; i++) {
            if (this.propertyNames[i] == null)
                return i;
            else if (this.propertyNames[i].equals(name))
                return i;
        }
        String[] arr = new String[this.propertyNames.length + 1];
        System.arraycopy(this.propertyNames, 0, arr, 0, this.propertyNames.length);
        this.propertyNames = arr;

        Object[] arr1 = new Object[this.propertyValues.length + 1];
        System.arraycopy(this.propertyValues, 0, arr1, 0, this.propertyValues.length);
        this.propertyValues = arr1;
        return this.propertyNames.length - 1;
    }

    protected void addClientEventDirective(String eventType) {
        // Without a container the directive is not recorded anywhere.
        if (container != null) {
            container.getServerUpdateManager().processElementClientEventDirectiveAdded(this, eventType);
        }
    }

    /**
     * <pre>
     * 判定属性是值是否改变。
     * </pre>
     * 
     * @param newValue
     *            - 新属性值
     * @param oldValue
     *            - 旧属性值
     * @return true：旧值和新值不同，需要更新属性值。
     * 
     */
    private boolean checkPropertyUpdate(Object newValue, Object oldValue) {

        // Two nulls mean nothing changed. A non-null String, Integer or Boolean is compared with
        // equals. Every other non-null value counts as changed, even when it is the same instance,
        // and so does a null replacing a value.
        if (oldValue == null && newValue == null) {
            return false;
        }

        //对于基本类型，使用equals比较，如果相等，没有必要更新
        if (newValue != null) {
            if (newValue instanceof String || newValue instanceof Integer || newValue instanceof Boolean) {
                if (newValue.equals(oldValue)) {
                    return false;
                }
            } else {
                if (newValue.getClass() == int.class) {
                    if (newValue == oldValue) {
                        return false;
                    }
                } else if (newValue.getClass() == boolean.class) {
                    if (newValue == oldValue) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    
    /**
     * 移除属性（将属性值置为null）
     */
    public void removeProperty(String name) {
        // Goes through setProperty, so the name keeps its slot, and an existing value is reported
        // and fired as changing to null.
        this.setProperty(name, null);
    }

    //---------------------------------------------------结束----------------------------------------------------------

    /**
     * <pre>
     * 触发界面元素属性改变事件，在addChild、removeChild以及setProperty改变属性值时调用。
     * 添加子元素时属性名为"addChildren"，删除子元素时为"removeChildren"，newValue为对应的子元素，oldValue为null；
     * 其他情况为属性名及属性改变前后的值。
     * </pre>
     */
    protected abstract void firePropertyChange(String propertyName, Object oldValue, Object newValue);

    /**
     * <pre>
     * 判断指定界面元素是否可作为该界面元素的子界面元素
     * </pre>
     * 
     * @param element
     *            - 指定界面元素
     */
    public abstract boolean isValidChild(UIElement element);

    /**
     * <pre>
     * 判断指定界面元素是否可作为该界面元素的父界面元素
     * </pre>
     * 
     * @param element
     *            - 指定界面元素
     */
    public abstract boolean isValidParent(UIElement element);

    /**
     * <pre>
     * 处理输入信息
     * </pre>
     * 
     * @param inputName
     *            - 输入项名
     * @param inputValue
     *            - 输入项值
     */
    public abstract void processInput(String inputName, Object inputValue);

    /**
     * <pre>
     * 处理界面元素的操作
     * </pre>
     * 
     * @param actionName
     *            - 操作项名
     * @param actionValue
     *            - 操作项值
     */
    public abstract void processAction(String actionName, EventActionValue actionValue);

    /**
     * <pre>
     * 初始化完成后处理
     * </pre>
     */
    public abstract void postInit();

    /**
     * <pre>
     * 销毁完成后处理
     * </pre>
     */
    public abstract void postDispose();

    public SituationSPI getSituation() {
        // Asks the parent, recursing up the tree until an element that overrides this method, such
        // as VirtualRootElement, answers.
        return this.parent.getSituation();
    }
}
