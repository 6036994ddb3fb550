/*
 * Base for server-side widgets, each paired with one WidgetElement that holds its state.
 * Construction checks write access on the parent, gets the element from the subclass through
 * createUIElement, and links the element back to this widget. It then inserts the element under
 * the parent or, without one, under the current Display's virtual root. Most members delegate to
 * the element; moves and data writes pass JWTUtil's write-privilege check, and data reads pass the
 * read check. User data sits in the data field, which switches between a plain value and a flat
 * key/value table according to a bit in state.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.VirtualRootElement;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.util.ClientScriptDescriptor;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.util.StringUtils;

import org.json.JSONObject;

/**
 * 基本的控件对象，该对象已经将{@link WidgetElement}进行了封装
 * Widget是所有以{@link WidgetElement}为依赖的控件的基类
 */
public abstract class Widget {

    /**
     * 界面上的基本元素
     */
    protected WidgetElement element;
    
    /**
     * 创建一个Widget，指定一个父容器，指定该控件的风格以及该控件添加为index位置的孩子
     * @param parentUIElement 父容器，为null时添加到当前界面的虚拟根容器
     * @param style widget风格
     * @param index 该控件添加为index位置的孩子,若index == -1则将widget添加以最后一个孩子
     */
    Widget(WidgetElement parentUIElement, int style, int index){
        
        // Access is checked before anything is created, so a refused call leaves no element
        // behind; a null parent skips the check.
        if(parentUIElement!=null){//父容器不为空时检查写权限
            JWTUtil.checkWritePrivilege(parentUIElement);
        }

        // 创建该控件
        this.element = createUIElement(style);
        // createUIElement runs inside this constructor, before subclass field initializers, so
        // overrides cannot rely on their own fields. The back-link set here is what getWidget
        // later returns in getPrev, getNext and getActualParent.
        this.element.setWidget(this);
        // 调用者想添加到父容器上
        if(parentUIElement != null){
            parentUIElement.addChild(element,index);
        }else{
            //如果调用者没有指定父容器的情况，就添加到当前的界面工作线程的虚拟根容器
            UIElement rootElement = Display.getCurrent().getVirtualRootElement();
            rootElement.addChild(element,index);
        }
    }

    /**
     * 创建一个JWT对象
     * @param style
     * @return
     */
    protected abstract WidgetElement createUIElement(int style);
    
    /**
     * 创建一个当前控件的具备{@link StableComposite}类型的子控件
     * @param style 管理容器的风格
     * @return 管理容器控件
     */
    protected Composite createComposite(int style){
        // The new StableComposite is attached under this widget's own element as its last child.
        return new StableComposite(this.getUIElement(), style, -1);
    }

    /**
     * @return 当前控件所挂载的的Display
     */
    public Display getDisplay() {
        return element.getDisplay();
    }
    
    /**
     * 为该控件添加指定的模式
     * @param mode 模式
     */
    public void applyMode(int mode) {
        element.applyMode(mode);
    }

    /**
     * 从指定的控件上删除模式
     * @param mode 模式
     */
    public void removeMode(int mode) {
        element.removeMode(mode);
    }
    
    /**
     * 
     * 获得该控件本身
     * @return 该控件本身
     */
    public final WidgetElement getUIElement() {
        return element;
    }
    
    /**
     * 获得该控件创建时的风格
     * @return 风格
     */
    public int getStyle(){
        return element.getStyle();
    }

    /**
     * 释放该控件：将其从父容器中删除。已释放的控件直接返回。
     */
    public void dispose() {
        
        // Repeated calls return before the privilege check.
        if(isDisposed()){//如果是已经释放了的对象则直接返回
            return;
        }
        JWTUtil.checkWritePrivilege(element);
        UIElement parentElement = this.getUIElement().getParent();
        // An element without a parent is left as it is.
        if(parentElement != null)
        {//父亲不为空则直接从父亲中删除
            parentElement.removeChild(this.getUIElement());
        }
    }

    /**
     * 该控件是否已经释放。
     * 
     * @return 是否已释放
     */
    public boolean isDisposed() {
        return element.isDisposed();
    }

    /**
     * 为该widget添加一个widget监听器。
     * @param l 监听器
     */
    public void addWidgetListener(WidgetListener l){
        element.addListener(WidgetListener.class, l);
    }
    
