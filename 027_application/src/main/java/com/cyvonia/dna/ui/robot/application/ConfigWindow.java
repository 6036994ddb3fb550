/*
 * Builds a modal SWT dialog for editing per-test-case settings, with a tree of case ids on the
 * left and the settings page of the selected id on the right. Callers pass case descriptions
 * through addConfigs or addConfig, which record parent links, descriptions and one ConfigPage per
 * id. setConfigure must come before addConfig, because each page is seeded from the Configure's
 * stored values. open then builds the tree from the recorded parent links. Selecting an item
 * stores the previous dirty page and rebuilds the right side. OK and Apply copy dirty pages into
 * the shared Configure, and import/export read or write the whole Configure as a .tp file.
 */
package com.cyvonia.dna.ui.robot.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigWindow {
	private Display display;
	private Shell shell;
	private Tree tree;
	private Composite rightComp;
	private Composite rightArea;
	/**
	 * One page per case id, holding only ids whose description had a "config" array, so a lookup
	 * can return null.
	 */
	private Map<String, ConfigPage> tcConfigs = new HashMap<String, ConfigPage>();
	/**
	 * Tree item per id, filled by buildItem. It also serves as a memo, so each id gets exactly one
	 * item even when it is reached as a parent many times.
	 */
	private Map<String, TreeItem> items = new HashMap<String, TreeItem>();// id记录
	/**
	 * Maps child id to parent id. An empty-string parent marks a root item.
	 */
	private Map<String, String> caseTree = new HashMap<String, String>();// 树结构
	/**
	 * Optional description per id, appended in parentheses after the id in the page header.
	 */
	private Map<String, String> des = new HashMap<String, String>();
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;
	/**
	 * Page shown on the right side, or null when the selected id has no page.
	 */
	private ConfigPage currentPage;
	protected Configure configure;
	/**
	 * Used by the tree listener to ignore a click on the item that is already shown.
	 */
	TreeItem lastSelection;

	/**
	 * Holds the header, separator and page of the current selection. It is disposed and recreated
	 * on every selection change.
	 */
	Composite rightAllComp;
	private ToolItem importButton;
	private ToolItem exportButton;
	/**
	 * The time fields are joined by hyphens, so the suggested export name contains no colons.
	 */
	protected static Format format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

	/**
	 * All widgets are built here, so the widget fields are set after construction, but the tree
	 * stays empty until open.
	 */
	public ConfigWindow(Display display) {
		this.display = display;
		shell = new Shell(display, SWT.DIALOG_TRIM | SWT.MAX | SWT.RESIZE | SWT.APPLICATION_MODAL);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		shell.setLayout(layout);
		shell.setText("测试计划配置");
		shell.setImage(ResourceFactory.loadImage("ico_tools.gif"));
		init();
	}

	public void setConfigure(Configure cc) {
		this.configure = cc;
	}

	private void init() {
		// The sash splits the shell into left and right parts. Weights 2 and 7 give the tree about
		// 2/9 of the width.
		SashForm sash = new SashForm(shell, SWT.NORMAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 左侧树
		Composite leftCom = new Composite(sash, SWT.NORMAL);
		leftCom.setBackground(this.display.getSystemColor(SWT.COLOR_WHITE));
		leftCom.setLayout(new GridLayout());
		tree = new Tree(leftCom, SWT.NORMAL);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 右侧主区域
		rightComp = new Composite(sash, SWT.NORMAL);
		GridData data2 = new GridData(GridData.FILL_BOTH);
		rightComp.setLayoutData(data2);
		// FillLayout lets the single rightAllComp created per selection take the whole right side.
		rightComp.setLayout(new FillLayout());

		// 设置宽度比例
		sash.setWeights(new int[] { 2, 7 });

		// 横线
		Label sep = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
		sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// 底部区域
		createBottom();
		// 监听
		initListeners();
	}

	/**
	 * 创建底部组件区域
	 */
	private void createBottom() {
		// Two-column row under the separator: import/export tools aligned to the start, and
		// OK/Apply/Cancel aligned to the end.
		Composite bottomComp = new Composite(shell, SWT.NORMAL);
		bottomComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bottomComp.setLayout(new GridLayout(2, false));

		Composite bottomLeftComp = new Composite(bottomComp, SWT.NORMAL);
		GridData bottomLeftData = new GridData();
		bottomLeftData.horizontalAlignment = GridData.BEGINNING;
		bottomLeftData.verticalAlignment = GridData.BEGINNING;
		bottomLeftComp.setLayoutData(bottomLeftData);
		RowLayout leftLayout = new RowLayout(SWT.HORIZONTAL);
		leftLayout.wrap = false;
		leftLayout.justify = true;
		leftLayout.marginRight = 20;
		leftLayout.spacing = 20;
		leftLayout.marginBottom = 10;
		bottomLeftComp.setLayout(leftLayout);

		ToolBar bar = new ToolBar(bottomLeftComp, SWT.RIGHT);
		importButton = new ToolItem(bar, SWT.NORMAL);
		importButton.setToolTipText("导入测试计划");
		importButton.setImage(ResourceFactory.loadImage("import.gif"));
		exportButton = new ToolItem(bar, SWT.NORMAL);
		exportButton.setToolTipText("导出测试计划");
		exportButton.setImage(ResourceFactory.loadImage("export.gif"));

		Composite bottomRightComp = new Composite(bottomComp, SWT.NORMAL);
		GridData bottomRightData = new GridData(GridData.FILL_HORIZONTAL);
		bottomRightData.horizontalAlignment = GridData.END;
		bottomRightData.verticalAlignment = GridData.END;
		bottomRightComp.setLayoutData(bottomRightData);
		RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
		rowLayout.wrap = false;
		rowLayout.justify = true;
		rowLayout.marginRight = 20;
		rowLayout.spacing = 20;
		rowLayout.marginBottom = 10;
		bottomRightComp.setLayout(rowLayout);
		// One RowData is shared by all three buttons, so each is laid out 100 pixels wide.
		RowData rData = new RowData();
		rData.width = 100;
		okButton = new Button(bottomRightComp, SWT.PUSH);
		okButton.setText("确定");
		applyButton = new Button(bottomRightComp, SWT.PUSH);
		applyButton.setText("应用");
		cancelButton = new Button(bottomRightComp, SWT.PUSH);
		cancelButton.setText("取消");
		okButton.setLayoutData(rData);
		applyButton.setLayoutData(rData);
		cancelButton.setLayoutData(rData);
	}

	private void initListeners() {
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem item = (TreeItem) e.item;
				// Reselecting the same item returns early, so the shown page is neither stored nor
				// rebuilt.
				if (lastSelection == item) {
					return;
				}
				lastSelection = item;
				// Saves the edits of the page being left before createFonfigUI disposes the
				// widgets it was built on. Only dirty pages are stored.
				if (currentPage != null && currentPage.isDirty()) {
					currentPage.store();
				}
				// Item text is the case id, because buildItem sets each item's text to its id.
				createFonfigUI(item.getText());
			}
		});
		cancelButton.addSelectionListener(cancelListener);
		okButton.addSelectionListener(okListener);
		applyButton.addSelectionListener(applyListener);
		importButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(shell, SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.tp" });
				String pathAndName = dialog.open();
				if (pathAndName != null && pathAndName.length() > 0) {
					try {
						// importFromStream closes the stream through its reader. refreshPageValue
						// then pushes the imported values into every existing page. If the file
						// cannot be opened, the trace is printed and the configuration is left
						// unchanged.
						FileInputStream stream = new FileInputStream(pathAndName);
						configure.importFromStream(stream);
						refreshPageValue();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		exportButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				exportPlan();
			}
		});
	}

	/**
	 * Gives each page the Configure entry for its id. getConfig returns null for ids absent from
	 * the configuration, so such pages receive null.
	 */
	private void refreshPageValue() {
		Collection<String> names = tcConfigs.keySet();
		for (String name : names) {
			ConfigPage page = tcConfigs.get(name);
			page.setValues(configure.getConfig(name));
		}
	}

	/**
	 * Suggests a name such as "测试计划(<timestamp>).tp". When the chosen file exists and the user
	 * declines to replace it, the save dialog is opened again. Confirming, or picking a new file,
	 * exports once and ends the loop. Cancelling the dialog gives null and ends it too.
	 */
	private void exportPlan() {
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setFileName("测试计划(" + format.format(new Date()) + ").tp");
		dialog.setFilterExtensions(new String[] { "*.tp" });
		boolean flag = false;
		do {
			flag = false;
			String pathAndName = dialog.open();
			if (pathAndName != null && pathAndName.length() > 0) {
				File file = new File(pathAndName);
				if (file.exists()) {
					// flag becomes true, meaning "choose again", only when the user refuses the
					// replacement.
					flag = !MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "另存为",
							"【" + dialog.getFileName() + "】已存在，要替换它吗?");
				}
				if (!flag) {
					openProgressDialog(pathAndName);
				}
			}
		} while (flag);
	}

	/**
	 * Runs the write under a progress dialog with fork set to true, so the runnable executes off
	 * the UI thread.
	 */
	private void openProgressDialog(final String pathAndName) {
		final ProgressMonitorDialog dialog = new ProgressMonitorDialog(display.getActiveShell());
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor iprogressmonitor) throws InvocationTargetException, InterruptedException {
				// The title is changed through asyncExec because the runnable is not on the UI
				// thread, and widgets may only be touched there.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						dialog.getShell().setText("导出测试计划");
					}
				});
				FileOutputStream stream = null;
				try {
					// An existing file is truncated. writeToStream closes its writer and with it
					// this stream, and the finally block closes the stream again.
					stream = new FileOutputStream(new File(pathAndName));
					configure.writeToStream(stream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		try {
			// The first argument forks the runnable onto another thread. The second makes the
			// dialog cancelable.
			dialog.run(true, true, runnable);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the shown page even when it is not dirty. It then copies every dirty page's value
	 * into Configure and closes the window.
	 */
	private SelectionAdapter okListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			if (currentPage != null) {
				currentPage.store();
			}
			Collection<String> names = tcConfigs.keySet();
			for (String name : names) {
				ConfigPage page = tcConfigs.get(name);
				if (page.isDirty()) {
					configure.addConfig(name, page.getValue());
				}
			}
			shell.dispose();
		}
	};

	/**
	 * Same copying as OK, but the window stays open.
	 */
	private SelectionAdapter applyListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			if (currentPage != null) {
				currentPage.store();
			}
			Collection<String> names = tcConfigs.keySet();
			for (String name : names) {
				ConfigPage page = tcConfigs.get(name);
				if (page.isDirty()) {
					configure.addConfig(name, page.getValue());
				}
			}
		}
	};

	/**
	 * Closes without copying page values. Changes already written to Configure by Apply, import or
	 * the entry toggle remain.
	 */
	private SelectionAdapter cancelListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			shell.dispose();
		}
	};

	/**
	 * 创建滚动控件容器并返回结果容器
	 */
	private ScrolledComposite scrolled;

	/**
	 * Creates an outer composite holding a scroller with a two-column content composite, and
	 * returns that content. It overwrites the scrolled field, so the later setMinSize applies to
	 * the newest scroller.
	 */
	protected Composite createPageContainer(Composite parent) {
		Composite outer = new Composite(parent, SWT.NORMAL);
		GridData outerData = new GridData(GridData.FILL_BOTH);
		outerData.horizontalIndent = 8;
		outer.setLayout(new GridLayout());
		outer.setLayoutData(outerData);
		scrolled = new ScrolledComposite(outer, SWT.H_SCROLL | SWT.V_SCROLL);
		// Expanding makes the content fill the viewport. Scrollbars appear only when the viewport
		// is smaller than the minimum size set after the page is built.
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		GridData scrolledData = new GridData(GridData.FILL_BOTH);
		scrolled.setLayoutData(scrolledData);

		Composite result = new Composite(scrolled, SWT.NORMAL);
		GridData resultData = new GridData(GridData.FILL_BOTH);
		result.setLayout(new GridLayout(2, false));
		result.setLayoutData(resultData);

		scrolled.setContent(result);
		return result;

	}

	/**
	 * Rebuilds the right side for one id: a header of the id plus its description, e.g. "A(desc)",
	 * an optional toolbar, a separator, then the page or a placeholder.
	 */
	private void createFonfigUI(final String id) {

		if (rightAllComp != null && !rightAllComp.isDisposed()) {
			rightAllComp.dispose();
		}

		rightAllComp = new Composite(rightComp, SWT.NORMAL);
		rightAllComp.setLayout(new GridLayout());

		currentPage = tcConfigs.get(id);

		// header area
		Composite headerComp = new Composite(rightAllComp, SWT.NORMAL);
		headerComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		headerComp.setLayout(new GridLayout(2, false));

		// test case id
		Label header = new Label(headerComp, SWT.NORMAL);
		String s = id;
		if (des.get(id) != null) {
			s += "(" + des.get(id) + ")";
		}
		header.setText(s);
		header.setFont(new Font(this.display, "宋体", 15, SWT.BOLD));
		header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// tool bar
		ToolBar bar = new ToolBar(headerComp, SWT.RIGHT);

		// set entry test case
		if (items.get(id).getParentItem() == null) {
			// The entry toggle is offered only for root items. Checking it writes this id into
			// Configure at once and unchecking clears it, without waiting for OK or Apply.
			final ToolItem setEntryItem = new ToolItem(bar, SWT.CHECK);
			setEntryItem.setImage(ResourceFactory.loadImage("setentry.png"));
			setEntryItem.setToolTipText("设为入口测试用例");
			setEntryItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (setEntryItem.getSelection()) {
						configure.setEntryId(id);
					} else {
						configure.setEntryId(null);
					}
				}
			});
			// Pre-checks the toggle when this id is already the entry case.
			if (id.equals(configure.getEntryId())) {
				setEntryItem.setSelection(true);
			}
		}
		// refresh case
		if (currentPage != null) {
			// The listener reads currentPage when clicked. Since the right side is rebuilt on each
			// selection, that is the page on screen.
			ToolItem refreshItem = new ToolItem(bar, SWT.NORMAL);
			refreshItem.setImage(ResourceFactory.loadImage("refresh.gif"));
			refreshItem.setToolTipText("恢复默认值");
			refreshItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					currentPage.restoreDefault();
				}
			});

		}

		// 横线
		Label sep = new Label(rightAllComp, SWT.SEPARATOR | SWT.HORIZONTAL);
		sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// right area
		rightArea = createPageContainer(rightAllComp);
		// null page
		if (currentPage == null) {
			// With no page, a placeholder label is shown and the method returns before any sizing.
			Label lable = new Label(rightArea, SWT.NORMAL);
			lable.setText("无可配置项");
			rightComp.layout();
			return;
		}

		// configs area
		GridLayout configLayout = new GridLayout(2, false);

		configLayout.horizontalSpacing = 20;
		rightArea.setLayout(configLayout);

		currentPage.createUI(rightArea);
		// The content's preferred size becomes the scroller's minimum, so scrollbars appear when
		// the page is larger than the visible area.
		scrolled.setMinSize(rightArea.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		rightComp.layout();
		// 调整大小
		Point oldSize = shell.getSize();
		Point computeSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point newSize = new Point(oldSize.x, oldSize.y);
		if (computeSize.x > newSize.x) {
			newSize.x = computeSize.x;
		}
		if (computeSize.y > newSize.y) {
			newSize.y = computeSize.y;
		}
		shell.setSize(newSize);

	}

	/**
	 * Needs "pid" and "id" strings. A missing field or a missing "config" array throws a
	 * JSONException, which is swallowed. Because the parent link is recorded before "config" is
	 * read, a case without config still appears in the tree but shows the placeholder. The last
	 * ConfigPage argument is true for root cases.
	 */
	public void addConfig(JSONObject tc) {
		try {
			String pid = tc.getString("pid");
			String id = tc.getString("id");
			addItem(pid, id);
			// A null default means a description is stored only when the field is present.
			String des1 = tc.optString("des", null);
			if (des1 != null) {
				des.put(id, des1);
			}
			JSONArray configs = tc.getJSONArray("config");
			if (configs != null) {
				ConfigPage page = new ConfigPage(configs, this.configure.getConfig(id), "".equals(pid));
				tcConfigs.put(id, page);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Adding the same id again replaces its parent.
	 */
	private void addItem(String pid, String tid) {
		caseTree.put(tid, pid);
	}

	/**
	 * Walks a HashMap key set, so sibling order need not follow the input order.
	 */
	private void buildTree() {
		Collection<String> idSet = caseTree.keySet();
		Iterator<String> ids = idSet.iterator();
		while (ids.hasNext()) {
			buildItem(ids.next());
		}
	}

	/**
	 * Builds the parent chain first, recursively. For example, with B→A and A→"", building B
	 * creates A as a root and then B under it. Items already built are returned from the items
	 * map.
	 */
	private TreeItem buildItem(String id) {
		TreeItem item = items.get(id);
		if (item != null) {
			return item;
		}
		String pid = caseTree.get(id);
		if ("".equals(pid)) {
			item = new TreeItem(tree, SWT.NORMAL);
			item.setText(id);
			items.put(id, item);
			return item;
		} else {
			TreeItem pitem = buildItem(pid);
			item = new TreeItem(pitem, SWT.NORMAL);
			item.setText(id);
			items.put(id, item);
			return item;
		}
	}

	/**
	 * Elements are handled one by one. An element that is not an object is logged and skipped, and
	 * the rest continue.
	 */
	public void addConfigs(JSONArray configs) {
		int len = configs.length();
		for (int i = 0; i < len; i++) {

			try {
				JSONObject jsonObj = configs.getJSONObject(i);
				addConfig(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The tree is built only here, so addConfigs must be called before open. The initial size is
	 * 900x600.
	 */
	public void open() {
		buildTree();
		shell.setSize(900, 600);
		shell.open();
	}
}
