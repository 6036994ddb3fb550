package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.CssStylesConvertor;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

/**
 * 样式创建者
 * 
 * 
 */
public class StyleBuilder
{
	private TagBuilder builder;

	public StyleBuilder(final TagBuilder creator)
	{
		this.builder = creator;
	}

	/**
	 * 返回Tag创建者
	 * 
	 * @return
	 */
	public TagBuilder getTagBuilder()
	{
		return this.builder;
	}

	/**
	 * z-index
	 * 
	 * @param index
	 *            z轴值
	 * @return 样式创建者
	 */
	public StyleBuilder setZIndex(final String index)
	{
		return this.builder.setStyle("z-index", index).getStyleCreator();
	}

	/**
	 * 左坐标
	 * 
	 * @param x
	 *            x轴值
	 * @return 样式创建者
	 */
	public StyleBuilder setLeft(int x)
	{
		if (x < 0)
		{
			x = 0;
		}
		return this.setLeft(x + "px");
	}

	/**
	 * 左坐标
	 * 
	 * @param x
	 *            x轴值
	 * @return 样式创建者
	 */
	public StyleBuilder setLeft(final String x)
	{
		return this.builder.setStyle("left", x).getStyleCreator();
	}

	/**
	 * 上坐标
	 * 
	 * @param y
	 *            y值
	 * @return 样式创建者
	 */
	public StyleBuilder setTop(int y)
	{
		if (y < 0)
		{
			y = 0;
		}
		return this.setTop(y + "px");
	}

	/**
	 * 上坐标
	 * 
	 * @param y
	 *            y值
	 * @return 样式创建者
	 */
	public StyleBuilder setTop(final String y)
	{
		return this.builder.setStyle("top", y).getStyleCreator();
	}

	/**
	 * 宽度
	 * 
	 * @param width
	 *            宽度值
	 * @return 样式创建者
	 */
	public StyleBuilder setWidth(int width)
	{
		if (width < 0)
		{
			width = 0;
		}
		return this.setWidth(width + "px");
	}

	/**
	 * 宽度
	 * 
	 * @param width
	 *            宽度值
	 * @return 样式创建者
	 */
	public StyleBuilder setWidth(final String width)
	{
		return this.builder.setStyle("width", width).getStyleCreator();
	}

	/**
	 * 高度
	 * 
	 * @param height
	 *            高度值
	 * @return 样式创建者
	 */
	public StyleBuilder setHeight(int height)
	{
		if (height < 0)
		{
			height = 0;
		}
		return this.setHeight(height + "px");
	}

	/**
	 * 高度
	 * 
	 * @param height
	 *            高度值
	 * @return 样式创建者
	 */
	public StyleBuilder setHeight(final String height)
	{
		return this.builder.setStyle("height", height).getStyleCreator();
	}

	/**
	 * 颜色
	 * 
	 * @param color
	 *            颜色值
	 * @return 样式创建者
	 */
	public StyleBuilder setColor(final String color)
	{
		return this.builder.setStyle("color", color).getStyleCreator();
	}

	/**
	 * 背景色
	 * 
	 * @param background
	 *            颜色值
	 * @return 样式创建者
	 */
	public StyleBuilder setBackground(final String background)
	{
		return this.builder.setStyle("background-color", background).getStyleCreator();
	}

	/**
	 * 背景图片
	 * 
	 * @param backimage
	 *            图片路径
	 * @return 样式创建者
	 */
	public StyleBuilder setBackimage(final String backimage)
	{
		return this.builder.setStyle("background-image", "url('" + backimage + "')").getStyleCreator();
	}

	/**
	 * 浮动
	 * 
	 * @param f
	 *            浮动值
	 * @return 样式创建者
	 */
	public StyleBuilder setFloat(final String f)
	{
		return this.builder.setStyle("float", f).getStyleCreator();
	}

	/**
	 * 鼠标样式
	 * 
	 * @param cursor
	 *            样式
	 * @return 样式创建者
	 */
	public StyleBuilder setCursor(final String cursor)
	{
		return this.builder.setStyle("cursor", cursor).getStyleCreator();
	}

	/**
	 * 显示
	 * 
	 * @param display
	 *            显示值
	 * @return 样式创建者
	 */
	public StyleBuilder setDisplay(final String display)
	{
		return this.builder.setStyle("display", display).getStyleCreator();
	}

	/**
	 * 溢出
	 * 
	 * @param overflow
	 *            溢出值
	 * @return 样式创建者
	 */
	public StyleBuilder setOverflow(final String overflow)
	{
		return this.builder.setStyle("overflow", overflow).getStyleCreator();
	}

	/**
	 * 位置
	 * 
	 * @param position
	 *            位置值
	 * @return 样式创建者
	 */
	public StyleBuilder setPosition(final String position)
	{
		return this.builder.setStyle("position", position).getStyleCreator();
	}

	public StyleBuilder setTextAlign(final String textAlign)
	{
		return this.builder.setStyle("text-align", textAlign).getStyleCreator();
	}

