/*
 * Builds an HTML editor page in one of three forms, picked by the constructor. The editable form
 * has a design tab, holding a toolbar and a browser-hosted editor, and a code tab, holding a Text
 * with the body markup. The read-only form is a browser showing the body of the given content. The
 * tag-click form is a browser showing content run through HtmlEditorUtil.processHtml, which
 * reports clicked tags to TagClickListeners. In the editable form, toolbar controls carry an
 * actionInfo JSON object (actionName, actionParam) and client handlers named HtmlEditorBase.*;
 * colors, links and custom actions fill actionInfo only after a dialog or callback, then call
 * notifyClientAction. The code-tab text is the shared state: setContent writes it and records a
 * baseline, getContent wraps it in a fixed head, isModify compares it with the baseline, and the
 * editable flag, changed by setEnabled, gates setContent and isModify.
 */
package com.cyvonia.dna.ui.components;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.components.internal.HtmlEditorUtil;
import com.cyvonia.dna.ui.custom.combo.ComboList;
import com.cyvonia.dna.ui.custom.internal.ResourceFactory;
import com.cyvonia.dna.ui.wt.events.BrowserActionEvent;
import com.cyvonia.dna.ui.wt.events.BrowserActionListener;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.events.EventListenerList;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.events.ReloadEvent;
import com.cyvonia.dna.ui.wt.events.ReloadListener;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.TagClickEvent;
import com.cyvonia.dna.ui.wt.events.TagClickListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Browser;
import com.cyvonia.dna.ui.wt.widgets.ColorDialog;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.dna.ui.wt.widgets.Menu;
import com.cyvonia.dna.ui.wt.widgets.MenuItem;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.TabFolder;
import com.cyvonia.dna.ui.wt.widgets.TabItem;
import com.cyvonia.dna.ui.wt.widgets.Text;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can add toolbar buttons by overriding getCustomActions; which of the three forms is
 * built is decided once, in the constructor.
 */
public class HtmlEditorBase extends Page {

	/**
	 * Created lazily by addTagClickListener and null until then, which getListeners passes on as a
	 * null result.
	 */
	protected EventListenerList listenerList;

	/**
	 * Row-laid-out container for every toolbar control; initToolBar adds to it and its final loop
	 * sizes each Label child.
	 */
	private Composite designToolBar;
	/**
	 * Set in the editable and tag-click forms; the read-only form builds its browser in a local
	 * variable, so this field stays null there.
	 */
	private Browser browser;
	/**
	 * Code-tab editor holding the body markup that getContent and isModify read; only
	 * initEditableEditor creates it, so it is null in the other two forms.
	 */
	private Text htmlText;
	/**
	 * Gates setContent and isModify: true for the editable form, false for read-only, left at its
	 * default false in the tag-click form, and overwritten by setEnabled.
	 */
	private boolean editable;
	/**
	 * Baseline for isModify: the body text last passed in through setContent, empty until then.
	 */
	private String origContent = "";

	/**
	 * Fixed head with style rules that getContent puts before the edited body; the stored text
	 * never includes it, because setContent keeps only what lies inside the body tag.
	 */
	private static final String HTMLPREFIX = "<html><head><style type=\"text/css\">.view{padding:0;word-wrap:break-word;cursor:text;height:100%}body{margin:8px;font-family:sans-serif;font-size:16px}p{margin:5px 0}body{margin:8px;font-family:\"宋体\";font-size:10.5pt}</style><style id=\"pagebreak\">.pagebreak{display:block;clear:both!important;cursor:default!important;width:100%!important;margin:0}</style><style type=\"text/css\">body{background-color:#ffffff;background-image:;background-repeat:repeat;background-position:0%0%;height:81px}</style></head><body>";
	private static final String HTMLSUFFIX = "</body></html>";
	/**
	 * Sent to the client as the normalBorder custom object and also set on each image button by
	 * the toolbar's final loop; hoverBorder is used the same way.
	 */
	private CBorder normalBorder = new CBorder(1, 0,
			Color.COLOR_WHITE.getColor());
	private CBorder hoverBorder = new CBorder(1, 0,
			Color.COLOR_ORANGERED.getColor());
	/**
	 * Border shared by whichever browser the chosen constructor creates.
	 */
	private CBorder browserBorder = new CBorder(1, 0,
			Color.COLOR_LIGHTGRAY.getColor());

	/**
	 * Each entry is a comma-separated font list; the font combo shows the part before the first
	 * comma and uses the whole string as both item ID and font name.
	 */
	private static final String[] FONT_NAMES = { "宋体,SimSun",
			"微软雅黑,Microsoft YaHei", "楷体,楷体_GB2312, SimKai", "黑体, SimHei",
			"隶书, SimLi", "arial, helvetica,sans-serif",
			"arial black,avant garde", "times new roman" };

	/**
	 * Entries have the form label,size: splitting on the comma gives the shown text and the item
	 * ID, e.g. 小四/12pt,16px gives text 小四/12pt and ID 16px.
	 */
	private static final String[] FONT_SIZES = { "初号/42pt,56px",
			"小初/36pt,48px", "一号/26pt,34px", "小一/24pt,32px", "二号/22pt,29px",
			"小二/18pt,24px", "三号/16pt,21px", "小三/15pt,20px", "四号/14pt,18px",
			"小四/12pt,16px", "五号/10.5pt,14px", "小五/9pt,12px", "六号/7.5pt,10px",
			"小六/6.5pt,8px", "七号/5.5pt,7px", "八号/5pt,6px" };