    /**
     * 为该widget删除一个widget监听器。
     * @param l 监听器
     */
    public void removeWidgetListener(WidgetListener l){
        element.removeListener(WidgetListener.class, l);
    }
    
    /**
     * 为该widget添加一个clientNotify监听器。
     * @param l 监听器
     */
    public void addClientNotifyListener(ClientNotifyListener l){
        element.addListener(ClientNotifyListener.class, l);
    }
    
    /**
     * 为该widget删除一个ClientNotify监听器。
     * @param l 监听器
     */
    public void removeClientNotifyListener(ClientNotifyListener l){
        element.removeListener(ClientNotifyListener.class, l);
    }

    /**
     * 获得该widget的ID。
     * @return ID
     */
    public String getID() {
        return element.getID();
    }

    /**
     * 
     * 设置该widget的ID。
     * @param id
     */
    public void setID(String id) {
        element.setID(id);
    }

    /**
     * 获得该widget的CSSStyles属性集合，如果该集合为null则主动初始化该集合，并返回
     * @return Css属性集合对象
     */
    public CssStyles getCssStyles(){
        // Creates and stores an empty CssStyles on first use, so callers and the appearance
        // setters below always get a non-null object.
        CssStyles style = element.getCssStyles();
        if (style == null){
            style = new CssStyles();
            setCssStyles(style);
        }
        return style;
    }

    /**
     * 给该widget设置指定的css属性
     * @param cssStyles
     */
    public void setCssStyles(CssStyles cssStyles) {
        element.setCssStyles(cssStyles);
    }

    /**
     * 获得css样式名，如果有多个，取第一个
     * @return CSS样式名
     */
    public String getCssClassName() {
        // Reads index 0 of the current names, so at least one name must be set.
        return this.getCssClassNames()[0];
    }
    
    /**
     * 为该控件指定CSS样式名，覆盖原始的样式名集合
     * @param cssClassNames 样式名，不可以为null和""
     */
    public void setCssClassName(String... cssClassNames) {
        element.setCssClassName(cssClassNames);
    }
    
    /**
     * 为该控件指定CSS样式名，覆盖原始的样式名集合
     * @param cssClassName 样式名，不可以为null和""
     */
    public void setCssClassName(String cssClassName) {
        // Replaces the whole list with this single name.
        this.setCssClassName(new String[]{cssClassName});
    }
    
    /**
     * 如果当前widget中无此样式,则添加css样式名
     * @param cssClassName 样式名，不可以为null和""
     */
    public void addCssClassName(String cssClassName){
        // Null or empty names are ignored.
        if(cssClassName == null || StringUtils.isEmpty(cssClassName)){
            return;
        }
        String[] oldCssClassNames = element.getCssClassNames();
        // A name already present leaves the array unchanged, so the same name never appears twice
        // through this method.
        for(int i=0;i<oldCssClassNames.length;i++){
            if(oldCssClassNames[i].equals(cssClassName)){
                return;
            }
        }
        // Builds a copy one slot longer with the new name last: ["a","b"] plus "c" gives
        // ["a","b","c"].
        int newArrLength = oldCssClassNames.length+1;
        String[] newstrs = new String[newArrLength];
        System.arraycopy(oldCssClassNames, 0, newstrs, 0, oldCssClassNames.length);
        newstrs[newstrs.length - 1] = cssClassName; 
        element.setCssClassName(newstrs); 
    }
    
    /**
     * 删除对应的css样式名
     * @param cssClassName 样式名，不可以为null和""
     */
    public void removeCssClassName(String cssClassName){
        String[] oldCssClassNames = element.getCssClassNames();
        // Null, empty, and the runtime class's simple name (for example "Tree" on a Tree) are
        // never removed.
        if(cssClassName == null||StringUtils.isEmpty(cssClassName) ||cssClassName.equals(this.getClass().getSimpleName())){
            return;
        }
        int index = -1;
        // The loop keeps the last matching index, so only one occurrence is removed.
        for(int i=0;i<oldCssClassNames.length;i++){
            if(oldCssClassNames[i].equals(cssClassName)){
                index = i;
            }
        }
        if(index == -1){//若未找到该样式名
            return;
        }else{
            // Copies around the found index. Removing "a" from ["Tree","a","b"] (index 1) copies
            // slot 0 to 0 and slot 2 to 1, giving ["Tree","b"].
            String[] newStrArr = new String[oldCssClassNames.length-1];
            for(int i = 0;i<oldCssClassNames.length;i++){//将该样式之后的样式名，整体移动一个单位
                if(i>index){
                    newStrArr[i-1] = oldCssClassNames[i];
                }else if(i<index){
                    newStrArr[i] = oldCssClassNames[i];
                }
            }
            element.setCssClassName(newStrArr);
        }
    }
    
