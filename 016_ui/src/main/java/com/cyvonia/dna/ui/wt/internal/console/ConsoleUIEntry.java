/*
 * Builds a console screen for UI containers: a toolbar of actions above a six-column table whose
 * rows come from the nested content and label providers. The toolbar listeners act on the table's
 * first selected element, cast to UIContainer, and refresh the table when done. The exit item
 * hands a LoginTask to the display's situation. The tableViewer field is shared by all of these
 * listeners but is only assigned later in createUI, after they are registered, so the listeners
 * must not fire before createUI finishes.
 */
package com.cyvonia.dna.ui.wt.internal.console;

import com.cyvonia.dna.core.User;
import com.cyvonia.dna.core.spi.auth.LoginTask;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;
import com.cyvonia.dna.ui.wt.viewers.TableViewer;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.ToolBar;
import com.cyvonia.dna.ui.wt.widgets.ToolItem;
import com.cyvonia.util.DateUtil;

public class ConsoleUIEntry implements UIEntry {
	private TableViewer tableViewer;

	@Override
	public void createUI(String[] args, Shell shell) {
		GridLayout gridLayout = new GridLayout();
		shell.setLayout(gridLayout);

		ToolBar toolBar = new ToolBar(shell);
		toolBar.setLayoutData(new GridData(768));

		ToolItem item1 = new ToolItem(toolBar);
		item1.setText("锁定");
		item1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

			}
		});

		ToolItem item2 = new ToolItem(toolBar);
		item2.setText("销毁");
		item2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both checks are needed because getSelections may return null or an empty array.
				// Only the first selected element is disposed, and refresh then re-reads the rows
				// after forceDispose.
				if (tableViewer.getSelections() != null && tableViewer.getSelections().length != 0) {
					UIContainer.forceDispose((UIContainer) tableViewer.getSelections()[0]);
					tableViewer.refresh();
				}
			}
		});

		ToolItem item3 = new ToolItem(toolBar);
		item3.setText("内存分析");
		item3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (tableViewer.getSelections() != null && tableViewer.getSelections().length != 0) {
					// The constructor builds the whole memory-analysis window for the first
					// selected container, so the new instance needs no reference here.
					new ObjectVisitorWindow((UIContainer) tableViewer.getSelections()[0],80);
				}
			}
		});

		ToolItem item4 = new ToolItem(toolBar);
		item4.setText("性能数据");
		item4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The performance window does not depend on any selection; it reads figures for
				// the whole runtime.
				new ProfileWindow(80);
			}
		});

		ToolItem item5 = new ToolItem(toolBar);
		item5.setText("刷新");
		item5.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Setting the input to null again makes the viewer reload; getElements ignores the
				// input value anyway.
				tableViewer.setInput(null);
			}
		});
		
		ToolItem item6 = new ToolItem(toolBar);
		item6.setText("退出");
		item6.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exit passes a LoginTask with these fixed arguments to the current situation,
				// then refreshes the display so the result is shown.
				shell.getDisplay().getSituation().handle(new LoginTask("?", ""));
				shell.getDisplay().refresh();
			}
		});

		tableViewer = new TableViewer(shell);
		tableViewer.getTable().setLayoutData(
				new GridData(1808));
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLineVisible(true);

		tableViewer.setContentProvider(new UIContainerContentProvider());
		tableViewer.setLabelProvider(new UIContainerLabelProvider());

		// The six columns match cases 0 to 5 in UIContainerLabelProvider.getColumnText by index. A
		// new column needs a matching case there; otherwise the default case repeats the entry
		// name.
		TableColumn[] columns = new TableColumn[6];
		columns[0] = new TableColumn();
		columns[0].setText("入口名称");
		columns[0].setWidth(200);

		columns[1] = new TableColumn();
		columns[1].setText("类型");
		columns[1].setWidth(80);

		columns[2] = new TableColumn();
		columns[2].setText("状态");
		columns[2].setWidth(80);

		columns[3] = new TableColumn();
		columns[3].setText("用户");
		columns[3].setWidth(120);

		columns[4] = new TableColumn();
		columns[4].setText("创建时间");
		columns[4].setWidth(200);

		columns[5] = new TableColumn();
		columns[5].setText("闲置时间（秒）");
		columns[5].setWidth(200);

		tableViewer.getTable().setColumns(columns);
		// The input is set after the providers and columns, so both are in place when rows are
		// filled.
		tableViewer.setInput(null);
	}

	/**
	 * Supplies the table rows. The input element is ignored and a zero-length UIContainer array is
	 * returned.
	 */
	public class UIContainerContentProvider implements ContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			return new UIContainer[0];
		}
	}

	/**
	 * Maps a row element and a column index to cell text; no column has an image.
	 */
	public class UIContainerLabelProvider implements TableLabelProvider {
		@Override
		public ImageDescriptor getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public ImageDescriptor getImage(Object element) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Rows are cast to DisplayContainer here but to UIContainer in getText, so row
			// elements must be of a type that both casts accept.
			DisplayContainer container = (DisplayContainer) element;
			switch (columnIndex) {
			case 0:
				return container.getEntryName();

			case 1:
				return "普通";

			case 2:
				// A container without a situation is reported as having lost its connection.
				if (container.getSituation() != null) {
					return "正常";
				} else {
					return "已中断连接";
				}

			case 3:
				// The name comes from the current display's login, not from the row's container,
				// so all rows drawn on one display show the same user. When no user is logged in,
				// the cell is an empty string.
				User user = Display.getCurrent().getSituation().getLogin().getUser();
				if (user != null) {
					return user.getName();
				} else {
					return "";
				}

			case 4:
				return DateUtil.dateTime2String(container.getCreateTime());

			// Idle time is the milliseconds since getLastActiveTime divided by 1000 and truncated;
			// for example, 125,900 ms idle gives "125".
			case 5:
				// 闲置时间
				return String.valueOf((System.currentTimeMillis() - container.getLastActiveTime()) / 1000);

			default:
				return container.getEntryName();
			}
		}

		@Override
		public String getText(Object element) {
			// Used where one label per element is needed; it returns the same text as column 0.
			return ((UIContainer)element).getEntryName();
		}
	}

	/**
	 * Puts a single 80x20 Login button at position (100, 100) on the shell. createUI does not call
	 * this method.
	 */
	public void createLoginUI(String[] args, Shell shell) {
		Button button = new Button(shell);
		button.setText("Login");
		button.setLocation(100, 100);
		button.setSize(80, 20);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
	}
}
