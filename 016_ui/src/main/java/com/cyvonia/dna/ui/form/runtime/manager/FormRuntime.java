/*
 * Binds a form's XML description to live widgets, in one of two modes. In runtime mode it takes an
 * existing form and its controls object, fetches the cached description from FormRuntimeManager
 * and hands the Controls element and itself to WidgetHandle. In design mode it wraps a bare
 * controls fragment into a full description, strips event-handler attributes and builds onto a new
 * FormDesignAdapter. The listener, menu and id maps start empty and are filled through its put and
 * set methods. In design mode the create, update and remove methods edit the built widgets by id.
 * Text lookups turn InfoDefine references into display text.
 */
package com.cyvonia.dna.ui.form.runtime.manager;

import com.cyvonia.dna.core.def.info.InfoDefine;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.common.internal.XMLFile;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.form.runtime.producer.WidgetHandle;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Form;
import com.cyvonia.dna.ui.wt.widgets.FormControls;
import com.cyvonia.dna.ui.wt.widgets.Widget;
import com.cyvonia.util.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 表单文件的运行时
 */
public class FormRuntime {
   
	/**
	 * 生成的表单对象
	 */
	private Form<?> form;
	/**
	 * 生成的表单控件组集合对象
	 */
	private FormControls controls;

	/**
	 * 表示xml描述文件结构的元素
	 */
	private XMLElement xml;

	/**
	 * 控件组集合在xml描述文件中的根元素
	 */
	private XMLElement xmlControls;
	/**
	 * 菜单集合在xml描述文件中的根元素
	 */
	private XMLElement xmlMenus;

	/**
	 * 常量，表示控件组集合的标签名字
	 */
	private static String CONTROLSTAG ="Controls";
	/**
	 * 常量，表示菜单集合的根标签名字
	 */
	private static String MENUSTAG ="Menus";
	
	/**
	 * 保存控件上事件的监听者
	 */
	private Map<Widget,Map<String,Object>> widgetListener;

	/**
	 * 保存菜单与控件的关联
	 */
	private Map<String,Vector<Widget>> menus;
	
	/**
	 * Widgets by id. setControl is the only place that adds entries, and only in design mode, so
	 * at runtime getWidget and the create, update and remove methods find nothing.
	 */
	private Map<String,Widget> widgets;
	
	/**
	 * True only when the design constructor is used. It chooses between the id map and reflective
	 * field assignment in setControl, and between IDE default text and localized text.
	 */
	private boolean isDesign;

	/**
	 * Pattern given to removeAttributeMatch. Read as a regular expression it matches attribute
	 * names such as onClick.
	 */
	private String LISTENERS = "on\\w+";

	/**
	 * The inner map is created on a widget's first listener; a second put under the same name
	 * replaces the earlier listener.
	 */
	public void putListener(Widget widget,String name,Object listener){
		if(!widgetListener.containsKey(widget)){
			widgetListener.put(widget, new HashMap<String, Object>());
		}
		((Map<String,Object>)widgetListener.get(widget)).put(name, listener);
	}
	/**
	 * Returns null both for a widget with no listeners and for a name that widget has no listener
	 * under.
	 */
	public Object getListener(Widget widget,String name){
		if(!widgetListener.containsKey(widget)){
			return null;
		}
		return ((Map<String,Object>)widgetListener.get(widget)).get(name);
	}
	
	public boolean isDesign() {
	    return isDesign;
	}
	
