/*
 * Resolves a widget element's style property (foreground, font, cursor, background, background
 * image, border) by searching its CSS style data. Each public getter casts the result of
 * findProperty, which first looks for a name qualified by a suffix derived from the element's
 * mode, and otherwise for the bare name. Each lookup checks the element's own CssStyles, then its
 * CSS class definitions from the last name to the first, following their extend names. When
 * inherit is true, it repeats the search on parent WidgetElements. Class definitions come from the
 * current Display's container, so lookups need a current Display.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

/**
 * 样式查找器
 * 
 */
public class CssStyleFinder {

    /**
     * 取得前景
     * 
     * @param widgetElement
     *            元素
     * @return 前景色
     */
    public static Color getForeground(final WidgetElement widgetElement, final boolean inherit) {
        // The cast throws ClassCastException if the value stored under this name is not a Color.
        return (Color)findProperty(widgetElement, "foreground", inherit);

    }

    /**
     * 取得前景
     * 
     * @param widgetElement
     *            元素
     * @return 前景色
     */
    public static Color getForeground(final WidgetElement widgetElement) {
        // Defaults to no inheritance; the two-argument form with true walks up through parent
        // widget elements.
        return getForeground(widgetElement, false);
    }

    /**
     * 取得字体
     * 
     * @param widgetElement
     *            元素
     * @return 字体
     */
    public static Font getFont(final WidgetElement widgetElement) {
        return getFont(widgetElement, false);

    }

    /**
     * 取得字体
     * 
     * @param widgetElement
     *            元素
     * @return 字体
     */
    public static Font getFont(final WidgetElement widgetElement, final boolean inherit) {
        return (Font)findProperty(widgetElement, "font", inherit);

    }

    /**
     * 取得鼠标样式
     * 
     * @param widgetElement
     *            元素
     * @return 鼠标样式
     */
    public static Cursor getCursor(final WidgetElement widgetElement) {
        return getCursor(widgetElement, false);

    }

    /**
     * 取得鼠标样式
     * 
     * @param widgetElement
     *            元素
     * @return 鼠标样式
     */
    public static Cursor getCursor(final WidgetElement widgetElement, final boolean inherit) {
        return (Cursor)findProperty(widgetElement, "cursor", inherit);

    }

    /**
     * 取得背景
     * 
     * @param widgetElement
     *            元素
     * @return 背景色
     */
    public static Color getBackground(final WidgetElement widgetElement) {
        // Background, background image and border are always looked up without inheritance.
        return (Color)findProperty(widgetElement, "background", false);

    }

    /**
     * 取得背景图片
     * 
     * @param widgetElement
     *            元素
     * @return 图片
     */
    public static ImageDescriptor getBackgroundImage(final WidgetElement widgetElement) {
        return (ImageDescriptor)findProperty(widgetElement, "backimage", false);

    }

    /**
     * 取得边框
     * 
     * @param widgetElement
     *            元素
     * @return 边框
     */
    public static CBorder getBorder(final WidgetElement widgetElement) {
        return (CBorder)findProperty(widgetElement, "border", false);

    }

    /**
     * 根据元素模式查找属性值，找不到时再按不带状态后缀的样式名查找
     * 
     * @param widgetElement
     * @param propertyname
     * @param inherit
     * @return
     */
    private static Object findProperty(final WidgetElement widgetElement, final String propertyname, final boolean inherit) {
        // The mode is turned into a state suffix first, so a mode-specific entry is preferred over
        // the plain property.
        return findProperty(widgetElement, propertyname, CssStyleFinder.getModeStateSuffix(widgetElement.getMode()), inherit);
    }

    /**
     * 根据样式查找属性值
     * 
     * @param widgetElement
     *            widgetElement
     * @param propertyname
     *            propertyname
     * @param stateSuffix
     *            stateSuffix
     * @param inherit
     *            inherit
     * @return Object
     */
    private static Object findProperty(final WidgetElement widgetElement, final String propertyname, final String stateSuffix, final boolean inherit) {
        Object value = doFindProperty(widgetElement, propertyname, stateSuffix, inherit);
        // When the suffix is empty (mode 0), the first search already used the bare name, so the
        // fallback search is skipped.
        if (value == null && stateSuffix.length() > 0) {
            // 从基本查找一次。
            value = doFindProperty(widgetElement, propertyname, "", inherit);
        }
        return value;
    }