	/**
	 * 边框
	 * 
	 * @param border
	 *            边框值
	 * @return 样式创建者
	 */
	public StyleBuilder setBorder(final String border)
	{
		return this.builder.setStyle("border", border).getStyleCreator();
	}

	/**
	 * 设置左边边框值
	 * 
	 * @param border
	 *            边框
	 * @return 样式创建者
	 */
	public StyleBuilder setBorderLeft(final String border)
	{
		return this.builder.setStyle("border-left", border).getStyleCreator();
	}

	/**
	 * 设置顶部边框值
	 * 
	 * @param border
	 *            边框
	 * @return 样式创建者
	 */
	public StyleBuilder setBorderTop(final String border)
	{
		return this.builder.setStyle("border-top", border).getStyleCreator();
	}

	/**
	 * 设置右边边框值
	 * 
	 * @param border
	 *            边框
	 * @return 样式创建者
	 */
	public StyleBuilder setBorderRight(final String border)
	{
		return this.builder.setStyle("border-right", border).getStyleCreator();
	}

	/**
	 * 设置底部边框值
	 * 
	 * @param border
	 *            边框
	 * @return 样式创建者
	 */
	public StyleBuilder setBorderBottom(final String border)
	{
		return this.builder.setStyle("border-bottom", border).getStyleCreator();
	}

	/**
	 * 设置行高
	 * 
	 * @param lineHeight
	 *            行高
	 * @return 样式创建者
	 */
	public StyleBuilder setLineHeight(final String lineHeight)
	{
		return this.builder.setStyle("line-height", lineHeight).getStyleCreator();
	}

	/**
	 * 设置左边Margin
	 * 
	 * @param margin
	 * @return 样式创建者
	 */
	public StyleBuilder setMarginLeft(final String margin)
	{
		return this.builder.setStyle("margin-left", margin).getStyleCreator();
	}

	/**
	 * 设置顶部Margin
	 * 
	 * @param margin
	 * @return 样式创建者
	 */
	public StyleBuilder setMarginTop(final String margin)
	{
		return this.builder.setStyle("margin-top", margin).getStyleCreator();
	}

	/**
	 * 设置右边Margin
	 * 
	 * @param margin
	 * @return 样式创建者
	 */
	public StyleBuilder setMarginRight(final String margin)
	{
		return this.builder.setStyle("margin-right", margin).getStyleCreator();
	}

	/**
	 * 设置底部Margin
	 * 
	 * @param margin
	 * @return 样式创建者
	 */
	public StyleBuilder setMarginBottom(final String margin)
	{
		return this.builder.setStyle("margin-bottom", margin).getStyleCreator();
	}

	/**
	 * 可见性
	 * 
	 * @param visibility
	 *            可见性
	 * @return 样式创建者
	 */
	public StyleBuilder setVisibility(final String visibility)
	{
		return this.builder.setStyle("visibility", visibility).getStyleCreator();
	}

	/**
	 * 清空浮动
	 * 
	 * @param clear
	 *            清空键值
	 * @return 样式创建者
	 */
	public StyleBuilder setClear(final String clear)
	{
		return this.builder.setStyle("clear", clear).getStyleCreator();
	}

	/**
	 * 设置边界
	 * 
	 * @param element
	 *            控件对象
	 * @param bounds
	 *            边界
	 * @return 样式创建者
	 */
	public StyleBuilder setBounds(final ControlElement element, final Rectangle bounds)
	{
		if (bounds != null)
		{
			this.setLeft(bounds.x + "px");
			this.setTop(bounds.y + "px");
			int borderSize = ComputerUtils.getBorderWidth2(element);
			this.setWidth(this.getTagBuilder().getAdjustSize("div", bounds.width, borderSize) + "px");
			this.setHeight(this.getTagBuilder().getAdjustSize("div", bounds.height, borderSize) + "px");
		}
		else
		{
			this.setLeft("0px");
			this.setTop("0px");
			this.setWidth("0px");
			this.setHeight("0px");
		}
		return this;
	}

	/**
	 * 结束创建样式
	 * 
	 * @return 标签创建者
	 */
	public TagBuilder endStyle()
	{
		this.builder.write('\"');
		return this.builder;
	}

	/**
	 * 设置字体
	 * 
	 * @param font
	 *            字体对象
	 * @return 样式创建者
	 */
	public StyleBuilder setFont(final Font font)
	{
		if (font != null)
		{
			this.builder.setStyle("font-family", font.getName());
			this.builder.write("font-size");
			this.builder.write(':');
			this.builder.write(font.getSize());
			this.builder.write("pt");
			this.builder.write(';');
			// 字体样式位：2粗体，4斜体，1常规，8下划线，0x10删除线
			if ((font.getStyle() & 2) != 0)
			{
				this.builder.setStyle("font-weight", "bold");
			}
			if ((font.getStyle() & 4) != 0)
			{
				this.builder.setStyle("font-style", "italic");
			}
			else if ((font.getStyle() & 1) != 0)
			{
				this.builder.setStyle("font-style", "normal");
			}
			if ((font.getStyle() & 8) != 0 && (font.getStyle() & 0x10) != 0)
			{
				this.builder.setStyle("text-decoration", "underline line-through");
			}
			else if ((font.getStyle() & 8) != 0)
			{
				this.builder.setStyle("text-decoration", "underline");
			}
			else if ((font.getStyle() & 0x10) != 0)
			{
				this.builder.setStyle("text-decoration", "line-through");
			}
		}
		return this;
	}

