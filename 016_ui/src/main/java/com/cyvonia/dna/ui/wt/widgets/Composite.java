/*
 * Container control backed by a CompositeElement. It lists and indexes its children after a
 * read-privilege check and passes layout calls to the element. It can also replace all of its
 * content with a page built by PageFactory. showPage and displayPage share _showPage, which clears
 * the container, creates the page with the container as the first argument and gives it a grid
 * cell. On failure the showPage path rolls back, clears and shows a message or error page, while
 * the displayPage path rethrows.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.InfomationException;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.PageNotFoundException;
import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.internal.ErrorDisplayPage;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.PageFactory;
import com.cyvonia.dna.ui.wt.internal.PageInfo;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;

import java.util.Date;

/**
 * 容器类。<br>
 * 对应于控件体系结构中的容器，指可以包含其它控件的控件(容器为其它控件的父控件)。如:组合框，分组框，选项卡等控件等。
 *
 * <p>
 * <strong>对应的基础接口：CompositeElement</strong>
 **/
public class Composite extends Control {

	/**
	 * Shared zero-length result that getChildren returns when the element has no child list, so no
	 * array is allocated for that case.
	 */
	private static final Control[] empty = new Control[0];
	private CompositeElement ce = (CompositeElement) getUIElement();

	//=== 包转义 ===============================================================
	Composite() {
		this(0);
	}

	Composite(int style) {
		this(null, style, -1);
	}

	/**
	 * 创建 Composite 实例。
	 *
	 * @param parent 父容器
	 */
	public Composite(Composite parent) {
		this(parent, 0);
	}

	/**
	 * <p>
	 * 创建 Composite 实例。
	 * </p>
	 *
	 * @param parent 父容器
	 * @param style  风格
	 */
	public Composite(Composite parent, int style) {
		// The parent must not be null, since its element is read before delegating.
		this(parent.getUIElement(), style, -1);
	}

	/**
	 * useOwnSituation is called from this constructor, so a subclass override runs before that
	 * subclass's own field initializers. ce is already set at this point, because Composite's
	 * fields initialize right after super returns.
	 */
	Composite(WidgetElement parentUIElement, int style, int index) {
		super(parentUIElement, style, index);
		if (useOwnSituation()) {
			ce.setUseOwnSituation();
		}
	}

	//=== 覆写方法 =============================================================

	@Override
	protected WidgetElement createUIElement(int style) {
		return new CompositeElement(style);
	}

	//=== 业务方法 =============================================================

	/**
	 * 获取容器中的所有子控件.
	 *
	 * @return 子控件的列表
	 */
	public Control[] getChildren() {
		JWTUtil.checkReadPrivilege(element);
		final java.util.List<UIElement> clist = element.getChildren();
		// A null child list yields the shared empty array. Otherwise each child element must be a
		// WidgetElement whose widget is a Control, or the casts throw ClassCastException.
		if (clist == null) {
			return empty;
		}
		final Control[] children = new Control[clist.size()];
		for (int i = 0; i < children.length; i++) {
			children[i] = (Control) ((WidgetElement) clist.get(i)).getWidget();
		}
		return children;
	}

	/**
	 * 获取容器中的所有子控件数量.
	 *
	 * @return 子控件数量
	 */
	public int getChildrenCount() {
		JWTUtil.checkReadPrivilege(element);
		return element.getChildrenCount();
	}

	/**
	 * 返回指定子控件在容器中的索引.
	 *
	 * @param child 容器中的子控件对象
	 * @return 指定子控件的索引
	 */
	public int indexOf(Control child) {
		JWTUtil.checkReadPrivilege(element);
		// A null child throws NullPointerException here.
		return element.indexOf(child.getUIElement());
	}

	/**
	 * 获取容器使用的布局管理器.
	 *
	 * @return 布局管理器
	 */
	public Layout getLayout() {
		return ce.getLayout();
	}

	/**
	 * 设置容器使用的布局管理器.
	 *
	 * @param layout 布局管理器
	 */
	public void setLayout(Layout layout) {
		ce.setLayout(layout);
	}

	/**
	 * 重新布局容器.
	 */
	public void layout() {
		ce.layout();
	}

	/**
	 * 清空容器后显示某一个页面，出现异常时进行处理并返回空值.
	 *
	 * @param name 页面名称
	 * @param args 更多参数
	 * @return 创建出的页面，若出现异常则返回空值
	 */
	public Page showPage(String name, Object... args) {
		try {
			return _showPage(false, name, args);
		} catch (Throwable e) {
			// Errors pass through unchanged. Anything else escaping _showPage, such as a failure
			// in its first clear call, is logged and turned into null.
			if (e instanceof Error) {
				throw (Error) e;
			}
			LogUtil.log(e);
			return null;
		}
	}
	
	/**
	 * 清空容器后显示某一个页面，出现异常时抛出.
	 *
	 * @param name 页面名称
	 * @param args 附加参数
	 * @return 创建的Page
	 * @throws Throwable 显示页面时出现的异常
	 */
	public Page displayPage(String name, Object... args) throws Throwable {
		return _showPage(true, name, args);
	}

