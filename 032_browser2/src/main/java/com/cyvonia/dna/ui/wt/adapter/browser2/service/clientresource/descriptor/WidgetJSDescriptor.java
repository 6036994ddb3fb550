/*
 * Gives the ordered list of widget script files and the folder they live in. getFilenames returns
 * a new array on each call, with paths relative to a js/ folder that getBasePath adds to the
 * parent's base path. The list runs from shared helpers, drag support, graphics value types and
 * layouts, through the Widget, Item and Control classes, to concrete controls, list views and the
 * two grid families with their async variants.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

/**
 * Only the file list and the base path are overridden here; the rest of the behaviour is inherited
 * from BrowserDescriptor.
 */
public class WidgetJSDescriptor extends BrowserDescriptor {
	/**
	 * 返回控件脚本文件列表，按此顺序加载
	 */
	@Override
	protected String[] getFilenames() {
		// Entries are relative paths with no leading slash, and the trailing comma in the array
		// initializer is legal Java. Graphics types such as Point, Rectangle and RGB come before
		// the layout group, and both come before Widget.js. Within a group, base or abstract files
		// such as Widget.js, Control.js, AbstractText.js and AbstractButton.js come ahead of their
		// concrete controls, so moving an entry changes load order. Some names repeat across
		// folders, such as GridCell.js and JWTGrid.js under grid and grid2; their full paths
		// differ, so each is a separate entry.
		return new String[] {
				"widget/base/CssStyleFinder.js",
				"widget/base/WidgetAction.js",
				"widget/base/WidgetNode.js",
				"widget/base/WidgetPreventableAction.js",
				"widget/base/WidgetRegistry.js",
				"widget/base/MenuMgr.js",
				"widget/base/WidgetGlobalPropertites.js",
				"widget/base/WindowMgr.js",
				"widget/base/FocusListener.js",
				"widget/base/InitDataParser.js",
				"widget/base/ParserTools.js",
				"widget/base/ConfirmTools.js",
				"widget/base/BehaviourListener.js",
				"widget/base/CloseNotifyProcessor.js",
				"widget/base/ShellResizeHandler.js",
				//拖拽
				"widget/base/drag/DragListener.js",
				"widget/base/drag/Dragger.js",
				"widget/base/drag/DragMove.js",
				"widget/base/drag/DragDrop.js",
				"widget/base/drag/DragResize.js",
				"widget/base/drag/DragSplit.js",

				"widget/graphics/Point.js",
				"widget/graphics/Font.js",
				"widget/graphics/Border.js",
				"widget/graphics/Rectangle.js",
				"widget/graphics/ImageDescriptor.js",
				"widget/graphics/RGB.js",
				"widget/graphics/HSL.js",
				"widget/graphics/ImageBorder.js",
				"widget/graphics/Date.js",

				"widget/layout/LayoutAux.js",
				"widget/layout/LayoutData.js",
				"widget/layout/Layout.js",
				"widget/layout/BorderData.js",
				"widget/layout/BorderLayout.js",
				"widget/layout/FillData.js",
				"widget/layout/FillLayout.js",
				"widget/layout/GridData.js",
				"widget/layout/GridLayout.js",
				"widget/layout/RowData.js",
				"widget/layout/RowLayout.js",
				"widget/layout/TableData.js",
				"widget/layout/TableLayout.js",
				"widget/layout/TableLayoutExt.js",

				"widget/Widget.js",
				"widget/Item.js",
				"widget/Control.js",

				"widget/base/Scroller.js",
				"widget/base/MenuDropper.js",

				"widget/Composite.js",
				"widget/Shell.js",
				"widget/Window.js",
				"widget/WindowNoTrim.js",
				"widget/Root.js",
				"widget/Iteration.js",

				"widget/Menu.js",
				"widget/MenuItem.js",
				"widget/MenuBar.js",

				//按钮条
				"widget/ToolBar.js",
				"widget/ToolItem.js",

				//tab页签控件
				"widget/tab/TabFolder.js",
				"widget/tab/OverLapTabFolder.js",
				"widget/tab/TabItem.js",

				//带下拉菜单的输入框
				"widget/input/InputMenuItem.js",
				"widget/input/InputMenu.js",

				//Text控件
				"widget/input/AbstractText.js",
				"widget/input/SingleText.js",
				"widget/input/MultiText.js",

				//ComboPanel/ComboPanelMulti控件
				"widget/input/ComboPanelCommon.js",
				"widget/input/ComboPanel.js",
				"widget/input/ComboPanelMulti.js",

				//按钮类控件
				"widget/button/AbstractButton.js",
				"widget/button/AbstractCheckButton.js",
				"widget/button/AbstractPushButton.js",
				"widget/button/CheckButton.js",
				"widget/button/LinkButton.js",
				"widget/button/PushButton.js",
				"widget/button/RadioButton.js",
				"widget/button/ToggleButton.js",

				"widget/label/AbstractLabel.js",
				"widget/label/SeparatorLabel.js",
				"widget/label/TextLabel.js",
				"widget/label/ImageLabel.js",

				//Spinner&DateTime
				"widget/twobutton/Abstract2ButtonControl.js",
				"widget/twobutton/Spinner.js",
				"widget/twobutton/DateTime.js",

				"widget/twobutton/DateCalendar.js",
				"widget/twobutton/DateMinute.js",

				//Accordion
				"widget/Accordion.js",
				"widget/AccordionItem.js",
				"widget/Group.js",

				//SashForm
				"widget/SashForm.js",

				//DesignPanel
				"widget/design/AbstractPanelSelection.js",
				"widget/design/XYPanelSelection.js",
				"widget/design/TablePanelSelection.js",
				"widget/design/RowLayoutPanel.js",
				"widget/design/AbstractLayoutPanel.js",
				"widget/design/XYLayoutPanel.js",
				"widget/design/TableLayoutPanel.js",
				"widget/design/DesignDragDrop.js",
				"widget/design/DesignDragResize.js",
				"widget/RichText.js",
				"widget/ImageArea.js",
				"widget/RichList.js",
				"widget/ImageAreaItem.js",
				//FileChooser
				"widget/filechooser/AbstractFileChooser.js",
				"widget/filechooser/MultiFileChooser.js",
				"widget/filechooser/SingleFileChooser.js",

				"widget/ImageBorderComposite.js",

				"widget/Browser.js",

				//进度条
				"widget/ProgressBar.js",

				"widget/list/VirtualItem.js",
				"widget/list/Listrace.js",
				"widget/list/List.js",
				"widget/list/ListItem.js",
				"widget/list/Table.js",
				"widget/list/TableItem.js",
				"widget/list/Tree.js",
				"widget/list/TreeItem.js",
				"widget/list/LWList.js",
				"widget/list/LWTable.js",
				"widget/list/LWTree.js",
				//CalendarPanel
				"widget/panel/CalendarPanel.js",

				//ColorCommonPanel
				"widget/panel/ColorCommonPanel.js",

				//ColorDesignPanel
				"widget/panel/ColorDesignPanel.js",

				//ScrolledPanel
				"widget/panel/ScrolledPanel.js",
				"widget/panel/StyledPanel.js",

				"widget/grid/Grid.js",
				"widget/grid/GridSelectionArea.js",
				"widget/grid/AbstractCellEditor.js",
				"widget/grid/CommonCellEditor.js",
				"widget/grid/ICellEditorProvider.js",
				"widget/grid/CellEditorProvider.js",
				"widget/grid/IGridCell.js",
				"widget/grid/AbstractGridCell.js",
				"widget/grid/GridCell.js",
				"widget/grid/GridClipboard.js",
				"widget/grid/AbstractCellContent.js",
				"widget/grid/CommonCellContent.js",
				"widget/grid/JWTGrid.js",
				"widget/grid/GridUtil.js",
				"widget/grid/CellFormatterMgr.js",
				"widget/grid/gc/GridGC.js",

				//async
				"widget/grid/async/GridAsync.js",
				"widget/grid/async/GridSelectionAreaAsync.js",
				"widget/grid/async/AbstractCellEditorAsync.js",
				"widget/grid/async/CommonCellEditorAsync.js",
				"widget/grid/async/CellEditorProviderAsync.js",
				"widget/grid/async/IGridCellAsync.js",
				"widget/grid/async/AbstractGridCellAsync.js",
				"widget/grid/async/GridCellAsync.js",
				"widget/grid/async/GridUtilAsync.js",

				"widget/grid2/Grid2.js",
				"widget/grid2/Grid2SelectionArea.js",
				"widget/grid2/GridCell.js",
				"widget/grid2/JWTGrid.js",
				"widget/grid2/Grid2SelectionChangeArea.js",
				"widget/grid2/AbstractCellControl.js",
				"widget/grid2/ICellControlProvider.js",
				"widget/grid2/CellControlProvider.js",
				"widget/grid2/gc/Grid2GC.js",

				//async
				"widget/grid2/async/Grid2Async.js",
				"widget/grid2/async/Grid2SelectionAreaAsync.js",
				"widget/grid2/async/GridCellAsync.js",
				"widget/grid2/async/Grid2SelectionChangeAreaAsync.js",
				"widget/grid2/async/AbstractCellControlAsync.js",
				"widget/grid2/async/CellControlProviderAsync.js",
		};
	}

	/**
	 * Overrides the parent's base path so that every name above resolves under a js subfolder.
	 */
	@Override
	public String getBasePath() {
		// The suffix is appended without adding a separator, so a slash falls between the parent
		// path and js/ only if the parent's value ends in one; for example, a parent value of
		// /res/ gives /res/js/.
		return super.getBasePath() + "js/";
	}
}