    /**
     * 获得更多的css样式名。
     * @return css样式名
     */
    public String[] getCssClassNames(){
        return element.getCssClassNames();
    }

    /**
     * 向客户端内容传递一些信息。
     * @param value
     * @deprecated
     */
    @Deprecated
    public void setClientData(JSONObject value) {
        element.setClientData(value);
    }
    
    /**
     * 获取客户端内容对象。
     * @return JSONObject 客户端收到的json对象
     * @deprecated
     */
    @Deprecated
    public JSONObject getClientData(){
        return element.getClientData();
    }
    
    /**
     * 添加客户端的键值对象，
     * @param key 添加的客户端对象的键
     * @param value 添加的客户端对象的值
     * @deprecated
     */
    @Deprecated
    public void setClientObject(String key, JSONObject value) {
        element.setClientObject(key, value);
    }
    
    /**
     * 
     * 获取客户端对象的值。
     * @param key 获取的客户端对象的key
     * @return 获取的客户端对象的值
     * @deprecated
     */
    @Deprecated
    public JSONObject getClientObject(String key) {
        return this.element.getClientObject(key);
    }
    
    /**
     * 设置具备业务含义的自定义属性键值信息，用于服务端到客户端之间的消息传递
     * @param key 客户端获取自定义属性的key
     * @param value 客户端根据key获取的自定义属性
     */
    public void setCustomObject(String key, JSONObject value) {
        element.setCustomObject(key, value);
    }

    /**
     * 根据指定key获取客户端的具备业务含义的自定义属性
     * @param key {@link Widget#setCustomObject(String, JSONObject)}:中传入的key
     * @return 客户端根据key获取的自定义属性
     */
    public JSONObject getCustomObject(String key) {
        return this.element.getCustomObject(key);
    }
    
    
    /**
     * 移除子组件<br/>
     */
    public void clear(){
        // Once disposed, there is nothing to clear.
        if(isDisposed()){//如果是已经释放了的对象则直接返回
            return;
        }
        element.clear();
    }

    /**
     * 将该控件移动成为其兄弟中的第一个
     * @return 是否移动成功
     */
    public boolean moveFirst(){
        
        JWTUtil.checkWritePrivilege(element);
        UIElement srcElement = this.getUIElement();
        // The widget must already have a parent; moves only reorder siblings.
        UIElement parentElement = srcElement.getParent();

        int index = parentElement.indexOf(srcElement);
        // If the widget is already first nothing changes, and true is still returned.
        if(index == 0){
        }else{
            // The element is detached by index and reinserted at 0. Both calls pass false as their
            // extra argument, as in every move method here.
            parentElement.removeChild(index,false);
            parentElement.addChild(srcElement,0,false);
        }
        
        return true;
    }

    /**
     * 将该控件移动到target的前一个
     * @param target 兄弟控件
     * @return 是否移动成功
     */
    public boolean moveBefore(Widget target){
        
        JWTUtil.checkWritePrivilege(element);
        if(target == null){
            // A null target means moving to the end, not to the front.
            return this.moveLast();
        }
        UIElement srcElement = this.getUIElement();
        UIElement targetElement = target.getUIElement();
        UIElement parentElement = srcElement.getParent();
        // Only siblings under the same parent element can be reordered; otherwise nothing moves
        // and false is returned.
        if(parentElement != targetElement.getParent()){//如果双方无相同的父对象就不能在兄弟之间移动
            return false;
        }else{
            
            int srcIndex = parentElement.indexOf(srcElement);
            parentElement.removeChild(srcIndex,false);
            // The target's index is read after the source is removed, so it is right whichever
            // side the source started on. With [A,B,C,D], moving D before B gives [A,D,B,C], and
            // moving A before C gives [B,A,C,D].
            parentElement.addChild(srcElement,parentElement.indexOf(targetElement),false);

            return true;
        }
    }