    /**
     * 查找属性，如为继承属性且未找到，则继续向父元素查找属性
     * 
     * @param widgetElement
     *            widgetElement
     * @param propertyname
     *            propertyname
     * @param inherit
     *            inherit
     * @param stateSuffix
     *            stateSuffix
     * @return Object
     */
    private static Object doFindProperty(final WidgetElement widgetElement, final String propertyname, final String stateSuffix, final boolean inherit) {
        Object value = null;
        CssStyles cssStyle = null;
        if (widgetElement != null) {
            /*
             * 首先查找自己的内敛样式表，如找不到继续查找自己的外部样式表
             */
            cssStyle = widgetElement.getCssStyles();
        }
        // Inline styles on the element win over any class style.
        if (cssStyle != null) {
            value = CssStyleFinder.getProperty(cssStyle, propertyname, stateSuffix);
        }
        if (value == null) {
            String[] classStyles = widgetElement.getCssClassNames();
            // Classes are scanned from the last name to the first, so a later class in the list
            // takes precedence over an earlier one. The first non-null value stops the scan.
            for (int i = classStyles.length - 1; i >= 0; i--) {
                String classStylename = classStyles[i];
                CssStylesDefine classStyle = CssStyleFinder.getCssStylesDefineFromStyleSheets(classStylename);
                if (classStyle != null) {
                    value = CssStyleFinder.findPropertyInStylesheet(classStyle, propertyname, stateSuffix);
                    if (value != null) {
                        break;
                    }
                }
            }
        }
        // The recursion keeps the same suffix and passes inherit true. The walk stops at the first
        // ancestor that supplies the value, or at a parent that is not a WidgetElement.
        if (inherit && value == null) {
            /*
             * 如支持继承且未找到设置，则向父元素继续查找
             */
            WidgetElement parentWidgetElement = getParentElement(widgetElement);
            if (parentWidgetElement != null) {
                value = doFindProperty(parentWidgetElement, propertyname, stateSuffix, true);
            }
        }
        return value;
    }

    /**
     * 取widgetElement的父元素，只能为WidgetElment
     * 
     * @param widgetElement
     *            widgetElement
     * @return WidgetElement
     */
    private static WidgetElement getParentElement(final WidgetElement widgetElement) {
        UIElement parentElement = widgetElement.getParent();
        // A missing parent fails instanceof, just as a parent of another UIElement type does, so
        // either case ends the inheritance chain by returning null.
        if (parentElement instanceof WidgetElement) {
            return (WidgetElement)parentElement;
        }
        return null;
    }

    /**
     * 查找STYLEsheet中的属性
     * 
     * @param styleDefine
     *            styleDefine
     * @param propertyname
     *            propertyname
     * @param stateSuffix
     *            stateSuffix
     * @return Object
     */
    private static Object findPropertyInStylesheet(final CssStylesDefine styleDefine, final String propertyname, final String stateSuffix) {
        Object value = null;
        CssStyles cssStyles = styleDefine.getValue();
        value = CssStyleFinder.getProperty(cssStyles, propertyname, stateSuffix);
        // Extended definitions are searched only when the definition's own styles lack the value.
        // They are searched in listed order and recursively, so an extend chain is followed
        // depth-first, and names the container does not know are skipped.
        if (value == null) {
            String[] extendNames = styleDefine.getExtendNames();
            if (extendNames != null && extendNames.length > 0) {
                for (int i = 0; i < extendNames.length; i++) {
                    CssStylesDefine extendCssStylesDefine = CssStyleFinder.getCssStylesDefineFromStyleSheets(extendNames[i]);
                    if (extendCssStylesDefine != null) {
                        value = findPropertyInStylesheet(extendCssStylesDefine, propertyname, stateSuffix);
                        if (value != null) {
                            break;
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * 从样式表中取得属性
     * 
     * @param cssStyle
     *            样式表
     * @param propertyname
     *            propertyname
     * @param stateSuffix
     *            stateSuffix
     * @return Object
     */
    private static Object getProperty(final CssStyles cssStyle, final String propertyname, final String stateSuffix) {
        if (cssStyle == null) {
            return null;
        }
        // The key is built by CssStyles.getCssStyleName from the property name and the suffix.
        return cssStyle.getProperty(CssStyles.getCssStyleName(propertyname, stateSuffix));
    }

    /**
     * 从样式表中取得样式定义
     * 
     * @param cssClassName
     *            cssClassName
     * @return CssStylesDefine
     */
    private static CssStylesDefine getCssStylesDefineFromStyleSheets(final String cssClassName) {
        // Class definitions are looked up by name in the container of the Display returned by
        // Display.getCurrent().
        return Display.getCurrent().getDisplayContainer().getCssStylesDefine(cssClassName);
    }

    /**
     * 返回当前Mode对应的模式后缀
     * 
     * @param mode
     *            mode
     * @return String
     */
    private static String getModeStateSuffix(int mode) {
        String stateSuffix = "";
        if (mode == 0) {
            return stateSuffix;
        }
        // Counts how many right shifts bring mode to zero; this is the index of its highest set
        // bit, which selects an entry of MODE_NAMES. Example: mode 4 (binary 100) shifts to 2, 1,
        // then 0, so position becomes 2 and MODE_NAMES[2] is used, while mode 1 gives position 0.
        // A negative mode stays negative when shifted, so position stays 0.
        int position = 0;
        while ((mode >>= 1) > 0) {
            position++;
        }
        stateSuffix = JWTProperty.MODE_NAMES[position];
        return stateSuffix;
    }
}