	/**
	 * 设置边框
	 * 
	 * @param border
	 *            边框
	 * @return 样式创建器
	 */
	public StyleBuilder setBorder(final CBorder border)
	{
		if (border != null)
		{
			this.builder.write("border");
			this.builder.write(':');
			this.builder.write(border.getThick());
			this.builder.write("px ");
			this.builder.write(JWT.BORDER_STYLE_ARRAY[border.getStyle()]);
			this.builder.write(' ');
			this.builder.write(CssStylesConvertor.formatColor(border.getColor()));
			this.builder.write(';');
		}
		return this;
	}

	/**
	 * 设置背景色
	 * 
	 * @param color
	 *            颜色
	 * @return 样式创建器
	 */
	public StyleBuilder setBackground(final Color color)
	{
		if (color != null)
		{
			this.setBackground(CssStylesConvertor.formatColor(color.getColor()));
		}
		return this;
	}

	/**
	 * 设置前景信息
	 * 
	 * @param color
	 *            颜色
	 * @return 样式创建器
	 */
	public StyleBuilder setForeground(final Color color)
	{
		if (color != null)
		{
			this.setColor(CssStylesConvertor.formatColor(color.getColor()));
		}
		return this;
	}

	/**
	 * 设置背景图片地址
	 * 
	 * @param image
	 *            描述器
	 * @return 样式创建器
	 */
	public StyleBuilder setBackimage(final ImageDescriptor image)
	{
		if (image != null)
		{
			this.builder.write("background-image");
			this.builder.write(':');
			this.builder.write("url");
			this.builder.write('(');
			this.builder.write(image.getDNAURI());
			this.builder.write(')');
			this.builder.write(';');
		}
		return this;
	}

	/**
	 * 设置鼠标对象
	 * 
	 * @param cursor
	 *            鼠标对象
	 * @return 样式创建器
	 */
	public StyleBuilder setCursor(final Cursor cursor)
	{
		if (cursor != null)
		{
			this.setCursor(JWT.CURSOR_ARRAY[(cursor.getCursor())]);
		}
		return this;
	}

	/**
	 * 设置控件样式
	 * 
	 * @return 样式创建器
	 */
	public StyleBuilder setControlStyle()
	{

		return this;
	}

	/**
	 * 取得字体样式
	 * 
	 * @param font
	 *            字体
	 * @return 字体样式style
	 */
	public static String getFontStyle(final Font font)
	{
		StringBuilder builder = new StringBuilder();
		if (font != null)
		{
			builder.append("font-family:");
			builder.append(font.getName());
			builder.append(";");
			builder.append("font-size");
			builder.append(":");
			builder.append(font.getSize());
			builder.append("pt;");
			if ((font.getStyle() & 2) != 0)
			{
				builder.append("font-weight:bold;");
			}
			if ((font.getStyle() & 4) != 0)
			{
				builder.append("font-style:italic;");
			}
			else if ((font.getStyle() & 1) != 0)
			{
				builder.append("font-style:normal;");
			}
			if ((font.getStyle() & 8) != 0 && (font.getStyle() & 0x10) != 0)
			{
				builder.append("text-decoration:underline line-through;");
			}
			else if ((font.getStyle() & 8) != 0)
			{
				builder.append("text-decoration:underline;");
			}
			else if ((font.getStyle() & 0x10) != 0)
			{
				builder.append("text-decoration:line-through;");
			}
		}
		return builder.toString();
	}

	/**
	 * 取得前景样式
	 * 
	 * @param color
	 *            前景色
	 * @return 字体前景色属性
	 */
	public static String getForegroundStyle(final Color color)
	{
		StringBuilder builder = new StringBuilder();
		if (color != null)
		{
			builder.append("color:");
			builder.append(CssStylesConvertor.formatColor(color.getColor()));
			builder.append(";");
		}
		return builder.toString();
	}

	/**
	 * 取得鼠标样式
	 * 
	 * @param cursor
	 *            鼠标样式对象
	 * @return 鼠标样式
	 */
	public static String getCursorStyle(final Cursor cursor)
	{
		StringBuilder builder = new StringBuilder();
		if (cursor != null)
		{
			builder.append("cursor:");
			builder.append(JWT.CURSOR_ARRAY[(cursor.getCursor())]);
			builder.append(";");
		}
		return builder.toString();
	}
}