    /**
     * 将该控件移动到target的后一个
     * @param target 兄弟控件
     * @return 是否移动成功
     */
    public boolean moveAfter(Widget target){
        
        JWTUtil.checkWritePrivilege(element);
        if(target == null){
            // A null target moves the widget to the front, the mirror of moveBefore.
            return this.moveFirst();
        }
        UIElement srcElement = this.getUIElement();
        UIElement targetElement = target.getUIElement();
        UIElement parentElement = srcElement.getParent();
        if(parentElement != targetElement.getParent()){//如果双方无相同的父对象就不能在兄弟之间移动
            return false;
        }else{
            int srcIndex =  parentElement.indexOf(srcElement);
            parentElement.removeChild(srcIndex,false);
            // The index is again re-read after removal, plus one. With [A,B,C,D], moving A after C
            // removes A, finds C at 1 and inserts at 2, giving [B,C,A,D].
            parentElement.addChild(srcElement,parentElement.indexOf(targetElement)+1,false);
            return true;
        }
    }

    /**
     * 将该控件移动成为其兄弟中的最后一个
     * @return 是否移动成功
     */
    public boolean moveLast(){
        JWTUtil.checkWritePrivilege(element);
        UIElement srcElement = this.getUIElement();
        UIElement parentElement = srcElement.getParent();
        
        int index = parentElement.indexOf(srcElement);
        int lastIndex = parentElement.getChildrenCount()-1;
        // If the widget is already last, no move is needed.
        if(index == lastIndex){
        }else{
            parentElement.removeChild(index,false);
            // -1 appends after the remaining siblings.
            parentElement.addChild(srcElement,-1,false);
        }
        
        return true;
    }
    
    /**
     * 获得控件的前一个兄弟控件
     * @return 控件，如果不存在则返回null
     */
    public Widget getPrev(){
        UIElement srcElement = getUIElement();
        if(srcElement.getPrev() ==null){
            return null;
        }else{
            // Assumes the sibling element is a WidgetElement.
            return ((WidgetElement) srcElement.getPrev()).getWidget();
        }
    }
    
    /**
     * 获得控件的后一个兄弟控件
     * @return 控件，如果不存在则返回null
     */
    public Widget getNext(){
        UIElement srcElement = this.getUIElement();
        if(srcElement.getNext() ==null){
            return null;
        }else{
            return ((WidgetElement) srcElement.getNext()).getWidget();
        }
    }

    /**
     * 获得该控件的父容器，如果父容器为虚拟根容器，将返回null
     * @return 父容器对象
     */
    public Widget getParent() {
        // This is overridable: TreeItem replaces it with the owning Tree, while the final
        // getActualParent always gives the direct parent element's widget.
        return this.getActualParent();
    }
    
    /**
     * 获得该控件的父容器，如果父容器为虚拟根容器，将返回null
     * @return 父容器对象
     */
    public final Widget getActualParent(){
        UIElement p = this.getUIElement().getParent();
        // Elements the constructor placed under the virtual root count as having no parent.
        if ( p == null || p instanceof VirtualRootElement){
            return null;
        }
        return ((WidgetElement)p).getWidget();
    }
    
    /**
     * 为该控件设置菜单
     * @param menu 菜单，为null时清除菜单
     */
    protected void setMenu (Menu menu){
        if (menu == null) {
            element.setMenuHandle(null);
        }else{
            // A non-null menu passes only its handle to the element.
            element.setMenuHandle(menu.getHandle());
        }
    }
    
    /**
     * @return null
     */
    SituationSPI getSituation(){
        // Always null here; subclasses in this package may override it.
        return null;
    }
    
    /**
     * Normalizes a group of mutually exclusive style bits. If none of them is set, int0 is added.
     * Each set bit, checked in argument order, then clears the whole group and keeps only itself,
     * so the first set argument wins. Bits outside the group pass through, and zero arguments add
     * nothing. With int0=4 and int1=2: 0 gives 4, 2 gives 2, 6 gives 4, and 10 gives 10.
     */
    static int checkBits (int style, int int0, int int1, int int2, int int3, int int4, int int5) {
        int mask = int0 | int1 | int2 | int3 | int4 | int5;
        if ((style & mask) == 0) style |= int0;
        if ((style & int0) != 0) style = (style & ~mask) | int0;
        if ((style & int1) != 0) style = (style & ~mask) | int1;
        if ((style & int2) != 0) style = (style & ~mask) | int2;
        if ((style & int3) != 0) style = (style & ~mask) | int3;
        if ((style & int4) != 0) style = (style & ~mask) | int4;
        if ((style & int5) != 0) style = (style & ~mask) | int5;
        return style;
    }