	/**
	 * Shown text and tag name, split on the comma: 标题1,h1 yields text 标题1 and ID h1.
	 */
	private static final String[] PARAGRAPH = { "正文,p", "标题1,h1", "标题2,h2",
			"标题3,h3", "标题4,h4", "标题5,h5", "标题6,h6" };

	/**
	 * Split on a colon rather than a comma because the shown text itself holds commas:
	 * 1,2,3...:num gives text 1,2,3... and action parameter num.
	 */
	private static final String[] ORDEREDLIST = { "1,2,3...:num",
			"a,b,c...:lower-alpha", "A,B,C...:upper-alpha",
			"i,ii,iii...:lower-roman", "I,II,III...:upper-roman" };

	/**
	 * Split on the comma into shown text and list style, e.g. ● 小黑点,disc gives parameter disc.
	 */
	private static final String[] UNORDEREDLIST = { "○ 大圆圈,circle",
			"● 小黑点,disc", "■ 小方块,square" };

	/**
	 * Values sent as actionParam by the space-before menu; the space-after and line-height arrays
	 * play the same role for their own menus.
	 */
	private static final String[] ROWSPACINGTOP_SIZE = { "5", "10", "15", "20",
			"25" };

	private static final String[] ROWSPACINGBOTTOM_SIZE = { "5", "10", "15",
			"20", "25" };

	private static final String[] LINEHEIGHT_SIZE = { "1", "1.5", "2.0", "2.5",
			"3.0" };

	/**
	 * Each NO_ flag is a distinct power of two; OR them into the constructor parameter to leave
	 * the matching toolbar control out, e.g. NO_BOLD | NO_ITALIC = 6 removes the bold and italic
	 * buttons, and 0 builds the full toolbar.
	 */
	public static final int NO_REMOVEFORMAT = 1;
	public static final int NO_BOLD = 2;
	public static final int NO_ITALIC = 4;
	public static final int NO_UNDERLINE = 8;
	public static final int NO_STRIKETHROUGH = 16;
	public static final int NO_SUPERSCRIPT = 32;
	public static final int NO_SUBSCRIPT = 64;
	public static final int NO_FOREGROUND = 128;
	public static final int NO_BACKGROUND = 256;
	public static final int NO_PARAGRAPHCOMBOLIST = 512;
	public static final int NO_FONTCOMBOLIST = 1024;
	public static final int NO_FONTSIZECOMBOLIST = 2048;
	public static final int NO_JUSTIFYLEFT = 4096;
	public static final int NO_JUSTIFYCENTER = 8192;
	public static final int NO_JUSTIFYRIGHT = 16384;
	public static final int NO_JUSTIFYENDS = 32768;
	public static final int NO_ROWSPACINGTOP = 65536;
	public static final int NO_ROWSPACINGBOTTOM = 131072;
	public static final int NO_LINEHEIGHT = 262144;
	public static final int NO_ORDEREDLIST = 524288;
	public static final int NO_UNORDEREDLIST = 1048576;
	public static final int NO_HORIZONTAL = 2097152;
	public static final int NO_DATE = 4194304;
	public static final int NO_TIME = 8388608;
	public static final int NO_CREATELINK = 16777216;
	public static final int NO_CANCLELINK = 33554432;
	
	/**
	 * Sign bit, tested by the three-argument constructor to choose the read-only form. EDITABLE's
	 * bit overlaps no NO_ flag, so EDITABLE | NO_BOLD still removes only the bold button.
	 */
	public static final int READ_ONLY = 0x80000000;
	public static final int EDITABLE = 0x40000000;

	/**
	 * Full editable form with every toolbar control and an empty baseline, so isModify turns true
	 * as soon as the code text is non-empty.
	 */
	public HtmlEditorBase(Composite parent) {
		super(parent);
		this.editable = true;
		this.initEditableEditor(0);
	}

	public HtmlEditorBase(Composite parent, String content) {
		super(parent);
		this.editable = true;
		this.initEditableEditor(0);
		// Must follow initEditableEditor, because setContent writes to htmlText, which that method
		// creates.
		this.setContent(content);
	}

	public HtmlEditorBase(Composite parent, String content, int parameter) {
		super(parent);
		// With the READ_ONLY bit set the rest of parameter is ignored, since no toolbar is built;
		// otherwise parameter goes on as the NO_ flag mask.
		if ((READ_ONLY & parameter) == READ_ONLY) {
			this.editable = false;
			this.initNonEditableEditor(content);
		} else {
			// editable is set before setContent, which returns at once while it is false.
			this.editable = true;
			this.initEditableEditor(parameter);
			this.setContent(content);
		}
	}