	/**
	 * 创建运行时对象时，提供表单对象和控件组集合对象
	 * @param form 表单对象
	 * @param controls 控件组集合对象
	 */
	public FormRuntime(Form<?> form,FormControls controls){
	    this.form = form;
        this.controls = controls;
        this.isDesign = false;
        
        // 获取表单对应的XML元素内容
        xml= FormRuntimeManager.getInstance().getXMLElement(form);
        // 获取控件组元素
        xmlControls = xml.getElementsByTagName(CONTROLSTAG)[0];
        // 获取菜单元素
        try {
            // With no Menus element the exception is swallowed and xmlMenus stays null.
            xmlMenus = xml.getElementsByTagName(MENUSTAG)[0];// 可能出现没有菜单定义的情况
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        
        // 控件上的事件监听
        widgetListener = new HashMap<Widget,Map<String,Object>>();
        menus = new HashMap<String,Vector<Widget>>();
        widgets = new HashMap<String,Widget>();

        // 适配控件和初始化控件事件监听
        WidgetHandle.handle(xmlControls, null, this);
	}
	
	/**
	 * Design constructor: it builds its own form on the parent instead of receiving one and leaves
	 * controls null, which setControl's design branch never touches.
	 */
	public FormRuntime(Composite parent, String controlsXML) {
	    form = new FormDesignAdapter(parent);
        isDesign = true;
        // prepareXML guarantees a Menus element, so the lookup for it below finds one.
        xml = new XMLFile(prepareXML(controlsXML)).getRootElement();
        xmlControls = xml.getElementsByTagName(CONTROLSTAG)[0];
        // 对于模拟运行，需要去掉事件处理方法的消息
        xmlControls.removeAttributeMatch(LISTENERS);
        xmlMenus = xml.getElementsByTagName(MENUSTAG)[0];
        widgetListener = new HashMap<Widget,Map<String,Object>>();
        menus = new HashMap<String,Vector<Widget>>();
        widgets = new HashMap<String,Widget>();

        // 适配控件和初始化控件事件监听
        WidgetHandle.handle(xmlControls, null, this);
    }
	
	/**
	 * Returns null for unknown ids.
	 */
	public Widget getWidget(String id) {
	    return widgets.get(id);
	}
	
	/**
	 * Builds one control from its XML under the widget with parentId, or under the form when
	 * parentId is null. It then moves the new widget right after prevId's widget, or to the first
	 * position when prevId is null. Every failure is reported with parentId.
	 */
	public void createControl(String parentId, String prevId, String controlInfo)
        throws FormWidgetNotFoundException {
	    XMLElement element = new XMLFile(controlInfo).getRootElement();
        element.removeAttributeMatch(LISTENERS);
        Widget parent = null;
        if (parentId != null) {
            parent = widgets.get(parentId);
        } else {
            parent = form;
        }
	    // A parentId that is not in the map also arrives here as null and ends in the last
	    // exception.
	    if (parent != null) {
	        WidgetHandle.handle(element, parent, this);
            // The new widget is found only if building put it into widgets under the root
            // element's id.
            String id = element.getId();
            Widget curr = widgets.get(id);
            if (curr != null) {
                if (prevId != null) {
                    Widget prev = widgets.get(prevId);
                    if (prev != null) {
                        curr.moveAfter(prev);
                    } else {
                        // At this point the new widget has already been built but not moved.
                        throw new FormWidgetNotFoundException(parentId);
                    }
                } else {
                    curr.moveFirst();
                }
            } else {
                throw new FormWidgetNotFoundException(parentId);
            }
	    } else {
	        throw new FormWidgetNotFoundException(parentId);
	    }
	}
	
	/**
	 * The map entry is removed first and the widget is then disposed. An unknown id throws with
	 * that id.
	 */
	public void removeControl(String id) throws FormWidgetNotFoundException {
	    Widget target = widgets.get(id);
        if (target != null) {
            widgets.remove(id);
            target.dispose();
        } else {
            throw new FormWidgetNotFoundException(id);
        }
	}
	
	/**
	 * Replaces a widget in place. Its parent and neighbours are captured before disposal, the new
	 * XML is built under the same parent, and the result goes back after the old previous sibling,
	 * or before the old next sibling when it was first.
	 */
	public void updateControl(String id, String controlInfo) 
        throws FormWidgetNotFoundException {
	    Widget curr = widgets.get(id);
        if (curr != null) {
            Widget prev = curr.getPrev();
            Widget parent = curr.getParent();
            Widget next = curr.getNext();
            // Removed before rebuilding, so the lookup below can only see the newly registered
            // widget and not the disposed one.
            widgets.remove(id);
            curr.dispose();
            
            XMLElement element = new XMLFile(controlInfo).getRootElement();
            element.removeAttributeMatch(LISTENERS);
            WidgetHandle.handle(element, parent, this);
            // The new XML must carry the same id. A different id leaves this null and throws after
            // the old widget is already disposed.
            curr = widgets.get(id);
            if (curr != null) {
                if (prev != null) {
                    curr.moveAfter(prev);
                } else if (next != null) {
                    curr.moveBefore(next);
                }
                // The layout is refreshed only for composite parents.
                if (parent instanceof Composite) {
                    ((Composite)parent).layout();
                }
            } else {
                throw new FormWidgetNotFoundException(id);
            }
        } else {
            throw new FormWidgetNotFoundException(id);
        }
	}
	
	/**
	 * For "<Controls/>" the result is "<Form><Controls/><Menus></Menus></Form>".
	 */
	private String prepareXML(String controlsXML) {
	    StringBuffer sb = new StringBuffer();
	    sb.append("<Form>");
	    sb.append(controlsXML);
	    sb.append("<Menus></Menus>");// 上层由于只是控件信息，没有菜单信息，需要补上
	    sb.append("</Form>");
	    return sb.toString();
	}
	
	/**
	 * 保存菜单和控件的关联
	 * @param menuName 菜单的名字
	 * @param own 控件的句柄
	 */
	public void putMenu(String menuName,Widget own){
		// Each menu name collects its widgets in the order they were added, duplicates included.
		Vector<Widget> temp = (Vector<Widget>) menus.get(menuName);
		if(temp == null){
			temp = new Vector<Widget>();
			menus.put(menuName, temp);
		}
		temp.add(own);
	}

	/**
	 * 获取某个菜单对应的控件们
	 * @param menuName 菜单名字
	 * @return 与菜单对应的控件
	 */
	public Widget[] getMenu(String menuName){
		Vector<Widget> temp = (Vector<Widget>) menus.get(menuName);
		if(temp == null){
			// An unknown menu name gives an empty array, never null.
			return new Widget[0];
		}else{
			return (Widget[]) temp.toArray(new Widget[0]);
		}
	}
	
	/**
	 * 将一个widget设置到控件组集合中
	 * @param name 在控件组集合中的成员变量名字
	 * @param value 控件
	 */
	public void setControl(String name,Widget value){
		// Design mode keys the widget by name in the id map. Runtime mode assigns it to the public
		// field of that name on the controls object, because getField finds only public fields.
		if (isDesign) {
		    widgets.put(name, value);
		} else {
		    try {
    			Field f = controls.getClass().getField(name);
    			f.set(this.controls, value);
    		} catch (SecurityException e) {
    			// A reflection failure such as a missing or non-public field is only logged, and
    			// the widget stays unassigned.
    			LogUtil.log(e);
    		} catch (NoSuchFieldException e) {
    			LogUtil.log(e);
    		} catch (IllegalArgumentException e) {
    			LogUtil.log(e);
    		} catch (IllegalAccessException e) {
    			LogUtil.log(e);
    		}
		}
	}

	/**
	 * Null becomes an empty string. A recognized InfoDefine reference resolves to the IDE default
	 * in design mode and to the localized value at runtime. Any other text goes through
	 * parseNormalText.
	 */
	public String getTransferredText(String text) {
        if(text == null){
            return "";
        }
        if(isDesign){
        	if(RuntimeUtil.judgeInfoDefine(text)){
        		return EngineTools.getInfoDefineDefaultTextByIDE(RuntimeUtil.parseInfoDefine(text));
        	}else{
        		return RuntimeUtil.parseNormalText(text);
        	}
        	
        }else{
            if(RuntimeUtil.judgeInfoDefine(text)){
        		return getDefineInfoValue(RuntimeUtil.parseInfoDefine(text));
        	}else{
        		return RuntimeUtil.parseNormalText(text);
        	}
        }
	}
	
    /**
     * 取出InfoDefine字段在当前上下文中本地化后的值
     * 
     * @param classAndField
     *            类名与字段名，以最后一个点分隔
     * @return 本地化后的值，无法取得时返回原文本
     */
	private String getDefineInfoValue(String classAndField){
		if(StringUtils.isEmpty(classAndField)){
            return "";
        }
		//假定截取时总是将最后一段当做字段名的，其余部分按类名算
        if(classAndField.indexOf('.') ==-1 || classAndField.endsWith(".")){
        	// Without a dot, or with a trailing dot, the text cannot be split into class and
        	// field, so it is logged and returned unchanged.
        	LogUtil.log("不正确的InfoDefine："+classAndField);
        	return classAndField;
        }else{
        	try{
        		// For "a.b.Msgs.TITLE" lastDot is 8, which gives class "a.b.Msgs" and field
        		// "TITLE".
        		int lastDot =classAndField.lastIndexOf('.');
                String className =classAndField.substring(0,lastDot);
                String fieldName =classAndField.substring(lastDot+1);
                // Loaded through the form class's loader, so the class must be visible from there.
                Class<?> groupClazz =form.getClass()
                	.getClassLoader().loadClass(className);
                // The field is read on the instance that the context returns for the class; for a
                // static field Java ignores that instance.
                Object group = form.getContext().get(groupClazz);
                // getDeclaredField sees only fields declared by this class itself, not inherited
                // ones.
                Field infoField =groupClazz.getDeclaredField(fieldName);
                Object info =infoField.get(group);
                // A value that is not an InfoDefine fails the cast and falls to the catch, which
                // returns the raw reference.
                return form.getContext().localize((InfoDefine)info);
        	}catch(Exception e){
        		LogUtil.log(e);
        		return classAndField;
        	}
        }        
    }

    /**
	 * 返回控件组XML描述的根节点
	 * @return XML的跟节点的元素对象
	 */
	public XMLElement getXmlControls(){
		return xmlControls;
	}
	
	/**
	 * 返回菜单XML描述的根节点
	 * @return XML描述的根节点的元素对象
	 */
	public XMLElement getXmlMenus(){
		// Null when a runtime-mode description has no Menus element.
		return xmlMenus;
	}
	/**
	 * 取出表单的对象
	 * @return 表单的对象
	 */
	public Form<?> getForm(){
		return form;
	}
}
