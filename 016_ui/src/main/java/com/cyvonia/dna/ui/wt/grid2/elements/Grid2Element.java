/*
 * Keeps the server-side state of a grid widget as named properties of the base element: its data,
 * selections, current cell, scroll positions and the window of rendered rows. processInput turns
 * client values, encoded as comma-, semicolon- or underscore-separated strings, into points,
 * rectangles and per-cell edits. processAction decodes event payloads and dispatches them through
 * the private fire methods to listeners registered per interface. Pending changes are tracked by a
 * dirty flag plus either a full-update marker or an accumulated GridUpdates list, and resetState
 * returns the element to incremental recording once that state has been consumed. Lazy loading
 * works through the rendered window (top row and count) and a load_data property filled from
 * requested row ranges.
 */
package com.cyvonia.dna.ui.wt.grid2.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.GridCheckEvent;
import com.cyvonia.dna.ui.wt.events.GridCheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;
import com.cyvonia.dna.ui.wt.grid.GridEvent;
import com.cyvonia.dna.ui.wt.grid.GridListener;
import com.cyvonia.dna.ui.wt.grid.GridPasteEvent;
import com.cyvonia.dna.ui.wt.grid.GridPasteListener;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.grid2.CurrentCellChangingEvent;
import com.cyvonia.dna.ui.wt.grid2.CurrentCellChangingListener;
import com.cyvonia.dna.ui.wt.grid2.GCGrid2AdapterUtil;
import com.cyvonia.dna.ui.wt.grid2.Grid2;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellEditor;
import com.cyvonia.dna.ui.wt.grid2.GridCellCollapseListener;
import com.cyvonia.dna.ui.wt.grid2.GridCellEvent;
import com.cyvonia.dna.ui.wt.grid2.GridCellExpandListener;
import com.cyvonia.dna.ui.wt.grid2.GridCellExpendListener;
import com.cyvonia.dna.ui.wt.grid2.GridCopyEvent;
import com.cyvonia.dna.ui.wt.grid2.GridCopyListener;
import com.cyvonia.dna.ui.wt.grid2.GridDefaultSetting;
import com.cyvonia.dna.ui.wt.grid2.GridModel;
import com.cyvonia.dna.ui.wt.grid2.InternalGridModel;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.EventUtil;
import com.cyvonia.util.StringUtils;
import com.cyvonia.xg.grid.serialize.CellData;
import com.cyvonia.xg.grid.serialize.LazyLoadBlock;
import com.cyvonia.xg.grid.serialize.LazyLoadHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Grid2Element extends CompositeElement {

	/**
	 * markFullUpdate resets the parameter under the INIT key to null, so whatever was stored there
	 * is dropped on every full data replacement.
	 */
	public static final String AUTO_WIDTH_HEIGHT_COMPUTED_KEY = "AUTO_WIDTH_HEIGHT_COMPUTED_KEY";
	public static final String AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY = "AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY";
	public static final String AUTO_WIDTH_HEIGHT_COMPUTED = "y";
	/**
	 * Set by data replacement, recorded updates and the row, column and cell inputs in
	 * processInput; cleared only by clearDirty, which resetState also calls.
	 */
	private boolean dirty;
	/**
	 * While true, recordUpdate drops incremental updates because the whole Grid2Data is pending;
	 * set by setGrid2Data and markFullUpdate, cleared only by resetState.
	 */
	private boolean fullUpdate;
	private GridModel gridModel;
	/**
	 * The same instance is reused: recordUpdate appends to it and re-publishes it as the
	 * grid_updates property, and every reset empties it in place.
	 */
	private GridUpdates gridUpdates;
	/**
	 * Holds the caller's own Point objects, so a row or column insertion, which shifts points in
	 * place, also moves the caller's points.
	 */
	private List<Point> controlCells;
	private InternalGridModel internalGridModel;
	/**
	 * Copies of the cells added since the last resetState; row and column shifts keep it aligned
	 * with controlCells, but removeControlCell does not touch it.
	 */
	private List<Point> cellsJustAddedControl;
	private List<String> controlCellEids;
	private boolean rowAutoHeightMinValueEnabled = false;

	/**
	 * The rendered window starts at row 0 with 50 rows, the same size processLoad uses away from
	 * the end of the data.
	 */
	public Grid2Element(int style) {
		super(style);
		this.gridUpdates = new GridUpdates();
		this.controlCells = new ArrayList<Point>();
		this.cellsJustAddedControl = new ArrayList<Point>();
		this.controlCellEids = new ArrayList<String>();
		this.cellsJustAddedControlEids = new ArrayList<String>();

		setRenderedTop(0);
		setRenderedCount(50);

	}

	public void setInternalGridModel(InternalGridModel internalGridModel) {
		this.internalGridModel = internalGridModel;
	}

	public InternalGridModel getInternalGridModel() {
		return internalGridModel;
	}

	public GridModel getGridModel() {
		return gridModel;
	}

	public void setGridModel(GridModel gridModel) {
		this.gridModel = gridModel;
	}

	public void clearDirty() {
		this.dirty = false;
	}

	public void markDirty() {
		this.dirty = true;
	}

	/**
	 * The just-added list gets a copy, so the two lists never share a Point; the whole control
	 * list is then re-published as add_control.
	 */
	public void addControlCell(Point p) {
		this.cellsJustAddedControl.add(new Point(p.x, p.y));
		this.controlCells.add(p);

		setProperty("add_control", this.controlCells);
	}

	/**
	 * The arrays are fresh snapshots, but the Point objects in them are the ones held in the
	 * lists.
	 */
	public Point[] getControlCells() {
		return this.controlCells.toArray(new Point[0]);
	}

	public Point[] getCellsJustAddedControl() {
		return this.cellsJustAddedControl.toArray(new Point[0]);
	}

	/**
	 * Matches by coordinates, not identity, and stops at the first hit, so a cell added twice
	 * needs two calls; the just-added list and the add_control property keep their current
	 * contents.
	 */
	public void removeControlCell(Point p) {
		for (Point point : controlCells) {
			if (p.x == point.x && p.y == point.y) {
				this.controlCells.remove(point);
				break;
			}
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Replacing the data forces a full update, so any incremental updates recorded against the
	 * previous data are discarded.
	 */
	public void setGrid2Data(Grid2Data grid2Data) {
		this.fullUpdate = true;
		markDirty();
		setProperty("grid2_data", grid2Data);
		gridUpdates.reset();
	}

	public Grid2Data getGrid2Data() {
		return (Grid2Data) getProperty("grid2_data");
	}

	public void setGridOption(int option) {
		setProperty("grid_option", option);
	}

	/**
	 * Reports 0 when no option was ever set.
	 */
	public int getGridOption() {
		Object v = getProperty("grid_option");
		if (v == null) {
			return 0;
		}
		return (Integer) v;
	}

	/**
	 * A new current cell invalidates the offset that the client reported for the old one, so the
	 * offset is cleared.
	 */
	public void setCurrentCell(Point cell) {
		setProperty("current_cell", cell);
		setCurrentCellOffset(null);
	}

	public Point getCurrentCell() {
		return (Point) getProperty("current_cell");
	}

	public void setIgnoreHidden(boolean value) {
		setProperty("ignore_hidden", value);
	}

	/**
	 * Reports false until a value has been set.
	 */
	public boolean getIgnoreHidden() {
		Object ih = getProperty("ignore_hidden");
		if (ih == null)
			return false;
		else
			return (Boolean) ih;
	}

	public void setSelections(Rectangle[] selections) {
		setProperty("selections", selections);
	}

	public void setFormatter(CellFormatterManager mgr) {
		setProperty("gridFormatter", mgr);
	}

	public CellFormatterManager getFormatter() {
		return (CellFormatterManager) getProperty("gridFormatter");
	}

	public Rectangle[] getSelections() {
		return (Rectangle[]) getProperty("selections");
	}

	public boolean isFullUpdate() {
		return fullUpdate;
	}

	/**
	 * Call after the pending state has been consumed: it returns to incremental mode with no
	 * pending updates and forgets which control cells were just added.
	 */
	public void resetState() {
		fullUpdate = false;
		clearDirty();
		gridUpdates.reset();
		cellsJustAddedControl.clear();
	}

	/**
	 * Ignored while a full update is pending, since the full data supersedes it; otherwise it is
	 * appended, published and the element marked dirty.
	 */
	public void recordUpdate(GridActionUpdate actionUpdate) {
		if (fullUpdate) {
			return;
		}
		gridUpdates.addActionUpdate(actionUpdate);
		setProperty("grid_updates", gridUpdates);
		markDirty();
	}

	/**
	 * Does the same as setGrid2Data and also resets the auto width/height init parameter for the
	 * new data.
	 */
	public void markFullUpdate(Grid2Data grid2Data) {
		fullUpdate = true;
		markDirty();
		setProperty("grid2_data", grid2Data);
		gridUpdates.reset();
		setParameter(AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY, null);
	}

	/**
	 * Only the editor's control eid is stored, so the editor must not be null.
	 */
	public void setDefaultCellEditor(Grid2CellEditor editor) {
		setProperty("grid_default_editor", editor.getControlEid());
	}

	/**
	 * Null when no default editor was set.
	 */
	public String getDefaultCellEditorEid() {
		Object eid = getProperty("grid_default_editor");
		if (eid != null)
			return (String) eid;
		return null;
	}

	public void setHorizontalPosition(int pos) {
		// reset first so that setting the same position again is still sent
		setProperty("horizontalPosition", 0);
		setProperty("horizontalPosition", pos);
	}

	/**
	 * Uses the same reset-to-0 step as setHorizontalPosition, and also drops the stored scroll
	 * offset, which belongs to the previous position.
	 */
	public void setVerticalPosition(int pos) {
		setProperty("verticalPosition", 0);
		setProperty("verticalPosition", pos);
		setScrollOffset(null);
	}

	public Integer getHorizontalPosition() {
		return (Integer) getProperty("horizontalPosition");
	}

	public Integer getVerticalPosition() {
		return (Integer) getProperty("verticalPosition");
	}

	/**
	 * Listeners are kept per listener interface in the base element, and each private fire method
	 * looks them up by that same class.
	 */
	@SuppressWarnings("deprecation")
	public void addGridListener(GridListener l) {
		addListener(GridListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void removeGridListener(GridListener l) {
		removeListener(GridListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void addGridPasteListener(GridPasteListener l) {
		addListener(GridPasteListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void removeGridPasteListener(GridPasteListener l) {
		removeListener(GridPasteListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void addGridCopyListener(GridCopyListener l) {
		addListener(GridCopyListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void removeGridCopyListener(GridCopyListener l) {
		removeListener(GridCopyListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void addCurrentCellChangingListener(CurrentCellChangingListener l) {
		addListener(CurrentCellChangingListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void removeCurrentCellChangingListener(CurrentCellChangingListener l) {
		removeListener(CurrentCellChangingListener.class, l);
	}

	/**
	 * The fireGridCellExpend method notifies these legacy listeners before the
	 * GridCellExpandListener ones, using the same event.
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public void addGridCellExpendListener(GridCellExpendListener l) {
		addListener(GridCellExpendListener.class, l);
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public void removeGridCellExpendListener(GridCellExpendListener l) {
		removeListener(GridCellExpendListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void addGridCellExpandListener(GridCellExpandListener l) {
		addListener(GridCellExpandListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void removeGridCellExpandListener(GridCellExpandListener l) {
		removeListener(GridCellExpandListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void addGridCellCollapseListener(GridCellCollapseListener l) {
		addListener(GridCellCollapseListener.class, l);
	}

	@SuppressWarnings("deprecation")
	public void removeGridCellCollapseListener(GridCellCollapseListener l) {
		removeListener(GridCellCollapseListener.class, l);
	}

	public Point getCurrentCellOffset() {
		return (Point) getProperty("currentCellOffset");
	}

	public void setCurrentCellOffset(Point offset) {
		setProperty("currentCellOffset", offset);
	}

	public Point getScrollOffset() {
		return (Point) getProperty("scrollOffset");
	}

	public void setScrollOffset(Point offset) {
		setProperty("scrollOffset", offset);
	}

	public boolean hasGridListener() {
		return hasListener("grid_listener");
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("gridSelection".equals(inputName)) {
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		} else if ("input_grid_event".equals(inputName)) {
			GridEvent e = new GridEvent(this, inputValue);
			fireGridEvent(e);
		} else if ("input_currentcellchanging_event".equals(inputName)) {
			CurrentCellChangingEvent e = new CurrentCellChangingEvent(this);
			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String[] strs = StringUtils.split(p, ",");
				e.targetCell = internalGridModel._getAbsoluteGridCell(Integer.parseInt(strs[0]),
						Integer.parseInt(strs[1]));
			}
			fireCurrentCellChanging(e);
		} else if ("input_gridcellexpend_event".equals(inputName)) {
			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String[] strs = StringUtils.split(p, ",");
				internalGridModel
						._getAbsoluteGridCell(Integer.parseInt(strs[0]),
								Integer.parseInt(strs[1]))
						.setExpended(true);
			}
		} else if ("set_grid_cell_expend".equals(inputName)) {
			GridCellEvent e = new GridCellEvent(this);
			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String[] strs = StringUtils.split(p, ",");
				e.targetCell = internalGridModel._getAbsoluteGridCell(Integer
						.parseInt(strs[0]), Integer.parseInt(strs[1]));
			}
			fireGridCellExpend(e);
		} else if ("input_gridcellcollapse_event".equals(inputName)) {

			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String[] strs = StringUtils.split(p, ",");
				internalGridModel
						._getAbsoluteGridCell(Integer.parseInt(strs[0]),
								Integer.parseInt(strs[1]))
						.setExpended(false);
			}
		} else if ("set_grid_cell_collapse".equals(inputName)) {
			GridCellEvent e = new GridCellEvent(this);
			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String[] strs = StringUtils.split(p, ",");
				e.targetCell = internalGridModel._getAbsoluteGridCell(Integer
						.parseInt(strs[0]), Integer.parseInt(strs[1]));
			}
			fireGridCellCollapse(e);
		} else if ("paste_grid_event".equals(inputName)) {
			GridPasteEvent e = new GridPasteEvent(this);
			if (inputValue.getCustom1() != null) {
				String data = inputValue.getCustom1();
				e.data = data;
			}
			if (inputValue.getCustom2() != null) {
				String[] strs = StringUtils.split(inputValue.getCustom2(), ",");
				e.targetCell = new Point(Integer.parseInt(strs[0]),
						Integer.parseInt(strs[1]));
			}
			fireGridPasteEvent(e);
		} else if ("copy_grid_event".equals(inputName)) {
			GridCopyEvent e = new GridCopyEvent(this);
			if (inputValue.getCustom1() != null) {
				String[] strs = StringUtils
						.split(inputValue.getCustom1(), ",");
				e.targets = new Rectangle(Integer.parseInt(strs[0]),
						Integer.parseInt(strs[1]), Integer.parseInt(strs[2]),
						Integer.parseInt(strs[3]));
			}
			fireGridCopyEvent(e);
		} else if ("input_gridcellcheck_event".equals(inputName)) {
			GridCheckEvent e = new GridCheckEvent(this, inputValue);
			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String[] strs = StringUtils.split(p, ",");
				e.cell = new Point(Integer.parseInt(strs[0]),
						Integer.parseInt(strs[1]));
			}
			fireGridCheckEvent(e);
		} else if ("input_griddataload_event".equals(inputName)) { 
			processDataLoad(inputValue.getCustom1());
		}
		else if ("input_gridload_event".equals(inputName)) {
			if (inputValue.getCustom1() != null) {
				final int scrollTop = Integer.parseInt(inputValue.getCustom1());
				processLoad(scrollTop);
			}
		}
	}
	
	// custom1 lists the requested row ranges as "begin,end;begin,end;..."
	private void processDataLoad(final String custom1) {
		// With no requested ranges nothing is loaded and load_data keeps its previous value.
		if (custom1 == null) {
			return;
		}
		try {
			LazyLoadHelper helper = new LazyLoadHelper(true);
			String[] ranges = custom1.split(";");
			for (String range : ranges) {
				String[] info = range.split(",");
				int begin = Integer.parseInt(info[0]);
				int end = Integer.parseInt(info[1]);
				LazyLoadBlock block = new LazyLoadBlock(begin, end);
				// Each range includes both ends and covers every column starting at column 0, so
				// "10,19" fetches 10 rows, rows 10 through 19.
				List<List<CellData>> cdsList = GCGrid2AdapterUtil.getCellInfo(this, 0, this.getGrid2Data().getColumnCount(), begin, end - begin + 1);
				block.setCells(cdsList);
				helper.addLazyLoadBlock(block);
			}
			// Clearing first makes a repeated identical payload still count as a change, the same
			// step used for the scroll positions.
			this.setProperty("load_data", null);
			this.setProperty("load_data", helper.getData());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public Object getLoadData() {
		return this.getProperty("load_data");
	}
	
	/**
	 * Moves the rendered window to the row at the scroll top. When fewer than 100 rows remain it
	 * covers all of them, otherwise 50: with 1000 rows a top row of 920 gives 80 rows, and 800
	 * gives 50.
	 */
	private void processLoad(final int scrollTop) {
		int rowIndex = getRowIndexByHeight(scrollTop);
		setRenderedTop(rowIndex);
		if (getGrid2Data().getRowCount() - rowIndex < 100) {
			setRenderedCount(getGrid2Data().getRowCount() - rowIndex);
		}
		else {
			setRenderedCount(50);
		}
		
		// A fresh timestamp makes the property change on every call, even when the top and count
		// are the same as before.
		triggerLoad();
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		if (inputName.equals("selections")) {
			// Selections come as "x,y,w,h" groups separated by ';'; when the split yields nothing,
			// null is stored rather than an empty array.
			String[] rectStrArr = StringUtils.split((String) inputValue, ";");
			Rectangle[] rects = null;
			if (rectStrArr != null && rectStrArr.length > 0) {
				rects = new Rectangle[rectStrArr.length];
				for (int i = 0; i < rects.length; i++) {
					String[] arr = StringUtils.split(rectStrArr[i], ",");
					rects[i] = new Rectangle(Integer.parseInt(arr[0]),
							Integer.parseInt(arr[1]), Integer.parseInt(arr[2]),
							Integer.parseInt(arr[3]));
				}
			}
			inputValue = rects;
			super.processInput(inputName, inputValue);
		} else if (inputName.equals("current_cell")) {
			// An empty string clears the current cell; otherwise "a,b" becomes Point(a,b).
			if (inputValue.equals("")) {
				inputValue = null;
			} else {
				String[] arr = StringUtils.split((String) inputValue, ",");
				inputValue = new Point(Integer.parseInt(arr[0]),
						Integer.parseInt(arr[1]));
			}
			super.processInput(inputName, inputValue);
		} else if (inputName.equals("current_cell_offset")) {
			// Stored through setCurrentCellOffset instead of the base class; an empty value
			// changes nothing, so the previous offset stays.
			if (inputValue.equals("")) {
				inputValue = null;
			} else {
				String[] arr = StringUtils.split((String) inputValue, ",");
				inputValue = new Point(Integer.parseInt(arr[0]),
						Integer.parseInt(arr[1]));
				setCurrentCellOffset((Point) inputValue);
			}
		} else if (inputName.equals("tDiv_offset")) {
			// Parsed the same way but kept as the scroll offset; an empty value likewise leaves
			// the old offset in place.
			if (inputValue.equals("")) {
				inputValue = null;
			} else {
				String[] arr = StringUtils.split((String) inputValue, ",");
				inputValue = new Point(Integer.parseInt(arr[0]),
						Integer.parseInt(arr[1]));
				setScrollOffset((Point) inputValue);
			}
		} else if (inputName.startsWith("grid_row_height_")) {
			// The suffix is the row index, so grid_row_height_7 with value 24 sets row 7 to 24;
			// the value must already be an Integer.
			int row = Integer.parseInt(inputName.substring("grid_row_height_"
					.length()));
			getGrid2Data().setRowHeight(row, (Integer) inputValue);
			markDirty();
		} else if (inputName.startsWith("grid_column_width_")) {
			int column = Integer
					.parseInt(inputName.substring("grid_column_width_"
							.length()));
			getGrid2Data().setColumnWidth(column, (Integer) inputValue);
			markDirty();
		} else if (inputName.startsWith("grid_cell_editstring_")) {
			// The suffix is two indexes joined by '_' and passed in order to getGridCellData, so
			// grid_cell_editstring_3_5 addresses cell (3,5).
			String columnAndRow = inputName.substring("grid_cell_editstring_"
					.length());
			String[] arr = StringUtils.split(columnAndRow, "_");
			getGrid2Data().getGridCellData(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1])).setEditText((String) inputValue);
			markDirty();
		} else if (inputName.startsWith("grid_cell_showstring_")) {
			String columnAndRow = inputName.substring("grid_cell_showstring_"
					.length());
			String[] arr = StringUtils.split(columnAndRow, "_");
			getGrid2Data().getGridCellData(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1])).setShowText((String) inputValue);
			markDirty();
		} else if (inputName.startsWith("grid_cell_backcolor_")) {
			String columnAndRow = inputName.substring("grid_cell_backcolor_"
					.length());
			String[] arr = StringUtils.split(columnAndRow, "_");
			// Every '#' is stripped and the rest is parsed as hexadecimal, so "#00FF00" becomes
			// 65280.
			int color = Integer.parseInt(((String) inputValue).replace("#", ""), 16);
			getGrid2Data().getGridCellData(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1])).setBackGroundColor(color);
			markDirty();
		} else if (inputName.startsWith("grid_cell_editable_")) {
			String columnAndRow = inputName.substring("grid_cell_editable_"
					.length());
			String[] arr = StringUtils.split(columnAndRow, "_");
			getGrid2Data().getGridCellData(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1]))
					.setEditable((Boolean) inputValue);
			markDirty();
		} else if (inputName.startsWith("grid_cell_backimage_")) {
			String columnAndRow = inputName.substring("grid_cell_backimage_"
					.length());
			String[] arr = StringUtils.split(columnAndRow, "_");
			ImageDescriptor image = null;
			try {
				// If the image lookup fails the exception is swallowed and the cell's back image
				// is set to null.
				image = ImageRegistry.get((String) inputValue);
			} catch (Exception e) {
			}
			getGrid2Data().getGridCellData(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1])).setBackImage(image);
			markDirty();
		} else if (inputName.startsWith("grid_cell_check_")) {
			String columnAndRow = inputName.substring("grid_cell_check_"
					.length());
			String[] arr = StringUtils.split(columnAndRow, "_");
			getGrid2Data().getGridCellData(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1])).setChecked((Boolean) inputValue);
		} else if (inputName.equals("grid_col_exchange")) {
			// The value holds two column indexes joined by '_', passed in order to
			// exchangeColumns.
			String[] arr = StringUtils.split((String) inputValue, "_");
			getGrid2Data().exchangeColumns(Integer.parseInt(arr[0]),
					Integer.parseInt(arr[1]));
		} else {
			super.processInput(inputName, inputValue);
		}
	}

	public void setDefaultSetting(GridDefaultSetting setting) {
		setProperty("grid_default_setting", setting);
	}

	/**
	 * When nothing is set, a new default is built on each call and not stored, so changes made to
	 * that instance are not kept.
	 */
	public GridDefaultSetting getDefaultSetting() {
		Object object = getProperty("grid_default_setting");
		if (object == null) {
			return new GridDefaultSetting();
		}
		return (GridDefaultSetting) object;
	}

	private void fireWidgetSelected(final SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	@SuppressWarnings("deprecation")
	private void fireGridEvent(final GridEvent e) {
		final GridListener[] listeners = this
				.getListeners(GridListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridListener l : listeners) {
					l.currentCellChanged(e);
				}
			}
		}, e);
	}

	@SuppressWarnings("deprecation")
	private void fireCurrentCellChanging(final CurrentCellChangingEvent e) {
		final CurrentCellChangingListener[] listeners = this
				.getListeners(CurrentCellChangingListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (CurrentCellChangingListener l : listeners) {
					l.currentCellChanging(e);
				}
			}
		}, e);
		if (e.doIt) {
			((Grid2) this.getWidget()).setCurrentCell(e.targetCell);
		}
	}

	@SuppressWarnings("deprecation")
	private void fireGridCellExpend(final GridCellEvent e) {
		final GridCellExpendListener[] listeners = this
				.getListeners(GridCellExpendListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridCellExpendListener l : listeners) {
					l.cellExpended(e);
				}
			}
		}, e);

		@SuppressWarnings("deprecation")
		final GridCellExpandListener[] expandListeners = this
				.getListeners(GridCellExpandListener.class);
		if (expandListeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridCellExpandListener l : expandListeners) {
					l.cellExpanded(e);
				}
			}
		}, e);
	}

	@SuppressWarnings("deprecation")
	private void fireGridCellCollapse(final GridCellEvent e) {
		final GridCellCollapseListener[] listeners = this
				.getListeners(GridCellCollapseListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridCellCollapseListener l : listeners) {
					l.cellCollapsed(e);
				}
			}
		}, e);
	}

	@SuppressWarnings("deprecation")
	private void fireGridPasteEvent(final GridPasteEvent e) {
		final GridPasteListener[] listeners = this
				.getListeners(GridPasteListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridPasteListener l : listeners) {
					l.paste(e);
				}
			}
		}, e);
	}

	@SuppressWarnings("deprecation")
	private void fireGridCheckEvent(final GridCheckEvent e) {
		final GridCheckListener[] listeners = this
				.getListeners(GridCheckListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridCheckListener l : listeners) {
					l.cellStateChanged(e);
				}
			}
		}, e);
	}

	@SuppressWarnings("deprecation")
	private void fireGridCopyEvent(final GridCopyEvent e) {
		final GridCopyListener[] listeners = this
				.getListeners(GridCopyListener.class);
		if (listeners == null)
			return;

		fireEvent(new Runnable() {
			public void run() {
				for (GridCopyListener l : listeners) {
					l.copy(e);
				}
			}
		}, e);
	}

	/**
	 * Keeps both control-cell lists aligned when rows are inserted (count > 0) or deleted (count <
	 * 0) at index.
	 */
	public void updateControlCellsAfterRowChange(int index, int count) {
		controlCells = updateControlCellListAfterRowChange(controlCells, index,
				count);
		cellsJustAddedControl = updateControlCellListAfterRowChange(
				cellsJustAddedControl, index, count);
	}

	/**
	 * Insertion shifts the affected points in place, while deletion builds a new list of copies.
	 * With index 5 and count 3, a row-5 cell moves to row 8; with index 5 and count -2, rows 5 and
	 * 6 are dropped, row 7 becomes 5 and row 4 stays. A count of 0, or a null or empty list,
	 * returns the input as is.
	 */
	private List<Point> updateControlCellListAfterRowChange(
			List<Point> cells, int index, int count) {
		if (cells == null || cells.size() <= 0)
			return cells;

		if (count > 0) {
			for (Point p : cells) {
				if (p.y >= index) {
					p.y += count;
				}
			}
		} else if (count < 0) {
			List<Point> newValue = new ArrayList<Point>();
			for (Point p : cells) {
				if (p.y >= index) {
					if (p.y >= index - count) {
						newValue.add(new Point(p.x, p.y + count));
					}
				} else {
					newValue.add(new Point(p.x, p.y));
				}
			}
			cells = newValue;
		}

		return cells;

	}

	public void updateControlCellsAfterColChange(int index, int count) {
		controlCells = updateControlCellListAfterColChange(controlCells, index,
				count);
		cellsJustAddedControl = updateControlCellListAfterColChange(
				cellsJustAddedControl, index, count);
	}

	/**
	 * Column counterpart of the row update: the same rules applied to x instead of y.
	 */
	private List<Point> updateControlCellListAfterColChange(
			List<Point> cells, int index, int count) {
		if (cells == null || cells.size() <= 0)
			return cells;

		if (count > 0) {
			for (Point p : cells) {
				if (p.x >= index) {
					p.x += count;
				}
			}
		} else if (count < 0) {
			List<Point> newValue = new ArrayList<Point>();
			for (Point p : cells) {
				if (p.x >= index) {
					if (p.x >= index - count) {
						newValue.add(new Point(p.x + count, p.y));
					}
				} else {
					newValue.add(new Point(p.x, p.y));
				}
			}
			cells = newValue;
		}

		return cells;

	}

	/**
	 * Clearing first makes a second request still count as a change; the flag is also set as a
	 * parameter.
	 */
	public void openEditor() {
		setProperty("open_editor", null);
		setProperty("open_editor", true);
		setParameter("open_editor", true);
	}

	/**
	 * An unset property is reported as false.
	 */
	public Boolean isOpenEditor() {
		Boolean b = false;
		if (getProperty("open_editor") == null) {
			return false;
		}
		b = (Boolean) getProperty("open_editor");
		return b;
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	private List<String> cellsJustAddedControlEids;

	/**
	 * Caps the rendered count at the row count, so a 50-row window over 30 rows gives 30; it needs
	 * grid data to be set.
	 */
	public int getRenderCount() {
		return Math.min((Integer) this.getProperty("renderedCount"),
				this.getGrid2Data().getRowCount());
	}

	public int getRenderTop() {
		return (Integer) this.getProperty("renderedTop");
	}

	public void setRenderedCount(int count) {
		this.setProperty("renderedCount", count);
	}

	public void setRenderedTop(int top) {
		this.setProperty("renderedTop", top);
	}

	public void triggerLoad() {
		this.setProperty("triggerLoad", new Date().getTime());
	}

	/**
	 * Walks the visible rows, adding each height before the test, and returns the first row where
	 * the total is at most height and the total plus that row's height reaches it. With 20-high
	 * rows and height 50 the totals are 20 and 40, so row 1 matches (40 <= 50 <= 60). Hidden rows
	 * add nothing, and a height below the first total or past the last match gives 0.
	 */
	public int getRowIndexByHeight(int height) {
		int rowCount = this.getGrid2Data().getRowCount();
		int count = 0;
		for (int i = 0; i < rowCount; i++) {
			if (!this.getGrid2Data().isRowHidden(i)) {
				int rowHeight = this.getGrid2Data().getRowHeight(i);
				count += rowHeight;
				if (count <= height && count + rowHeight >= height) {
					return i;
				}
			}
		}
		return 0;
	}
	
	public void setRowAutoHeightMinValueEnabled(boolean value) {
		this.rowAutoHeightMinValueEnabled = value;
	}
	
	public boolean isRowAutoHeightMinValueEnabled() {
		return this.rowAutoHeightMinValueEnabled;
	}

	/**
	 * Index 0 holds the colour used when the grid is focused and index 1 the colour used when it
	 * is not.
	 */
	public void setCurrentCellColor(Color focusedColor, Color notFoucsedColor) {
		Color[] colors = new Color[2];
		colors[0] = focusedColor;
		colors[1] = notFoucsedColor;

		setProperty("currentCellColor", colors);

	}

	public Color[] getCurrentCellColor() {
		return (Color[]) getProperty("currentCellColor");
	}

}