	/**
	 * Display-only form: content is shown after HtmlEditorUtil.processHtml with the given tag
	 * list, and client actions become TagClickEvents. editable stays false and htmlText is never
	 * created here.
	 */
	public HtmlEditorBase(Composite parent, String content,
			List<String> attentionTagList) {
		super(parent);
		this.setLayout(new FillLayout());
		this.browser = new Browser(this);
		this.browser.setBorder(this.browserBorder);
		this.browser.setLayoutData(GridData.INS_FILL_BOTH);
		String showContent = HtmlEditorUtil.processHtml(content,
				attentionTagList);
		this.browser.setHTML(showContent);
		// Client actions arrive through the informServer handler as a JSON string holding nodeName
		// and an attributes array.
		this.browser.setHandlerName("informServer");
		this.browser.addActionListener(new BrowserActionListener() {
			@Override
			public void actionPerformed(BrowserActionEvent e) {
				try {
					// Expected payload shape is nodeName plus an attributes array of name/value
					// objects. Every key of every element goes into one map, so a repeated name
					// keeps its last value, e.g. [{"id":"a"},{"id":"b"}] yields id=b.
					JSONObject obj = new JSONObject(e.actionValue);
					TagClickEvent event = new TagClickEvent(HtmlEditorBase.this.browser);
					event.setTagName(obj.getString("nodeName"));
					JSONArray attrs = obj.getJSONArray("attributes");
					Map<String, String> attrsMap = new HashMap<String, String>();
					for (int i = 0; i < attrs.length(); i++) {
						JSONObject attr = attrs.getJSONObject(i);
						Iterator iterator = attr.keys();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String value = attr.getString(key);
							attrsMap.put(key, value);
						}
					}
					event.setAttrs(attrsMap);
					TagClickListener[] listeners = HtmlEditorBase.this.getListeners(TagClickListener.class);
					// No listener was ever added, so the built event is dropped.
					if (listeners == null)
						return;
					for (TagClickListener listener : listeners) {
						listener.tagClick(event);
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Read-only form: loads main_noeditable.html under the web context path and hands the body
	 * text to the page as the content custom object; one client handler serves both the init and
	 * reload events.
	 */
	private void initNonEditableEditor(String content) {
		this.setLayout(new FillLayout());
		Browser browser = new Browser(this);
		browser.setBorder(this.browserBorder);
		browser.setLayoutData(GridData.INS_FILL_BOTH);
		browser.setURL(Display.getCurrent().getHttpChannel().getContextPath()
				+ "/ueditor_dna/main_noeditable.html");
		// Same body extraction as setContent: <body>Hi</body> gives start 6 and end 8, so Hi;
		// without a body tag the whole string is kept. A null content skips this and is put into
		// the map unchanged.
		if(content != null){
			int start = content.indexOf("<body");
			if (start == -1) {
				start = 0;
			} else {
				start = start + content.substring(start).indexOf(">") + 1;
			}
			int end = content.indexOf("</body>");
			if (end == -1) {
				end = content.length();
			}
			content = content.substring(start, end);
		}
		Map<String,String> contentMap = new HashMap<String,String>();
		contentMap.put("content", content);
		browser.setCustomObject("content", new JSONObject(contentMap));
		browser.addClientEventHandler("init",
				"HtmlEditorBase.handleBrowserInited_UnEditable");
		browser.addClientEventHandler("reload",
				"HtmlEditorBase.handleBrowserInited_UnEditable");

	}

	/**
	 * Builds the editable form: a TabFolder whose design tab stacks a separator, the toolbar and
	 * the editor browser in one grid column, and whose code tab holds htmlText.
	 */
	private void initEditableEditor(int parameter) {
		this.setLayout(new FillLayout());

		// A failure to serialise a border is swallowed so the editor is still built, only without
		// that client object.
		try {
			this.setCustomObject("normalBorder", this.normalBorder.toClientObject());
			this.setCustomObject("hoverBorder", this.hoverBorder.toClientObject());
		} catch (JSONException e) {
		}

		TabFolder tf = new TabFolder(this, 263168);
		TabItem designTab = new TabItem(tf);
		designTab.setText(" 设计 ");
		TabItem htmlTab = new TabItem(tf);
		htmlTab.setText(" 代码 ");
		tf.addClientEventHandler("selection",
				"HtmlEditorBase.handleTabFolderSelection");

		// Children of designArea appear in creation order in the single column, which is why the
		// separator and toolbar are made before the browser.
		Composite designArea = designTab.getComposite();
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		gl.verticalSpacing = 0;
		designArea.setLayout(gl);

		Composite htmlEditArea = htmlTab.getComposite();
		htmlEditArea.setLayout(new FillLayout());

		// horizontal separator above the toolbar
		Label separateLabel = new Label(designArea, 258);
		separateLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);

		this.designToolBar = new Composite(designArea);
		this.designToolBar.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 3;
		this.designToolBar.setLayout(rowLayout);
		// Must run after designToolBar exists, since every control it makes is a child of it.
		this.initToolBar(parameter);

		this.browser = new Browser(designArea);
		this.browser.setBorder(this.browserBorder);
		this.browser.setLayoutData(GridData.INS_FILL_BOTH);
		this.browser.setURL(Display.getCurrent().getHttpChannel()
				.getContextPath()
				+ "/ueditor_dna/main.html");
		this.browser.setID("designBrowser");
		this.browser.addClientEventHandler("init",
				"HtmlEditorBase.handleBrowserInited");
		this.browser.addClientEventHandler("reload",
				"HtmlEditorBase.handleBrowserInited");
		// setEnabled stores its flag as the browser's data; after a reload that flag is applied
		// again, so a disabled editor stays disabled. Nothing happens if setEnabled was never
		// called.
		this.browser.addReloadListener(new ReloadListener() {
			@Override
			public void handle(ReloadEvent e) {
				Object obj = HtmlEditorBase.this.browser.getData();
				if (obj != null)
					HtmlEditorBase.this.setEnabled((Boolean) obj);
			}

		});
		// Editor actions from the page reach the server under the handler name
		// handleUEditorAction, with handleBrowserChangedAction as the client-side action handler.
		this.browser.setHandlerName("handleUEditorAction");
		this.browser.addClientEventHandler("action",
				"HtmlEditorBase.handleBrowserChangedAction");

		this.htmlText = new Text(htmlEditArea, 770);
		this.htmlText.setID("htmlText");
		// setContent calls notifyClientAction on this Text, which pairs with this server_notify
		// handler.
		this.htmlText.addClientEventHandler("server_notify", "HtmlEditorBase.handleServerNotifyTextChanged");

	}

	/**
	 * Ignored while editable is false and for null input; otherwise the code-tab text and the
	 * isModify baseline are both replaced.
	 */
	public void setContent(String content) {
		if (!this.editable)
			return;
		if (content == null)
			return;
		// keep only what lies inside the body tag
		int start = content.indexOf("<body");
		if (start == -1) {
			start = 0;
		} else {

			// The '>' is searched from the body tag onward so attributes are skipped: in <body
			// id=a>Hi</body> the tag starts at 0 and its '>' is 10 further on, so start becomes
			// 11, the first character of Hi.
			start = start + content.substring(start).indexOf(">") + 1;
		}

		// Without a closing tag the text runs to the end of the input.
		int end = content.indexOf("</body>");
		if (end == -1) {
			end = content.length();
		}

		this.origContent = content.substring(start, end);
		this.htmlText.setText(origContent);
		// Pushes the new text to the client through the server_notify handler registered on
		// htmlText.
		this.htmlText.notifyClientAction();
	}

	/**
	 * Builds a whole document from the code-tab text by wrapping it in HTMLPREFIX and HTMLSUFFIX;
	 * a null text gives an empty body. Relies on htmlText, which only the editable form creates.
	 */
	public String getContent() {
		return HTMLPREFIX
				+ (this.htmlText.getText() == null ? "" : this.htmlText
						.getText()) + HTMLSUFFIX;

	}

	/**
	 * False whenever editable is false; otherwise compares the code-tab text, null counted as
	 * empty, with the body text last given to setContent, so edits that restore that exact text
	 * count as unmodified.
	 */
	public boolean isModify() {
		if (!this.editable)
			return false;
		return !this.origContent
				.equals((this.htmlText.getText() == null) ? "" : this.htmlText
						.getText());
	}

	/**
	 * Order matters: the flag is stored as browser data first so the reload listener can reapply
	 * it, then the page state changes and the client editor gets status true or false through
	 * setEditorStatus. Updating editable last also makes later setContent calls no-ops and
	 * isModify false while disabled.
	 */
	@Override
	@Deprecated
	public void setEnabled(Boolean enabled) {
		this.browser.setData(enabled);
		JSONObject object = new JSONObject();
		super.setEnabled(enabled);
		try {
			object.put("status", enabled ? "true" : "false");
			this.browser.invoke("setEditorStatus", object);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		this.editable = enabled;
	}

	/**
	 * The list is created on first use, so a null list means no listener was ever added.
	 */
	public void addTagClickListener(TagClickListener listener) {
		if (this.listenerList == null)
			this.listenerList = new EventListenerList();
		this.listenerList.add(TagClickListener.class, listener);
	}

	/**
	 * Nothing to remove before any listener was added.
	 */
	public void removeTagClickListener(TagClickListener listener) {
		if (this.listenerList == null)
			return;
		this.listenerList.remove(TagClickListener.class, listener);
	}

	/**
	 * Returns null rather than an empty array when no listener was ever added; callers must check,
	 * as the tag-click handler does.
	 */
	@SuppressWarnings("unchecked")
	private <TListener extends EventListener> TListener[] getListeners(
			Class<TListener> clazz) {
		if (this.listenerList == null)
			return null;
		return (TListener[]) this.listenerList.getListeners(clazz);
	}

	/**
	 * Adds the toolbar controls in a fixed order, leaving out each one whose NO_ flag is set in
	 * parameter, then sizes all Label children. Most buttons carry an actionInfo object for the
	 * client click handler, with the string null as actionParam when an action takes no parameter.
	 */
	private void initToolBar(int parameter) {
		Label newLabel;
		Menu newMenu;
		MenuItem newMenuItem;
		ComboList newCombo;
		com.cyvonia.dna.ui.wt.widgets.List newList;
		ListItem item;
		// Reused for every control and cleared after each use so keys from one control never carry
		// into the next; the row-spacing items add a handlerName key that the others lack.
		Map<String, String> paramMap = new HashMap<String, String>();

		if ((parameter & NO_REMOVEFORMAT) != NO_REMOVEFORMAT) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setToolTipText("清除格式");
			newLabel.setImage(getImage("removeFormat.gif"));
			paramMap.put("actionName", "removeFormat");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
		}

		if ((parameter & NO_BOLD) != NO_BOLD) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Bold");
			newLabel.setToolTipText("黑体");
			newLabel.setImage(getImage("bold.gif"));
			paramMap.put("actionName", "bold");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
		}

		if ((parameter & NO_ITALIC) != NO_ITALIC) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Italic");
			newLabel.setToolTipText("斜体");
			newLabel.setImage(getImage("italic.gif"));
			paramMap.put("actionName", "italic");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
		}

		if ((parameter & NO_UNDERLINE) != NO_UNDERLINE) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Underline");
			newLabel.setToolTipText("下划线");
			newLabel.setImage(getImage("under.gif"));
			paramMap.put("actionName", "underline");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
		}

		if ((parameter & NO_STRIKETHROUGH) != NO_STRIKETHROUGH) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Strikethrough");
			newLabel.setToolTipText("删除线");
			newLabel.setImage(getImage("strike.gif"));
			paramMap.put("actionName", "strikethrough");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
		}

		if ((parameter & NO_SUPERSCRIPT) != NO_SUPERSCRIPT) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Superscript");
			newLabel.setToolTipText("上标");
			newLabel.setImage(getImage("superscript.gif"));
			paramMap.put("actionName", "superscript");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		if ((parameter & NO_SUBSCRIPT) != NO_SUBSCRIPT) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Subscript");
			newLabel.setToolTipText("下标");
			newLabel.setImage(getImage("subscript.gif"));
			paramMap.put("actionName", "subscript");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		// Style 2 labels are the separators that the final loop sets to width 6.
		new Label(this.designToolBar, 2);

		// The color is known only after the dialog closes, so no actionInfo is set up front: the
		// server click listener opens a ColorDialog and, on selection, fills actionInfo and calls
		// notifyClientAction to fire the server_notify client handler.
		if ((parameter & NO_FOREGROUND) != NO_FOREGROUND) {
			final Label foreground = new Label(this.designToolBar,
					16785416);
			foreground.setToolTipText("前景色");
			foreground.setImage(getImage("fgcolor16.gif"));
			foreground.addClientEventHandler("server_notify",
					"HtmlEditorBase.handleLabelAction");
			foreground.addMouseClickListener(new MouseClickListener() {
				@Override
				public void click(MouseEvent e) {
					ColorDialog dialog = new ColorDialog();
					dialog.addSelectionListener(new SelectionListener() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// Acts only when the dialog's return code is 256 and a color is set;
							// any other outcome leaves the button unchanged. A color string c is
							// sent as # followed by c, under foreColor.
							if (dialog.getReturnCode() == 256
									&& dialog.getColor() != null) {
								Map<String, String> colorMap = new HashMap<String, String>();
								colorMap.put("actionName", "foreColor");
								colorMap.put("actionParam", "#"
										+ dialog.getColor());
								foreground.setCustomObject("actionInfo",
										new JSONObject(colorMap));
								foreground.notifyClientAction();
							}
						}
					});
				}
			});
		}

		// Same flow as the foreground button, with backColor as the action name.
		if ((parameter & NO_BACKGROUND) != NO_BACKGROUND) {
			final Label background = new Label(this.designToolBar,
					16785416);
			background.setToolTipText("背景色");
			background.setImage(getImage("backcolor.gif"));
			background.addClientEventHandler("server_notify",
					"HtmlEditorBase.handleLabelAction");
			background.addMouseClickListener(new MouseClickListener() {
				@Override
				public void click(MouseEvent e) {
					ColorDialog dialog = new ColorDialog();
					dialog.addSelectionListener(new SelectionListener() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							if (dialog.getReturnCode() == 256
									&& dialog.getColor() != null) {
								Map<String, String> colorMap = new HashMap<String, String>();
								colorMap.put("actionName", "backColor");
								colorMap.put("actionParam", "#"
										+ dialog.getColor());
								background.setCustomObject("actionInfo",
										new JSONObject(colorMap));
								background.notifyClientAction();
							}
						}
					});
				}
			});
		}

		new Label(this.designToolBar, 2);
		// This RowData, width 60, goes to the paragraph list only; the font and size lists each
		// get their own of width 100.
		RowData rowData = new RowData();
		rowData.alignment = 16777216;
		rowData.width = 60;

		if ((parameter & NO_PARAGRAPHCOMBOLIST) != NO_PARAGRAPHCOMBOLIST) {
			newCombo = new ComboList(this.designToolBar, 8192);
			newCombo.setID("ParagraphList");
			newCombo.setLayoutData(rowData);
			newCombo.setCursor(Cursor.HAND);
			newList = newCombo.getList();
			// The item ID carries the tag name, e.g. h1, and the text carries the label before the
			// comma.
			for (int i = 0; i < HtmlEditorBase.PARAGRAPH.length; i++) {
				item = new ListItem(newList, 8);
				item.setID(HtmlEditorBase.PARAGRAPH[i].split(",")[1]);
				item.setText(HtmlEditorBase.PARAGRAPH[i].split(",")[0]);
			}
			paramMap.put("actionName", "paragraph");
			newCombo.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newCombo.addClientEventHandler("selection",
					"HtmlEditorBase.handleListAction");
		}

		if ((parameter & NO_FONTCOMBOLIST) != NO_FONTCOMBOLIST) {
			newCombo = new ComboList(this.designToolBar, 8192);
			newCombo.setID("FontList");
			rowData = new RowData();
			rowData.alignment = 16777216;
			rowData.width = 100;
			newCombo.setLayoutData(rowData);
			newCombo.setCursor(Cursor.HAND);
			newList = newCombo.getList();
			// Shows one row more than there are fonts, 8 + 1 = 9.
			newCombo.setVisibleItemCount(HtmlEditorBase.FONT_NAMES.length + 1);
			newCombo.setPanelHeight(150);
			for (int i = 0; i < HtmlEditorBase.FONT_NAMES.length; i++) {
				item = new ListItem(newList);
				// The full comma list serves as ID and font name, so each item is drawn in its own
				// font while only the first name is shown.
				item.setID(HtmlEditorBase.FONT_NAMES[i]);
				item.setText(HtmlEditorBase.FONT_NAMES[i].split(",")[0]);
				Font font = new Font();
				font.setName(HtmlEditorBase.FONT_NAMES[i]);
				item.setFont(font);
			}
			paramMap.put("actionName", "fontFamily");
			newCombo.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newCombo.addClientEventHandler("selection",
					"HtmlEditorBase.handleListAction");
		}

		if ((parameter & NO_FONTSIZECOMBOLIST) != NO_FONTSIZECOMBOLIST) {
			newCombo = new ComboList(this.designToolBar, 8192);
			newCombo.setID("FontsizeList");
			rowData = new RowData();
			rowData.alignment = 16777216;
			rowData.width = 100;
			newCombo.setLayoutData(rowData);
			newCombo.setCursor(Cursor.HAND);
			newCombo.setPanelHeight(200);
			newList = newCombo.getList();
			for (int i = 0; i < HtmlEditorBase.FONT_SIZES.length; i++) {
				item = new ListItem(newList);
				item.setID(HtmlEditorBase.FONT_SIZES[i].split(",")[1]);
				item.setText(HtmlEditorBase.FONT_SIZES[i].split(",")[0]);
			}
			paramMap.put("actionName", "fontSize");
			newCombo.setCustomObject("actionInfo", new JSONObject(paramMap));
			paramMap.clear();
			newCombo.addClientEventHandler("selection",
					"HtmlEditorBase.handleListAction");
		}

		new Label(this.designToolBar, 2);

		// The four alignment buttons share the justify action and differ only in actionParam:
		// left, center, right or justify.
		if ((parameter & NO_JUSTIFYLEFT) != NO_JUSTIFYLEFT) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Justifyleft");
			newLabel.setToolTipText("居左对齐");
			newLabel.setImage(getImage("left.gif"));
			paramMap.put("actionName", "justify");
			paramMap.put("actionParam", "left");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		if ((parameter & NO_JUSTIFYCENTER) != NO_JUSTIFYCENTER) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Justifycenter");
			newLabel.setToolTipText("居中对齐");
			newLabel.setImage(getImage("center.gif"));
			paramMap.put("actionName", "justify");
			paramMap.put("actionParam", "center");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		if ((parameter & NO_JUSTIFYRIGHT) != NO_JUSTIFYRIGHT) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Justifyright");
			newLabel.setToolTipText("居右对齐");
			newLabel.setImage(getImage("right.gif"));
			paramMap.put("actionName", "justify");
			paramMap.put("actionParam", "right");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		if ((parameter & NO_JUSTIFYENDS) != NO_JUSTIFYENDS) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Justifyends");
			newLabel.setToolTipText("两端对齐");
			newLabel.setImage(getImage("justify.gif"));
			paramMap.put("actionName", "justify");
			paramMap.put("actionParam", "justify");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		// Clicking the label runs showPopupMenu; each item sends handlerName execRowspacing,
		// actionName top and its value as actionParam, e.g. item 15 sends 15. The first item, 5,
		// starts selected.
		if ((parameter & NO_ROWSPACINGTOP) != NO_ROWSPACINGTOP) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("RowspacingTop");
			newLabel.setToolTipText("段前距");
			newLabel.setImage(getImage("rowSpaceTop.gif"));
			newMenu = new Menu(newLabel, 16);
			newLabel.setMenu(newMenu);
			for (int i = 0; i < HtmlEditorBase.ROWSPACINGTOP_SIZE.length; i++) {
				newMenuItem = new MenuItem(newMenu, 16);
				// Only the space-before items get IDs, formed as RowspacingTop_ plus the value,
				// e.g. RowspacingTop_10.
				newMenuItem.setID("RowspacingTop_"
						+ HtmlEditorBase.ROWSPACINGTOP_SIZE[i]);
				newMenuItem.setText(HtmlEditorBase.ROWSPACINGTOP_SIZE[i]);
				paramMap.put("handlerName", "execRowspacing");
				paramMap.put("actionName", "top");
				paramMap.put("actionParam",
						HtmlEditorBase.ROWSPACINGTOP_SIZE[i]);
				newMenuItem
						.setCustomObject("actionInfo", new JSONObject(paramMap));
				newMenuItem.addClientEventHandler("action",
						"HtmlEditorBase.handleMenuAction");
				paramMap.clear();
			}
			newMenu.getItem(0).setSelection(true);
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.showPopupMenu");
		}

		// Mirror of the space-before menu with actionName bottom.
		if ((parameter & NO_ROWSPACINGBOTTOM) != NO_ROWSPACINGBOTTOM) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("RowspacingBottom");
			newLabel.setToolTipText("段后距");
			newLabel.setImage(getImage("rowSpaceBottom.gif"));
			newMenu = new Menu(newLabel, 16);
			newLabel.setMenu(newMenu);
			for (int i = 0; i < HtmlEditorBase.ROWSPACINGBOTTOM_SIZE.length; i++) {
				newMenuItem = new MenuItem(newMenu, 16);
				newMenuItem.setText(HtmlEditorBase.ROWSPACINGBOTTOM_SIZE[i]);
				paramMap.put("handlerName", "execRowspacing");
				paramMap.put("actionName", "bottom");
				paramMap.put("actionParam",
						HtmlEditorBase.ROWSPACINGBOTTOM_SIZE[i]);
				newMenuItem
						.setCustomObject("actionInfo", new JSONObject(paramMap));
				newMenuItem.addClientEventHandler("action",
						"HtmlEditorBase.handleMenuAction");
				paramMap.clear();
			}
			newMenu.getItem(0).setSelection(true);
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.showPopupMenu");
		}

		// Line-height items send lineHeight with values from 1 to 3.0 and, unlike the spacing
		// menus, no handlerName.
		if ((parameter & NO_LINEHEIGHT) != NO_LINEHEIGHT) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("LineHeight");
			newLabel.setToolTipText("行间距");
			newLabel.setImage(getImage("lineHeight.gif"));
			newMenu = new Menu(newLabel, 16);
			newLabel.setMenu(newMenu);
			for (int i = 0; i < HtmlEditorBase.LINEHEIGHT_SIZE.length; i++) {
				newMenuItem = new MenuItem(newMenu, 16);
				newMenuItem.setText(HtmlEditorBase.LINEHEIGHT_SIZE[i]);
				paramMap.put("actionName", "lineHeight");
				paramMap.put("actionParam",
						HtmlEditorBase.LINEHEIGHT_SIZE[i]);
				newMenuItem
						.setCustomObject("actionInfo", new JSONObject(paramMap));
				newMenuItem.addClientEventHandler("action",
						"HtmlEditorBase.handleMenuAction");
				paramMap.clear();
			}
			newMenu.getItem(0).setSelection(true);
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.showPopupMenu");
		}

		new Label(this.designToolBar, 2);

		// Menu items are made with style 8 instead of the 16 used by the spacing menus, and no
		// item is preselected.
		if ((parameter & NO_ORDEREDLIST) != NO_ORDEREDLIST) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("OrderedList");
			newLabel.setToolTipText("有序列表");
			newLabel.setImage(getImage("insertOrderedList.gif"));
			newMenu = new Menu(newLabel, 16);
			newLabel.setMenu(newMenu);
			for (int i = 0; i < HtmlEditorBase.ORDEREDLIST.length; i++) {
				newMenuItem = new MenuItem(newMenu, 8);
				newMenuItem.setText(HtmlEditorBase.ORDEREDLIST[i].split(":")[0]);
				paramMap.put("actionName", "insertOrderedList");
				paramMap.put("actionParam",
						HtmlEditorBase.ORDEREDLIST[i].split(":")[1]);
				newMenuItem
						.setCustomObject("actionInfo", new JSONObject(paramMap));
				newMenuItem.addClientEventHandler("action",
						"HtmlEditorBase.handleMenuAction");
				paramMap.clear();
			}
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.showPopupMenu");
		}

		// Same pattern as the ordered list, sending insertUnOrderedList with circle, disc or
		// square.
		if ((parameter & NO_UNORDEREDLIST) != NO_UNORDEREDLIST) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("UnorderedList");
			newLabel.setToolTipText("无序列表");
			newLabel.setImage(getImage("insertUnOrderedList.gif"));
			newMenu = new Menu(newLabel, 16);
			newLabel.setMenu(newMenu);
			for (int i = 0; i < HtmlEditorBase.UNORDEREDLIST.length; i++) {
				newMenuItem = new MenuItem(newMenu, 8);
				newMenuItem.setText(HtmlEditorBase.UNORDEREDLIST[i].split(",")[0]);
				paramMap.put("actionName", "insertUnOrderedList");
				paramMap.put("actionParam",
						HtmlEditorBase.UNORDEREDLIST[i].split(",")[1]);
				newMenuItem
						.setCustomObject("actionInfo", new JSONObject(paramMap));
				newMenuItem.addClientEventHandler("action",
						"HtmlEditorBase.handleMenuAction");
				paramMap.clear();
			}
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.showPopupMenu");
		}

		if ((parameter & NO_HORIZONTAL) != NO_HORIZONTAL) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setToolTipText("分隔线");
			newLabel.setImage(getImage("horizontal.gif"));
			paramMap.put("actionName", "horizontal");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		// Date and time buttons send parameter-less date and time actions; the time button also
		// shows its title as text beside the icon.
		if ((parameter & NO_DATE) != NO_DATE) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setToolTipText("日期");
			newLabel.setImage(getImage("date.gif"));
			paramMap.put("actionName", "date");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		if ((parameter & NO_TIME) != NO_TIME) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setToolTipText("时间");
			newLabel.setText("时间");
			newLabel.setImage(getImage("time.gif"));
			paramMap.put("actionName", "time");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		// The client click handler is handleLinkAction; when the client notifies the server, this
		// listener opens a URL dialog, and its callback sends the link action back through the
		// server_notify handler.
		if ((parameter & NO_CREATELINK) != NO_CREATELINK) {
			final Label createLink = new Label(this.designToolBar,
					16785416);
			createLink.setToolTipText("链接");
			createLink.setImage(getImage("link.gif"));
			createLink.addClientEventHandler("click",
					"HtmlEditorBase.handleLinkAction");
			createLink.addClientEventHandler("server_notify",
					"HtmlEditorBase.handleLabelAction");
			createLink.addClientNotifyListener(new ClientNotifyListener() {
				@Override
				public void notified(ClientNotifyEvent e) {
					final UrlInputDialog urlDialog = new UrlInputDialog(getParentWindowHandle());
					JSONObject linkContentObject = createLink
							.getCustomObject("linkContent");
					String linkContent = "";
					// linkContent is a custom object on the label; when its content field is
					// present, that value pre-fills the dialog's URL.
					if (!linkContentObject.isNull("content")) {
						try {
							linkContent = linkContentObject.get("content")
									.toString();
							urlDialog.setURL(linkContent);
						} catch (JSONException ex) {
							LogUtil.log(ex);
						}
					}
					urlDialog.setCallBack(new Runnable() {
						@Override
						public void run() {
							Map<String,String> linkMap = new HashMap<String,String>();
							linkMap.put("actionName", "link");
							// actionParam is an object literal built as a string, e.g. URL a.html
							// gives {href:"a.html",target:"_blank"}.
							String linkParam = "{href:\"" + urlDialog.getURL()
									+ "\",target:\"_blank\"}";
							linkMap.put("actionParam", linkParam);
							createLink.setCustomObject("actionInfo", new JSONObject(linkMap));
							createLink.notifyClientAction();
						}
					});
				}
			});
		}

		if ((parameter & NO_CANCLELINK) != NO_CANCLELINK) {
			newLabel = new Label(this.designToolBar, 16785416);
			newLabel.setID("Unlink");
			newLabel.setToolTipText("取消超链接");
			newLabel.setImage(getImage("unlink.gif"));
			paramMap.put("actionName", "unlink");
			paramMap.put("actionParam", "null");
			newLabel.setCustomObject("actionInfo", new JSONObject(paramMap));
			newLabel.addClientEventHandler("click",
					"HtmlEditorBase.handleLabelAction");
			paramMap.clear();
		}

		// Hook for subclasses; the default null adds nothing. Each item gets a button showing its
		// icon, or its title as text when the icon is null.
		ActionItem[] customActions = this.getCustomActions();
		if (customActions != null) {
			for (final ActionItem customAction : customActions) {
				final Label customItem = new Label(this.designToolBar,
						16785416);
				customItem.setToolTipText(customAction.getTitle());
				if (customAction.getIcon() != null) {
					customItem.setImage(customAction.getIcon());
				} else {
					customItem.setText(customAction.getTitle());
				}
				customItem.addClientEventHandler("server_notify",
						"HtmlEditorBase.handleLabelAction");
				customItem.addMouseClickListener(new MouseClickListener() {

					@Override
					public void click(MouseEvent e) {
						// The action receives an executor and decides when, or whether, to call
						// execute; each call replaces actionInfo with the item's action name and
						// the given parameter, then notifies the client.
						customAction.run(new ActionExecutor() {
							@Override
							public void execute(String actionParam) {
								Map<String,String> paramMap = new HashMap<String,String>();
								paramMap.put("actionName", customAction.getActionName());
								paramMap.put("actionParam", actionParam);
								customItem.setCustomObject("actionInfo", new JSONObject(paramMap));
								customItem.notifyClientAction();
							}
						});
					}
				});
			}
		}

		// size image buttons and separators in the toolbar
		for (Control control : this.designToolBar.getChildren()) {
			// Only Labels are resized here; the combo lists keep the RowData they were given.
			if (control instanceof Label) {
				rowData = new RowData();
				rowData.alignment = 16777216;
				control.setLayoutData(rowData);
				control.setCursor(Cursor.HAND);
				// Style bit 8 with an image: width is icon width plus 8, e.g. a 16-pixel icon
				// gives 24, and the shared borders and hover color are applied. A custom item
				// shown as text has no image and gets no fixed width.
				if ((control.getStyle() & 8) != 0) {
					Label imageLabel = (Label) control;
					ImageDescriptor image = imageLabel.getImage();
					if (image != null) {
						rowData.width = image.getWidth() + 8;
						control.setBorder(normalBorder);
						control.setHoverBorder(hoverBorder);
						control.setHoverBackground(Color.COLOR_LIGHTYELLO);
					}
				} else if ((control.getStyle() & 2) != 0) {
					// Separators made with style 2 are fixed at 6 wide.
					rowData.width = 6;
				}
			}
		}

	}

	/**
	 * Override to return extra toolbar items; they are added after the built-in controls and no
	 * NO_ flag removes them.
	 */
	protected ActionItem[] getCustomActions() {
		return null;
	}

	/**
	 * Contract for a custom toolbar item: icon or title for display, the action name sent to the
	 * client, and run, called on each click with an executor for sending the parameter.
	 */
	public static abstract class ActionItem {
		public abstract ImageDescriptor getIcon();

		public abstract String getTitle();

		public abstract String getActionName();

		public abstract void run(ActionExecutor executor);
	}

	/**
	 * Passed to ActionItem.run; each execute call replaces the button's actionInfo and notifies
	 * the client.
	 */
	public interface ActionExecutor {
		public void execute(String actionParam);
	}

	/**
	 * Resolves an icon under htmleditorbase/icons, e.g. bold.gif becomes
	 * htmleditorbase/icons/bold.gif.
	 */
	private static ImageDescriptor getImage(String name) {
		return ResourceFactory.getImage("htmleditorbase/icons/" + name);
	}

}
