/*
 * Builds the outer HTML element for a control. It opens a div or iframe tag and writes the element
 * id, the CSS class list, optional extra attributes, a tooltip title and an inline style carrying
 * bounds, CSS styles and hiding. It then hands over to the subclass's doCreateHtml for the inner
 * content before closing the tag. Subclasses adjust the output through the overridable hooks for
 * tag, classes, bounds, attributes, style and tooltip. The tag name chosen at the start is reused
 * for the closing tag, so both always match.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ControlAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.LinkedList;
import java.util.List;

public abstract class ControlHtmlCreator<TControlElement extends ControlElement>
		extends WidgetHtmlCreator<TControlElement> {
	/**
	 * 渲染规则:控件标签+id+class+属性+内部样式,再追加子类特定的html
	 */
	@Override
	public void createHtml(TControlElement element,
			TagBuilder builder) {

		builder.write("<");
		String tagName = getElTag(element, builder);
		builder.write(tagName);

		// On iOS a bare onclick attribute is added to the tag; the same platform check further
		// down also adds a transparent tap highlight color to the style.
		if (Display.getCurrent().isIOS()) {
			builder.write(" onclick");
		}

		builder.write(" id='");
		builder.write(element.getEid());
		builder.write("' ");

		builder.write("class='");
		// The first class name is written as is and each later one is preceded by a space, so
		// [button, disabled] becomes class='button disabled'.
		List<String> cssName = getClassNames(element);
		for (int i = 0; i < cssName.size(); i++) {
			if (i == 0) {
				builder.write(cssName.get(i));
			} else {
				builder.write((new StringBuilder(" ")).append(cssName.get(i))
						.toString());
			}
		}
		builder.write("'");

		String attri = getElAttribute(element);
		if (attri != null && attri.length() > 0) {
			builder.write(' ');
			builder.write(attri);
		}
		String toolTip = getToolTipText(element);
		if (toolTip != null && toolTip.length() > 0) {
			builder.getAttributeCreator().setTitle(toolTip);
		}
		builder.write(" style=\"");
		if (Display.getCurrent().isIOS()) {
			builder.write("-webkit-tap-highlight-color: rgba(0,0,0,0);");
		}
		Rectangle bounds = getControlBounds(element);
		// Bounds, renderCssStyles and the display:none rule all write into the style attribute
		// that is still open here.
		builder.getStyleCreator().setBounds(element, bounds);
		renderCssStyles(element, builder);
		/* visible为false时隐藏控件 */
		Boolean visible = element.isVisible();
		// Only an explicit false hides the control; a null visibility leaves the display
		// unchanged.
		if (visible != null && !(visible)) {
			builder.getStyleCreator().setDisplay("none");
		}
		String elStyles = getElStyle(element);
		if (elStyles != null) {
			builder.write(' ');
			builder.write(elStyles);
		}

		// Closes the style attribute and the opening tag; doCreateHtml should write only inner
		// content, because the matching closing tag follows it.
		builder.write("\">");
		/* 追加其他特定实现的html */
		doCreateHtml(element, builder);
		builder.write("</");
		builder.write(tagName);
		builder.write(">");

		
	}

	/* 获取控件的class名称 */
	protected List<String> getClassNames(TControlElement element) {
		List<String> className = new LinkedList<String>();
		String control = getCssClassName(element);
		className.add(control);
		// A disabled element gets the extra class 'disabled' after its main CSS class.
		if (!element.isEnabled()) {
			className.add("disabled");
		}
		return className;
	}

	/* 子类实现该方法完成Html的渲染 */
	protected abstract void doCreateHtml(TControlElement element,
			TagBuilder builder);

	/**
	 * 计算控件的坐标系统，其他个性化的css样式在{@link #getElStyle}中补充
	 * 
	 * @param element
	 * @return 为标签设置默认的坐标系统
	 */
	protected Rectangle getControlBounds(TControlElement element) {
		return element.getRectangle();
	}

	/* 获取控件映射的标签 */
	protected String getElTag(TControlElement element, TagBuilder builder) {
		ControlAdapter adapter = getControlAdapter(element);
		// The adapter registered for the element's class decides whether the control is rendered
		// as an iframe; otherwise a div is used.
		if (adapter.isRenderByIframe(element)) {
			return "iframe";
		} else {
			return "div";
		}
	}

	/* 获取控件的渲染逻辑 */
	protected ControlAdapter getControlAdapter(TControlElement element) {
		return (ControlAdapter<ControlElement>) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(element.getClass());
	}

	/**
	 * 获取当前控件映射标签的内部样式,子类可补充写入标签style属性中的css
	 */
	protected String getElStyle(TControlElement element) {
		return null;
	}

	/**
	 * 获取特定控件映射标签的属性，比如，如果是一个iframe，它需要一个地址
	 */
	protected String getElAttribute(TControlElement element) {
		return null;
	}

	protected String getToolTipText(TControlElement widgetElement) {
		String toolTipText = widgetElement.getToolTipText();
		if (toolTipText == null) {
			return null;
		}
		// Null text yields null, so createHtml skips the title; any other text is passed through
		// ScriptTransform.parseString.
		return ScriptTransform.parseString(toolTipText);
	}
}
