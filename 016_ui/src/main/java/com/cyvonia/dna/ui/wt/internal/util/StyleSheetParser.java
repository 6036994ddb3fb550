/*
 * Turns a simplified CSS text into CssStylesDefine objects, one per selector and type.
 * parseCssText cuts the text into selector-and-braces blocks. A selector becomes a widget define
 * (type 0) or a class define (type 1, name containing a dot). Declarations become typed values:
 * cursors, colours, borders, fonts and images. After all blocks are read, extends chains are
 * walked, and a cycle aborts parsing with a JWTException.
 */
package com.cyvonia.dna.ui.wt.internal.util;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptorBuilder;
import com.cyvonia.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleSheetParser {

	private ImageDescriptorBuilder imageDescriptorBuilder;


	/**
	 * A null builder is replaced by one that returns null for every image, so image values are
	 * then never stored.
	 */
	public StyleSheetParser(final ImageDescriptorBuilder imageDescriptorBuilder) {
		this.imageDescriptorBuilder = imageDescriptorBuilder;
		if (this.imageDescriptorBuilder == null)
		{
			this.imageDescriptorBuilder = new ImageDescriptorBuilder()
					{

						@Override
						public ImageDescriptor createImageDescriptor(
								final String image)
						{
							return null;
						}
					};
		}
	}

	public List<CssStylesDefine> parserStyleSheetData(
			final InputStream is) throws Exception {
		final String text = this.readCssText(is);
		return this.parseCssText(text);
	}

	/**
	 * Reads with the platform default charset and adds "\n" after each line; an IOException is
	 * logged and the text read so far is returned.
	 */
	private String readCssText(final InputStream is) {
		final StringBuilder sb = new StringBuilder();
		final BufferedReader br = new BufferedReader(
				new InputStreamReader(is));
		try {
			for (String line = br.readLine(); null != line; line = br
					.readLine()) {
				sb.append(line).append("\n");
			}
		} catch (final IOException e) {
			LogUtil.log(e);
		} finally {
			try {
				br.close();
			} catch (final IOException e) {
				LogUtil.log(e);
			}
		}
		return sb.toString();
	}

	public List<CssStylesDefine> parseCssText(final String text) {
		final List<CssStylesDefine> list = new ArrayList<CssStylesDefine>();
		// Each lazy DOTALL match runs to the first closing brace, so "Button{color:#ff0000;} .t{}"
		// yields "Button{color:#ff0000;}" and " .t{}".
		final Pattern pattern = Pattern.compile(".*?\\{.*?\\}",
				Pattern.DOTALL);
		final Matcher matcher = pattern.matcher(text);
		int notMatchedIndex = 0;
		final StringBuilder notMatchedText = new StringBuilder();
		while (matcher.find()) {
			if (notMatchedIndex < matcher.start()) {
				notMatchedText.append(text.substring(notMatchedIndex,
						matcher.start()));
			}
			notMatchedIndex = matcher.end();
			final String css = text
					.substring(matcher.start(), matcher.end());
			this._parseEachCssText(list, css);
		}
		this.checkExtend(list);
		return list;
	}

	/**
	 * With no list, the define is neither merged with others nor kept, and its extends are not
	 * checked.
	 */
	public CssStylesDefine parseEachCssText(final String css) {
		return this._parseEachCssText(null, css);
	}

	private CssStylesDefine _parseEachCssText(
			final List<CssStylesDefine> list, final String css) {
		final Pattern pattern = Pattern.compile("(.*?)\\{(.*?)\\}",
				Pattern.DOTALL);
		final Matcher matcher = pattern.matcher(css);
		// A rejected selector yields null, and an empty body leaves the define's value as it was.
		if (matcher.find()) {
			final String name = matcher.group(1).trim();
			final CssStylesDefine csd = this
					.parseStyleName(list, name);
			if (csd == null) {
				return null;
			}
			final String value = matcher.group(2).trim();
			if (StringUtils.clean(value).length() > 0) {
				this.parseStyleValue(csd, value);
			}
			return csd;
		}
		return null;
	}

	private CssStylesDefine parseStyleName(
			final List<CssStylesDefine> list, final String name) {
		int csdType;
		String csdName;
		// Any dot marks a class rule and the first character is dropped, so ".title" becomes
		// "title" with type 1.
		if (name.indexOf(".") > -1) {
			csdType = 1;
			csdName = name.substring(1);
		} else {
			csdType = 0;
			csdName = name;
			// Widget names are looked up with indexOf in this comma-joined list; a name not found
			// is logged and the whole rule is skipped.
			if ("Shell,Window,Composite,Page,ImageBorderComposite,Group,SashForm,TabFolder,TabItem,Accordion,AccordionItem,List,ListItem,Table,TableItem,Tree,TreeItem,ImageArea,ImageAreaItem,Browser,Button,Label,Text,ProgressBar,DateTime,FileChooser,Spinner,Menu,MenuBar,MenuItem,ToolBar,ToolItem,FontDialog,ColorDialog,MessageDialog,ComboPanel,ScrolledPanel,XYLayoutPanel,RowLayoutPanel,TableLayoutPanel,RichText,LWTable,StableComposite,RichList"
					.indexOf(name) == -1) {
				LogUtil.log("控件名称：[" + name + "] 未添加到控件名称列表JWT.WIDGET_NAMES中！");
				return null;
			}
		}
		return this.getDefineByTypeAndName(list, csdType, csdName);
	}

	private void parseStyleValue(final CssStylesDefine csd,
			final String value) {
		final CssStyles cssStyles = new CssStyles();
		// Each declaration must split on ":" into exactly two parts; one with no colon, or with a
		// colon in its value, is ignored.
		final String[] styles = value.split(";");
		if (styles == null) {
			return;
		}
		for (final String style : styles) {
			final String[] temp = style.split(":");

			if (temp == null || temp.length != 2) {
				continue;
			}

			String pName = temp[0];
			String pValue = temp[1];
			if (pName != null) {
				pName = pName.trim();
			}
			if (pValue != null) {
				pValue = pValue.trim();
			}
			// The trailing space lets REGEX_EXTEND_NAME match the last word, so "Base Other" gives
			// "Base,Other,"; String.split then drops the final empty piece.
			if ("extends".equals(pName) && StringUtils.isNotEmpty(pValue)) {
				pValue = pValue + " ";
				final Pattern p = Pattern.compile(StyleSheetParser.REGEX_EXTEND_NAME);
				final Matcher m = p.matcher(pValue);
				final StringBuilder eNames = new StringBuilder();
				while (m.find()) {
					eNames.append(pValue
							.substring(m.start(), m.end()).trim())
							.append(",");
				}
				if (eNames.length() > 0) {
					csd.setExtendNames(eNames.toString().split(","));
				}
				continue;
			}

			// The tests run in a fixed order: cursor name, #rrggbb colour, plain border,
			// eight-image border, then font. After the font test the value also goes to the image
			// builder.
			final int v = this.isCursorValue(pValue);
			if (v > -1) {
				cssStyles
						.setCssStyle(pName, new Cursor(v));
			} else {
				final Pattern p = Pattern.compile(StyleSheetParser.REGEX_COLOR);
				Matcher m = p.matcher(pValue);
				// The six hex digits become the RGB integer, so "#ff0000" gives 0xff0000, which is
				// 16711680.
				if (m.find()) {
					cssStyles.setCssStyle(pName, new Color(
							Integer.parseInt(m.group(1), 16)));
				} else {
					final Pattern p1 = Pattern
							.compile(StyleSheetParser.REGEX_BORDER_PLAIN);
					m = p1.matcher(pValue);
					if (m.find()) {
						// For "1px solid #000000" this gives width 1, the index of "solid" in
						// JWT.BORDER_STYLE_ARRAY (-1 if absent) and colour 0.
						cssStyles.setCssStyle(pName, new CBorder(
								Integer.parseInt(m.group(1)), this
										.isBorderStyle(m.group(3)), Integer
										.parseInt(m.group(4), 16)));
					} else {
						final Pattern p2 = Pattern
								.compile(StyleSheetParser.REGEX_BORDER_IMAGE);
						m = p2.matcher(pValue);
						if (m.find()) {
							// Groups 1 to 8 hold the eight file names in order, each trimmed of
							// the whitespace its group captured.
							final ImageDescriptor[] images = new ImageDescriptor[8];
							for (int k = 1; k <= 8; k++) {
								images[k - 1] = this.imageDescriptorBuilder
										.createImageDescriptor(m
												.group(k).trim());
							}
							cssStyles.setCssStyle(pName,
									new ImageBorder(images));
						} else {
							final Pattern p3 = Pattern
									.compile(StyleSheetParser.REGEX_FONT);
							m = p3.matcher(pValue);
							if (m.find()) {
								// For "12px Arial bold" the size is 12, the lazy group 3 trims to
								// "Arial", and group 4, "bold", becomes the style flags.
								cssStyles.setCssStyle(pName,
										new Font(Integer
												.parseInt(m.group(1)), m
												.group(3).trim(), this
												.isFontStyle(m.group(4))));
							}
							// Whether or not the font test matched, the whole value is offered to
							// the builder and stored only when a descriptor comes back.
							final ImageDescriptor image = this.imageDescriptorBuilder
									.createImageDescriptor(pValue);
							if (image != null) {
								cssStyles.setCssStyle(pName, image);
							}
						}
					}
				}
			}
		}
		// A fresh CssStyles replaces any earlier value, so of two non-empty rules with the same
		// selector the later one wins.
		csd.setValue(cssStyles);
	}

	private CssStylesDefine getDefineByTypeAndName(
			final List<CssStylesDefine> list, final int type, final String name) {
		// Same name and type reuse the define, so repeated selectors share one object; with a null
		// list the new define is not kept anywhere.
		if (list != null) {
			for (final Iterator<CssStylesDefine> iterator = list.iterator(); iterator.hasNext();) {
				final CssStylesDefine csd = iterator.next();
				if (csd.getName().equals(name) && csd.getType() == type) {
					return csd;
				}
			}
		}
		final CssStylesDefine csd = new CssStylesDefine();
		csd.setType(type);
		csd.setName(name);
		if (list != null) {
			list.add(csd);
		}
		return csd;
	}

	private CssStylesDefine getDefineByName(
			final List<CssStylesDefine> list, final String name) {
		// Matches on name alone, so when a widget rule and a class rule share a name, the first
		// one in the list is returned.
		for (final CssStylesDefine csd : list) {
			if (name.equals(csd.getName())) {
				return csd;
			}
		}
		return null;
	}

	private int isCursorValue(final String cursor) {
		for (int k = 0; k < JWT.CURSOR_ARRAY.length; k++) {
			if (JWT.CURSOR_ARRAY[k].equals(cursor)) {
				return k;
			}
		}
		return -1;
	}

	private int isBorderStyle(final String style) {
		for (int k = 0; k < JWT.BORDER_STYLE_ARRAY.length; k++) {
			if (JWT.BORDER_STYLE_ARRAY[k].equals(style)) {
				return k;
			}
		}
		return -1;
	}

	private int isFontStyle(final String style) {
		// The flags of each "|"-separated token, looked up in JWT.FONT_STYLE, are ORed together,
		// so "bold|italic" combines the bold and italic flags.
		final String[] styles = StringUtils.split(style, "|");
		int font_style = 0;
		for (final String s : styles) {
			font_style |= ((Integer) JWT.FONT_STYLE
					.get(s)).intValue();
		}
		return font_style;
	}

	private void checkExtend(final List<CssStylesDefine> list) {
		for (final CssStylesDefine csd : list) {
			final ArrayList<String> path = new ArrayList<String>();
			path.add(csd.getName());
			this.computePath(list, csd.getName(), path);
		}
	}

	private void computePath(final List<CssStylesDefine> list,
			final String name, final ArrayList<String> path) {
		final CssStylesDefine csd = this.getDefineByName(list, name);
		if (csd == null) {
			LogUtil.log("Style sheet parsing error. Style css '"
					+ name + "' does not exists!");
			return;
		}
		final String[] extendNames = csd.getExtendNames();
		if (extendNames == null) {
			return;
		}
		for (final String eName : extendNames) {
			// If A extends B and B extends A, the path becomes [A, B]; B's extend A is already on
			// it, so the message reads "Circle:A<=>A".
			if (path.contains(eName)) {
				throw new JWTException(
						"Style sheet parsing error. Circle:" + path.get(0)
								+ "<=>" + eName);
			}
			path.add(eName);
			this.computePath(list, eName, path);
		}
	}

	public static void main(final String[] args) throws Exception {
	}

	private static final String REGEX_EXTEND_NAME = "(\\b\\w+\\b)\\s+";
	private static final String REGEX_COLOR = "^#([\\da-fA-F]{6})$";
	private static final String REGEX_FONT = "^(\\d+)(px)?\\s+(.+?)((plain|bold|italic|underline|inline).*)\\s*$";
	private static final String REGEX_BORDER_IMAGE = "([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s+)([\\w\\/\\\\]+\\.\\w{3,4}\\s*)$";
	private static final String REGEX_BORDER_PLAIN = "^(\\d+)(px)?\\s+(\\w+)\\s+#([\\da-fA-F]{6})\\s*$";
}