    /**
     * The state bit marking that data holds a table laid out as [plain value, key1, value1, key2,
     * value2, ...] instead of a plain value.
     */
    static final int KEYED_DATA = 1<<2;
    
    
    /**
     * 关联数组，用于用户存储控件数据。
     */
    private Object data;
    /**
     * 控件状态，使用二进制位处理不同的状态。
     */
    private int state ;
    
    /**
     * 将指定数据与该对象绑定，方便程序其他界面操作
     * @param data 绑定数据
     */
    public void setData(Object data) {

        JWTUtil.checkWritePrivilege(element);
        // While a table exists, the plain value lives in slot 0, so the keyed entries survive.
        if ((state & KEYED_DATA) != 0) {
            ((Object[]) this.data)[0] = data;
        } else {
            this.data = data;
        }
    }

    /**
     * 为控件分配关联数组key-value，并设置value值为指定值
     * @param key 键
     * @param value 值
     */
    public void setData (String key, Object value) {

        JWTUtil.checkWritePrivilege(element);
        // Null keys are reported through JWTUtil.error with code 4.
        if (key == null) error (4);

        /* Search the keys for the key. */
        int index = 1;
        Object [] table = null;
        if ((state & KEYED_DATA) != 0) {
            table = (Object[]) data;
            // index starts at 1 and steps by 2 over the key slots. If the key is absent it ends at
            // table.length, which the code below treats as not found.
            while (index < table.length) {
                if (key.equals(table [index])) break;
                index += 2;
            }
        }

        /* Set the key's value. */
        if (value != null) {
            if ((state & KEYED_DATA) != 0) {
                // When the key is not found, the table grows by one pair: [X,"k",v] becomes
                // [X,"k",v,"m",w] when "m" is added.
                if (index == table.length) {
                    Object [] newTable = new Object [table.length + 2];
                    System.arraycopy (table, 0, newTable, 0, table.length);
                    table = newTable;
                    data = newTable;
                }
            } else {
                // For the first key, the plain value moves to slot 0 of a new three-slot table (X
                // becomes [X,"k",v]) and the flag is set.
                table = new Object [3];
                table [0] = data;
                data = table;
                state |= KEYED_DATA;
            }
            // For an existing key, this overwrites its value in place.
            table [index] = key;
            table [index + 1] = value;
            return;
        }
        
        /* Remove the key. */
        if ((state & KEYED_DATA) != 0) {
            // Removing an absent key, or any key while no table exists, changes nothing.
            if (index != table.length) {
                int length = table.length - 2;
                // Only slot 0 would remain, so the table is dropped, data becomes the plain value
                // again and the flag is cleared.
                if (length == 1) {
                    data = table [0];
                    state &= ~KEYED_DATA;
                } else {
                    Object [] newTable = new Object [length];
                    System.arraycopy (table, 0, newTable, 0, index);
                    // Keeps the slots before the pair and shifts the later ones down. Removing "k"
                    // from [X,"k",v,"m",w] (index 1, new length 3) keeps [X] and then appends the
                    // two slots from index 3, giving [X,"m",w].
                    System.arraycopy (table, index + 2, newTable, index, length - index);
                    data = newTable;
                }
            }
        }
    }

    /**
     * 获得关联的对象数据。
     * @return 绑定的对象
     */
    public Object getData() {

        JWTUtil.checkReadPrivilege(element);
        // While a table exists, the plain value is slot 0.
        return (state & KEYED_DATA) != 0 ? ((Object[]) data) [0] : data;
    }

    /**
     * 获得关联数据数组中的指定键的数据
     * @param key 数组中的键
     * @return 指定键的值
     */
    public Object getData (String key) {

        JWTUtil.checkReadPrivilege(element);
        if (key == null) error (4);
        if ((state & KEYED_DATA) != 0) {
            Object [] table = (Object []) data;
            // Scans only the key slots (odd indexes); each value sits right after its key. An
            // absent key or no table gives null.
            for (int i=1; i<table.length; i+=2) {
                if (key.equals (table [i])) return table [i+1];
            }
        }
        return null;
    }
    


    void error(int code) {
        JWTUtil.error(code);
    }