	private Page _showPage(
			boolean throwException, String name, Object... args) throws Throwable {
		Page page = null;
		clear();
		// The page constructor's arguments start with this container, followed by the caller's:
		// args ("a", "b") gives [this, "a", "b"], and null args gives just [this].
		Object[] objects = new Object[1 + (args != null ? args.length : 0)];
		objects[0] = this;
		for (int i = 1; i < objects.length; i++) {
			objects[i] = args[i - 1];
		}
		try {
			PageInfo pinfo = PageFactory.findPageInfo(ce.getSituation(), name);
			if (pinfo == null) {
				// A missing page is reported through the same catch block as any other failure.
				throw new PageNotFoundException(name);

			} else {
				page = PageFactory.newPage(ce.getSituation(), name, objects);
				// The container switches to a one-column grid, and the page gets size hints only
				// for positive dimensions: a page 400 wide and 0 high gets widthHint 400 and no
				// height hint.
				setLayout(new GridLayout());
				GridData gd = new GridData(1808);
				if (page.getWidth() > 0) {
					gd.widthHint = page.getWidth();
				}
				if (page.getHeight() > 0) {
					gd.heightHint = page.getHeight();
				}
				page.setLayoutData(gd);
			}
		} catch (Throwable e) {
			if (throwException) {
				// The displayPage path rethrows at once, skipping the rollback, clearing, logging
				// and the final layout call.
				throw e;
			}
			try {
				// A rollback failure is only logged, so the clearing below still runs.
				ce.getSituation().resolveTrans();
			} catch (Throwable t) {
				UIEngineTool.error(new StringBuilder(
						"\n异常回滚出错：").append(
								UIEngineTool.toString(t)).toString());
			}
			try {
				clear();
			} catch (Throwable t) {
				UIEngineTool.error(new StringBuilder(
						"\n异常Composite.clear出错：").append(
								UIEngineTool.toString(t)).toString());
			}

			if ("SYS_UI_Error_Page".equals(name)) {
				// If the error page itself fails, an Error is thrown instead of handing over to
				// ErrorDisplayPage, and showPage rethrows Errors.
				throw new Error("系统发生错误，无法显示错误页，请查看日志", e);
			} else if (e instanceof InfomationException) {
				// The exception's message is shown in an alert whose title is the localized
				// INFORMATION text.
				MessageDialog.alert(getContext().localize(
						getContext().find(WidgetInfoGroup.class).INFORMATION),
						e.getMessage());
			} else {
				try {
					// One timestamp tags all three log lines so they can be matched up in the log.
					long id = new Date().getTime();
					UIEngineTool.error(new StringBuilder(
							"\n异常[").append(id).append(
							"]显示页面出错：").append(name).toString());
					UIEngineTool.error(new StringBuilder(
							"\n异常[").append(id).append(
							"]内容：").append(
							UIEngineTool.toString(e)).toString());
					UIEngineTool.error(new StringBuilder(
							"\n异常[").append(id).append(
							"]用户名:").append(
							getContext().getLogin().getUser().getName()).append("\n").toString());
				} catch (Throwable t) {
					// A failure while writing these lines, such as a null user on the login, is
					// swallowed and printed only in develop mode.
					if (JWTProperty.DEVOLOPE_MODE) {
						LogUtil.log(t);
					}
				}
				ErrorDisplayPage.processException(this, e, false);
			}
		}
		// Runs after a success and after a handled failure; after a failure, page is still null.
		layout();
		return page;
	}

	/**
	 * 获取所属窗口句柄
	 *
	 * @return 窗口句柄
	 */
	protected String getParentWindowHandle() {
		// Walks up the parents: the first Window returns its handle, a Shell met first returns
		// null, and running out of parents also returns null. Each parent is cast to Composite.
		Composite p = this;
		while (p != null) {
			if (p instanceof Window) {
				return ((Window) p).getHandle();
			} else if (p instanceof Shell) {
				return null;
			} else {
				p = (Composite) p.getParent();
			}
		}
		return null;
	}

	public Situation getContext() {
		return getUIElement().getSituation();
	}

	/**
	 * 标记容器是否使用自己的 Situation.
	 */
	protected boolean useOwnSituation() {
		// A subclass returns true here to make the constructor call ce.setUseOwnSituation().
		return false;
	}

	/**
	 * 设置容器中的默认按钮。
	 *
	 * @param button 用于执行默认事件响应的按钮控件
	 */
	public void setDefaultButton(Button button) {
		if (button == null) {
			// A null button is refused with a JWTException whose message names the container's
			// eid.
			throw new JWTException(new StringBuilder(
					"容器【").append(
							ce.getEid()).append(
									"】的默认按钮不能为null...").toString());
		}
		ce.setDefaultButton(button.getUIElement());
	}
}
