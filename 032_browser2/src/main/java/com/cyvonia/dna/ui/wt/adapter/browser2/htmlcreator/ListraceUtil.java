/*
 * Builds the small HTML fragments that list and tree cells share: a checkbox span, an image span,
 * an escaped text span, a data span holding a JSON object, and a tree connector class name. Each
 * piece comes in a form that writes straight into a TagBuilder, and the check and image pieces
 * also come in a form that returns the markup as a String. The String and TagBuilder image forms
 * share one private builder, so they always produce the same markup.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.FontImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONException;
import org.json.JSONObject;

public class ListraceUtil {
	// image html
	private static String createImageHtml(ImageDescriptor image) {
		StringBuilder sb = new StringBuilder();
		// Font images become a span with an icon-named i element, coloured only when the
		// descriptor has a colour. Every other descriptor, and null, takes the else branch.
		if (image != null && image instanceof FontImageDescriptor) {
			FontImageDescriptor fontImage = (FontImageDescriptor) image;
			sb.append("<span class=\"fontimg\"");
			if (fontImage.getColor() != null) {
				sb.append(" style=\"color:#");
				sb.append(fontImage.getColor().toString());
				sb.append(";\"");
			}
			sb.append(">");
			sb.append("<i style=\"line-height:18px;\" class=\"icon-");
			sb.append(fontImage.getImageId());
			sb.append("\">");
			sb.append("</i>");
			sb.append("</span>");
		} else {
			sb.append("<span  class=\"img\">");
			// A null image still yields an empty img-class span, so the cell keeps its layout
			// slot.
			if (image != null) {
				sb.append("<img width=\"");
				sb.append(image.getWidth());
				sb.append("\" border=0 height=\"");
				sb.append(image.getHeight());
				sb.append("\" src=\"");
				sb.append(image.getDNAURI());
				sb.append("\">");
			}
			sb.append("</span>");
		}
		return sb.toString();
	}

	public static void writeCheck(TagBuilder builder,int style, Boolean check,
			Boolean grayed) {
		// Null Boolean arguments are treated as false before the flags are read.
		if (check == null) {
			check = false;
		}
		if (grayed == null) {
			grayed = false;
		}
		// 1. 写入显示
		if ((style & 0x20) != 0) {
			// The check markup appears only when style bit 0x20 is set. Grayed picks the
			// gray-on/gray-off pair over check-on/check-off, and otherwise an empty span is
			// written.
			if (grayed) {
				if (check) {
					builder.write("<span class=gray-on></span>");
				} else {
					builder.write("<span class=gray-off></span>");
				}
			} else {
				if (check) {
					builder.write("<span class=check-on></span>");
				} else {
					builder.write("<span class=check-off></span>");
				}
			}
		} else {
			builder.write("<span ></span>");
		}
	}

	/**
	 * Same markup as writeCheck but with primitive flags, returned as a String.
	 */
	public static String getCheck(int style, boolean check,
			boolean grayed) {
		StringBuilder sb = new StringBuilder();
		// 1. 写入显示
		if ((style & 0x20) != 0) {
			if (grayed) {
				if (check) {
					sb.append("<span class=gray-on></span>");
				} else {
					sb.append("<span class=gray-off></span>");
				}
			} else {
				if (check) {
					sb.append("<span class=check-on></span>");
				} else {
					sb.append("<span class=check-off></span>");
				}
			}
		} else {
			sb.append("<span ></span>");
		}
		return sb.toString();
	}

	public static void writeImage(TagBuilder builder,ImageDescriptor image) {
		builder.write(createImageHtml(image));
	}
	public static String getImage(ImageDescriptor image){
		return createImageHtml(image);
	}
	public static void writeTxt(TagBuilder builder, String text) {
		builder.write("<span  class=\"txt\">");
		builder.write(ScriptTransform.parseString(text, false, true));
		builder.write("</span>");
	}

	public static void writeData(TagBuilder builder, WidgetElement we) {
		builder.write("<span  class=\"data\">");
		StreamedJSONObject data = new StreamedJSONObject();
		try {
			// The JSON holds id, then client_data only when present, then mode. If a put throws,
			// the exception is logged and whatever was filled in so far is still written.
			data.put("id", we.getID(), false);
			JSONObject clientData = we.getClientData();
			if (clientData != null) {
				data.put("client_data", clientData);
			}
			data.put("mode", we.getMode());
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		builder.write(data.toString());
		builder.write("</span>");
	}

	/**
	 * Example: a first root node with no next sibling and with children gives "node-plus". Any
	 * node with neither a next sibling nor children gives "node-end-line", whatever its root flag
	 * is.
	 */
	public static String getTreeNodeClassName(boolean isNotFirstRootNode, boolean hasNext,
			boolean hasChildren) {
		if (isNotFirstRootNode && hasNext) {
			if (hasChildren) {
				return "node-mid-plus";
			} else {
				return "node-mid-line";
			}
		} else if (!isNotFirstRootNode && !hasNext) {
			if (hasChildren) {
				return "node-plus";
			} else {
				return "node-end-line";
			}
		} else if (isNotFirstRootNode && !hasNext) {
			if (hasChildren) {
				return "node-end-plus";
			} else {
				return "node-end-line";
			}
		} else if (!isNotFirstRootNode && hasNext) {
			if (hasChildren) {
				return "node-start-plus";
			} else {
				return "node-start-line";
			}
		}
		return "";
	}
}