    /**
     * 给控件设置背景色
     * @param color 颜色
     */
    public void setBackground(Color color) {
        // All six appearance setters follow this pattern. getCssStyles supplies the styles object,
        // creating it if needed; one property is changed; and the object is set back on the
        // element.
        CssStyles cssStyles = this.getCssStyles();
        cssStyles.setBackground("", color);
        this.setCssStyles(cssStyles);
    }

    /**
     * 给控件设置前景色
     * @param color 颜色
     */
    public void setForeground(Color color) {
        CssStyles cssStyles = this.getCssStyles();
        cssStyles.setForeground("", color);
        this.setCssStyles(cssStyles);
    }
    
    /**
     * 给控件设置背景图
     * @param image 图片对象
     */
    public void setBackimage(ImageDescriptor image) {
        CssStyles cssStyles = this.getCssStyles();
        cssStyles.setBackimage("", image);
        this.setCssStyles(cssStyles);
    }

    /**
     * 给控件设置字体
     * @param font 字体对象
     */
    public void setFont(Font font) {
        CssStyles cssStyles = this.getCssStyles();
        cssStyles.setFont("", font);
        this.setCssStyles(cssStyles);    
    }

    /**
     * 给控件设置光标
     * @param cursor 光标对象
     */
    public void setCursor(Cursor cursor) {
        CssStyles cssStyles = this.getCssStyles();
        cssStyles.setCursor("", cursor);
        this.setCssStyles(cssStyles);        
    }

    /**
     * 给控件设置边框
     * @param border 边框对象
     */
    public void setBorder(CBorder border) {
        CssStyles cssStyles = this.getCssStyles();
        cssStyles.setBorder("", border);
        this.setCssStyles(cssStyles);
    }

    /********************************客户端的事件处理回调**************************************************/
    
    /**
     * 添加客户端事件处理
     * @param eventType 触发元素的事件类型 
     * @param file 依赖的客户端脚本文件，不可以为null
     * @param name 回调的方法名（客户端函数名）
     * @return 注册的脚本描述对象的id值
     * @deprecated
     */
    @Deprecated
    public String addClientEventHandler(String eventType, JsFileDescriptor file, String name) {
        // The deprecated event variant rejects a null script file with JWTException.
        if(file == null){
            throw new JWTException("脚本文件是null......");
        }
        ClientScriptDescriptor script = new ClientScriptDescriptor(eventType, file, name);
        this.element.addClientEventHandler(script);
        // The returned id is what removeClientEventHandler takes to undo this registration.
        return script.getId();
    }
    /**
     * 添加客户端消息处理，用于服务端向客户端传递消息
     * @param messageType 消息类型，客户端区分消息的依据
     * @param file 依赖的客户端脚本文件
     * @param name 回调的方法名（客户端函数名）
     * @return 注册的脚本描述对象的id值
     * @deprecated
     */
    @Deprecated
    public String addClientMessageHandler(String messageType, JsFileDescriptor file, String name) {
        ClientScriptDescriptor client = new ClientScriptDescriptor(messageType, file, name);
        this.element.addClientMessageHandler(client);
        return client.getId();
    }
    
    /**
     * 添加客户端事件处理
     * @param eventType 触发元素的事件类型 
     * @param name 回调方法
     * @return 注册的脚本描述对象的id值
     */
    public String addClientEventHandler(String eventType, String name) {
        ClientScriptDescriptor script = new ClientScriptDescriptor(eventType, name);
        this.element.addClientEventHandler(script);
        return script.getId();
    }

    /**
     * 添加客户端消息处理，用于服务端向客户端传递消息
     * @param messageType 消息类型，客户端区分消息的依据
     * @param name 回调方法
     * @return 注册的脚本描述对象的id值
     */
    public String addClientMessageHandler(String messageType, String name) {
        ClientScriptDescriptor client = new ClientScriptDescriptor(messageType, name);
        this.element.addClientMessageHandler(client);
        // The returned id is what removeClientMessageHandler takes to undo this registration.
        return client.getId();
    }

    /** 
     * 根据ID，删除已经存在的元素的client事件监听器
     * @param id 
     */
    public void removeClientEventHandler(String id){
        element.removeClientEventHandler(id);
    }
    
    /** 
     * 根据ID，删除已经存在的元素的client消息处理
     * @param id 
     */
    public void removeClientMessageHandler(String id) {
        this.element.removeClientMessageHandler(id);
    }

    
    /**
     * 通知客户端执行动作
     */
    public void notifyClientAction() {
        this.element.notifyClientAction();
    }

    

}
