/*
 * Renders one menu item in one of two layouts, chosen by whether its parent is a menu bar. On a
 * menu bar the item is a td holding a small one-row table. Inside a drop-down menu it is a tr with
 * icon, text and cascade-arrow cells, or a separator row. A cascading item embeds its submenu,
 * through the shared MenuHtmlCreator header and body methods, inside a hidden td in the same row.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuItemElement;

public class MenuItemHtmlCreator extends ItemHtmlCreator<MenuItemElement> {
	public static final MenuItemHtmlCreator INSTANCE = new MenuItemHtmlCreator();
	private void setClasses(MenuItemElement w, TagBuilder builder){
		if (!w.isEnabled()) {
			builder.setClasses("MenuItem", "disabled");
		} else {
			builder.setClasses("MenuItem");
		}
	}
	@Override
	public void createHtml(MenuItemElement w, TagBuilder builder) {
		// True means the item sits directly on a menu bar and renders as a horizontal cell.
		boolean mb = w.getParent() instanceof MenuBarElement;

		Boolean selection = w.getSelection();
		if (selection == null) {
			// A null selection counts as unselected, so the check and radio marks below are
			// skipped.
			selection = false;
		}
		String toolTipText = w.getToolTipText();
		if (mb) {
			builder.beginTag("td").setAttribute("id", w.getEid());
			setClasses(w, builder);
			// The title attribute is written by hand into the still-open start tag, so it must
			// come before v().
			if (toolTipText != null) {
				builder.write(" title=\"");
				builder.write(getToolTipText(w));
				builder.write("\"");
			}

			// An empty style block is begun and ended with nothing set between.
			builder.beginStyle();
			builder.endStyle();
			builder.v();

			builder.write("<table  cellspacing=\"0\" cellpadding=\"0\"><tbody>");
			builder.write("<tr >");
			builder.write("<td  class=\"menuitem-l\">&nbsp;</td>");

			builder.write("<td  class=\"menuitem-c icon\">");
			ImageDescriptor img = w.getImage();
			if (img != null) {
				// The image goes through the builder's image helper rather than ListraceUtil.
				builder.setImageHtml(img);
			}
			builder.write("</td>");
			builder.write("<td  class=\"menuitem-c txt\">");
			String text = w.getText();
			builder.write(HtmlTransfer.parseInnerText(text));
			builder.write("</td>");

			builder.write("<td  class=\"menuitem-c\"><div");
			// Style bit 0x40 marks a cascading item. It adds the arrow class here and appends the
			// nested submenu below.
			if ((w.getStyle() & 0x40) != 0) {
				builder.write(" class=\"menuitem-cascade\"");
			}
			builder.write("></div></td>");
			builder.write("<td  class=\"menuitem-r\">&nbsp;</td>");
			// The submenu is rendered inside a hidden cell of the same row, so it travels with its
			// item. The existing note explains why a td wrapper is used.
			if ((w.getStyle() & 0x40) != 0) {
				builder.write("<td  style=\"display:none;\">");
				MenuHtmlCreator.creatMenuHeaderStart(w, builder);
				builder.v();
				// 下面的内容要特殊处理，因为IE下面无td则无法显示下面内容
				MenuHtmlCreator.creatMenuBody(w, builder);
				builder.write("</td>");
			}
			builder.write("</tr>");

			builder.write("</tbody></table>");

			builder.write("</td>");
		} else {
			// A drop-down item is a table row, so the parent menu body table supplies the
			// enclosing tbody.
			builder.beginTag("tr").setAttribute("id", w.getEid());
			setClasses(w, builder);
			if (toolTipText != null) {
				builder.write(" title=\"");
				builder.write(getToolTipText(w));
				builder.write("\"");
			}
			builder.beginStyle();
			builder.endStyle();
			builder.v();
			// Style bit 2 makes a separator with six cells and no icon, text or cascade parts.
			if ((w.getStyle() & 2) != 0) {
				builder.write("<td class=\"separator-l imgbox\"></td>"
						+ "<td class=\"imgbox\"></td>"
						+ "<td class=\"menuitem-separator-l\"></td>"
						+ "<td class=\"menuitem-separator-c\"></td>"
						+ "<td class=\"menuitem-separator-r\"></td>"
						+ "<td class=\"separator-r\"></td>");
			} else {
				builder.write("<td class=\"menuitem-l imgbox\"></td>");
				// The icon box is 22px wide, or 19px when the builder reports Firefox.
				int w2 = 22;
				if (builder.isFF()) {
					w2 = 19;
				}
				builder.write("<td  class=\"menuitem-c imgbox\"><div style=\"width:");
				builder.write(w2);
				builder.write("px;height:16px;padding-left:3px;\" class=\"icon");
				// Check (bit 0x20) is tested before radio (bit 0x10), so a selected item with
				// style 0x30 gets only "check-on". Neither mark appears while the item is
				// unselected.
				if ((w.getStyle() & 0x20) != 0 && selection) {
					builder.write(" check-on");
				} else if ((w.getStyle() & 0x10) != 0 && selection) {
					builder.write(" radio-on");
				}
				builder.write("\">");
				
				ImageDescriptor img = w.getImage();
				if (img != null) {
					builder.setImageHtml(img);
				}
				builder.write("</div></td>");
				builder.write("<td class=\"menuitem-c\" style=\"width:16px;\"></td>");
				builder.write("<td class=\"menuitem-c\"><div class=\"txt\">");
				String text = w.getText();
				builder.write(HtmlTransfer.parseInnerText(text));
				builder.write("</div></td>");
				builder.write("<td  class=\"menuitem-c\"><div  style=\"width:16px;height:16px;\"");
				if ((w.getStyle() & 0x40) != 0) {
					builder.write(" class=\"menuitem-cascade\"");
				}
				builder.write("></div></td>");
				builder.write("<td  class=\"menuitem-r\"></td>");
				if ((w.getStyle() & 0x40) != 0) {
					builder.write("<td  style=\"display:none;\">");
					MenuHtmlCreator.creatMenuHeaderStart(w, builder);
					builder.v();
					// 下面的内容要特殊处理，因为IE下面无td则无法显示下面内容
					MenuHtmlCreator.creatMenuBody(w, builder);
					builder.write("</td>");
				}
			}

			builder.endTag("tr");
		}
	}
}
