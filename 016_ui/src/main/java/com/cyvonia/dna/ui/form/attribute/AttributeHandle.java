/*
 * Routes XML attribute values onto widgets. A static registry maps each attribute name to its
 * Attribute handler and is filled once by the static initializer. handle looks up the handler for
 * a name and lets it apply the value; unknown names are logged unless they are on the exception
 * list. trySetAttribute sets a value by reflectively calling a named one-argument public method on
 * the widget.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 属性处理机,是其它每个属性处理机的入加点
 *
 */
public class AttributeHandle {

	/**
	 * Keyed by getAttributeName(); the map is public and mutable, so handlers can be added or
	 * replaced from outside.
	 */
	public static Map<String,Attribute<?>> map = new HashMap<String,Attribute<?>>();
	
	/**
	 * Comma-terminated list of names that are not reported when unhandled; every entry must end
	 * with a comma for the lookup in handle to match.
	 */
	private static String EXCEPT = "xmlns,";
	
	
	static{
		
		/*******************主要包括style属性设置******************/
		registe(new FontAttribute());
		registe(new BackgroundAttribute());
		registe(new ForegroundAttribute());
		registe(new BorderAttribute());
		registe(new CssClassNameAttribute());
		registe(new BackImageAttribute());
		registe(new CursorAttribute());
		
		/*******************主要包括维度信息和事件监听************/
		registe(new OnInitedAttribute());
		registe(new OnDisposedAttribute());
		registe(new IDAttribute());
		registe(new StyleAttribute());
		
		/*******************主要包括相关控件属性设置*************/
		registe(new TooltipTextAttribute());
		registe(new TextAttribute());
		registe(new ImageAttribute());
		registe(new OnActionAttribute());
		registe(new OnSelectedAttribute());
		registe(new OnSelectionChangingAttribute());
		registe(new OnCheckAttribute());
		registe(new OnChangeAttribute());
		registe(new OnWindowAttribute());
		registe(new OnExpandedAttribute());
		registe(new OnCollapsedAttribute());
		registe(new LayoutDataAttribute());
		
		/*******************主要包括非表现属性，如可用等***************/
		registe(new EnabledAttribute());
		registe(new VisibleAttribute());
		registe(new HeightAttribute());
		registe(new WidthAttribute());
		registe(new XAttribute());
		registe(new YAttribute());
		
		registe(new OnClickAttribute());
		registe(new OnDbClickAttribute());
		registe(new OnDroppedAttribute());
		registe(new OnFocusGainedAttribute());
		registe(new OnFocusLostAttribute());
		
		registe(new MenuAttribute());
		
		registe(new LayoutAttribute());
		registe(new ShowPageAttribute());
		registe(new WeightsAttribute());
		
		registe(new ScrollAttribute());
		registe(new VScrollAttribute());
		
		registe(new SelectionStartAttribute());
		registe(new SelectionEndAttribute());
		registe(new MaxLengthAttribute());
		registe(new EditableAttribute());
		
		registe(new DescriptionAttribute());
		registe(new RegExpAttribute());
		
		registe(new PanelHeightAttribute());
		registe(new PanelWidthAttribute());
		registe(new DownButtonVisibleAttribute());
		registe(new PanelVisibleAttribute());
		registe(new OnPopupAttribute());
		//Spinner控件
		registe(new MaxSizeAttribute());
		
		registe(new ImageBorderAttribute());
		//选择性控件
		registe(new CheckAttribute());
		
		registe(new MaximumAttribute());
		registe(new MinimumAttribute());

		registe(new ValueAttribute());
	}
	
	/**
	 * 注册相应的属性处理机
	 * @param attribute
	 */
	public static void registe(final Attribute<?> attribute){
		// A handler whose name is already registered replaces the earlier one.
		map.put(attribute.getAttributeName(), attribute);
	}
	
	/**
	 * 属性处理机的入加点
	 * @param widget
	 * @param attr
	 * @param value
	 * @param ele
	 * @param formRuntime
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Widget> void handle(final T widget,final String attr,final String value,
			final XMLElement ele,final FormRuntime formRuntime){
		// The widget's type is not checked here. Callers must pass the type the handler expects,
		// e.g. a Text for "description"; otherwise a ClassCastException is thrown.
		final Attribute<T> attribute = (Attribute<T>) map.get(attr);
		if (attribute != null){
			attribute.setAttribute(widget, value, ele, formRuntime);
			return;
		}
		// The appended comma matches whole names: "xmlns" finds "xmlns," and is silenced, while
		// "foo" is logged.
		if ((EXCEPT.indexOf(new StringBuilder().append(attr).append(",").toString())) == -1){
			LogUtil.log(new StringBuilder().append("没有属性").append(attr).append("的处理器").toString());
		}
	}
	
	public static void trySetAttribute(Widget widget,String methodName,Class<?> valueClass,Object value) throws Exception{
		// With no explicit type, the value's runtime class is used, so the value must be non-null.
		// The method must then declare exactly that class; for example, an Integer value does not
		// match an int parameter.
		if (valueClass == null){
			valueClass = value.getClass();
		}
		try {
			// getMethod finds only public methods, including inherited ones.
			final Method m = widget.getClass().getMethod(methodName,valueClass);
			m.invoke(widget, value);
		} catch (final SecurityException e) {
			// Lookup failures surface as a plain Exception. Exceptions thrown by invoke, such as
			// InvocationTargetException wrapping the setter's own error, propagate as they are.
			throw new Exception();
		} catch (final NoSuchMethodException e) {
			throw new Exception();
		}
	}
}
