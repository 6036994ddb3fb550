/*
 * Server-side model of a grid widget: it keeps grid state in named properties, turns raw client
 * input into typed values, and sends client actions to listeners. Changes are tracked in two
 * modes. markFullUpdate, reached through setGridData, stores new GridData and drops queued
 * changes. recordUpdate queues GridActionUpdate records in one shared GridUpdates, unless a full
 * update is pending. resetState ends both modes and clears the dirty flag. Rows render in a window
 * set by renderedTop and renderedCount; scroll input moves it, triggerLoad announces the move, and
 * lazy-load requests return cell data for requested row ranges.
 */
package com.cyvonia.dna.ui.wt.grid.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.CurrentCellChangingEvent;
import com.cyvonia.dna.ui.wt.grid.CurrentCellChangingListener;
import com.cyvonia.dna.ui.wt.grid.GCGridAdapterUtil;
import com.cyvonia.dna.ui.wt.grid.Grid;
import com.cyvonia.dna.ui.wt.grid.GridCellEditor;
import com.cyvonia.dna.ui.wt.grid.GridDefaultSetting;
import com.cyvonia.dna.ui.wt.grid.GridEvent;
import com.cyvonia.dna.ui.wt.grid.GridListener;
import com.cyvonia.dna.ui.wt.grid.GridPasteEvent;
import com.cyvonia.dna.ui.wt.grid.GridPasteListener;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.EventUtil;
import com.cyvonia.grid.GridData;
import com.cyvonia.util.StringUtils;
import com.cyvonia.xg.grid.serialize.LazyLoadBlock;
import com.cyvonia.xg.grid.serialize.LazyLoadHelper;

import java.util.Date;

public class GridElement extends CompositeElement{
	/**
	 * Set by recordUpdate, markFullUpdate and client edits to sizes and cells. It is cleared only
	 * through clearDirty or resetState.
	 */
	private boolean dirty;
	/**
	 * True from markFullUpdate until resetState. While it is true, recordUpdate drops incremental
	 * changes.
	 */
	private boolean fullUpdate;
	private boolean rowAutoHeightMinValueEnabled = false;
	private Grid control;
	/**
	 * One queue reused for every round: reset empties it rather than replacing it, so the object
	 * stored under grid_updates stays the same instance.
	 */
	private GridUpdates gridUpdates;
	
	/**
	 * Starts with a 50-row window from row 0, so getRenderTop and getRenderCount have values
	 * before any scroll input.
	 */
	public GridElement(int style) {
		super(style);
		this.gridUpdates = new GridUpdates();
		setRenderedTop(0);
		setRenderedCount(50);
	}
	
	public void clearDirty(){
		this.dirty = false;
	}
	
	public void markDirty(){
		this.dirty = true;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setGrid(Grid control) {
		this.control = control;
	}
	
	public Grid getGrid() {
		return control;
	}
	
	/**
	 * Does more than store the data: it switches to full-update mode and drops any queued
	 * incremental updates.
	 */
	public void setGridData(GridData gridData) {
		markFullUpdate(gridData);
	}
	
	public GridData getGridData(){
		return (GridData)getProperty("grid_data");
	}
	
	public void setGridOption(int option){
		setProperty("grid_option", option);
	}
	
	public int getGridOption(){
		Object v = getProperty("grid_option");
		// Returns 0 when no option was ever set.
		if (v == null)
			return 0;
		return ((Integer)v);
	}
	
	public void setCurrentCell(Point cell) {
		setProperty("current_cell", cell);
		// Also clears the stored current cell offset, so an offset from the previous cell is not
		// kept.
		setCurrentCellOffset(null);
	}
	
	public void openEditor(){
		// Writing null before TRUE makes the stored value pass through a different state on every
		// call, even when it already held TRUE.
		setProperty("open_editor", null);
		setProperty("open_editor", Boolean.TRUE);
		setParameter("open_editor", true);
	}
	
	public Boolean isOpenEditor() {
		Boolean b = false;
		// An unset property reads as false.
		if (getProperty("open_editor") == null)
			return false;
		b = (Boolean)getProperty("open_editor");
		return b;
	}
	
	public Point getCurrentCell() {
		return (Point)getProperty("current_cell");
	}
	
	public void setIgnoreHidden(boolean value) {
		setProperty("ignore_hidden", value);
	}
	
	public boolean getIgnoreHidden() {
		Object ih = getProperty("ignore_hidden");
		if (ih == null)
			return false;
		return (Boolean)ih;
	}
	
	public void setSelections(Rectangle[] selections) {
		setProperty("selections", selections);
	}
	
	public void setFormatter(CellFormatterManager mgr) {
		setProperty("gridFormatter", mgr);
	}
	
	public CellFormatterManager getFormatter() {
		return (CellFormatterManager)getProperty("gridFormatter");
	}
	
	public void setHorizontalPosition(int pos) {
		// Same reset-then-set pattern: writing 0 first means setting the same position twice still
		// passes through another value. The vertical setter below does the same.
		setProperty("horizontalPosition", 0);
		setProperty("horizontalPosition", pos);
	}
	
	public void setVerticalPosition(int pos) {
		setProperty("verticalPosition", 0);
		setProperty("verticalPosition", pos);
	}
	
	public Integer getHorizontalPosition() {
		return (Integer)getProperty("horizontalPosition");
	}
	
	public Integer getVerticalPosition() {
		return (Integer)getProperty("verticalPosition");
	}
	public Rectangle[] getSelections() {
		return (Rectangle[])getProperty("selections");
	}
	
	/**
	 * Ends a round: leaves full-update mode, clears the dirty flag and empties the queued updates.
	 */
	public void resetState(){
		this.fullUpdate = false;
		clearDirty();
		this.gridUpdates.reset();
	}
	
	public void recordUpdate(GridActionUpdate actionUpdate){
		// Incremental records are ignored here because markFullUpdate has already replaced the
		// grid data and emptied the queue.
		if (this.fullUpdate)
			return;
		this.gridUpdates.addActionUpdate(actionUpdate);
		// Stores the same queue object again each time, then marks the element dirty.
		setProperty("grid_updates", this.gridUpdates);
		markDirty();
	}
	
	public void markFullUpdate(GridData gridData) {
		this.fullUpdate = true;
		markDirty();
		setProperty("grid_data", gridData);
		// The queue is cleared last, so anything recorded before this call is dropped.
		// recordUpdate then ignores new records until resetState.
		this.gridUpdates.reset();
	}
	
	public void setDefaultCellEditor(GridCellEditor editor) {
		// Stores only the editor's control eid, not the editor itself. editor must not be null.
		setProperty("grid_default_editor", editor.getControlEid());
	}
	
	public String getDefaultCellEditorEid() {
		Object eid = getProperty("grid_default_editor");
		if (eid != null) {
			return (String)eid;
		}
		else
			return null;
	}
	
	public void addGridListener(GridListener l){
		addListener(GridListener.class, l);
	}
	
	public void removeGridListener(GridListener l){
		removeListener(GridListener.class, l);
	}
	
	public void addGridPasteListener(GridPasteListener l) {
		addListener(GridPasteListener.class, l);
	}
	
	public void removeGridPasteListener(GridPasteListener l) {
		removeListener(GridPasteListener.class, l);
	}
	
	public void addCurrentCellChangingListener(CurrentCellChangingListener l){
		addListener(CurrentCellChangingListener.class, l);
	}
	
	public void removeCurrentCellChangingListener(CurrentCellChangingListener l){
		removeListener(CurrentCellChangingListener.class, l);
	}
	
	public boolean hasGridListener(){
		return hasListener("grid_listener");
	}
	
	public void processAction(String inputName, EventActionValue inputValue){
		// The base class handles the action first. The name is then mapped to a grid event, and
		// text coordinates are parsed as two comma-separated integers, so "3,5" becomes
		// Point(3,5).
		super.processAction(inputName, inputValue);
		
		if ("gridSelection".equals(inputName)){
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		}else if ("input_grid_event".equals(inputName)) {
			GridEvent e = new GridEvent(this, inputValue);
			fireGridEvent(e);
		}else if ("input_currentcellchanging_event".equals(inputName)) {
			CurrentCellChangingEvent e = new CurrentCellChangingEvent(this);
			// The target cell is parsed only when custom1 is present. Otherwise the event keeps
			// whatever targetCell it starts with.
			if (inputValue.getCustom1() != null) {
				String p = inputValue.getCustom1();
				String strs[] = StringUtils.split(p, ",");
				e.targetCell = new Point(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]));
			}
			fireCurrentCellChanging(e);
		}else if ("paste_grid_event".equals(inputName)) {
			GridPasteEvent e = new GridPasteEvent(this);
			// custom1 carries the pasted text and custom2 carries the target cell.
			if (inputValue.getCustom1() != null) {
				String data = inputValue.getCustom1();
				e.data = data;
			}
			if (inputValue.getCustom2() != null) {
				String[] strs = StringUtils.split(inputValue.getCustom2(), ",");
				e.targetCell = new Point(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]));
			}
			fireGridPasteEvent(e);
		}else if ("input_griddataload_event".equals(inputName)) {
			processDataLoad(inputValue.getCustom1());
		}else if ("input_gridload_event".equals(inputName) && inputValue.getCustom1() != null) {
			int scrollTop = Integer.parseInt(inputValue.getCustom1());
			processLoad(scrollTop);
		}
	}

	private void processDataLoad(String custom1) {
		// custom1 lists inclusive row ranges separated by semicolons. For example, "0,49;100,149"
		// builds two blocks of 50 rows each, both covering every column from 0. A bad number
		// throws NumberFormatException, which is an IllegalArgumentException; it is caught and
		// printed, and load_data stays as it was.
		if (custom1 != null) {
			try {
				LazyLoadHelper helper = new LazyLoadHelper(true);
				String ranges[] = custom1.split(";");
				for(String range : ranges) {
					String[] info = range.split(",");
					int begin = Integer.parseInt(info[0]);
					int end = Integer.parseInt(info[1]);
					LazyLoadBlock block = new LazyLoadBlock(begin, end);
					block.setCells(GCGridAdapterUtil.getCellInfo(this, 0, getGridData().getColCount(), begin, end - begin + 1));
					helper.addLazyLoadBlock(block);
				}
				// Cleared first, so the new data always replaces a different stored value.
				setProperty("load_data", null);
				setProperty("load_data", helper.getData());
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	public Object getLoadData() {
		return getProperty("load_data");
	}
	
	private void processLoad(int scrollTop) {
		// Maps the scroll offset to a row and starts the window there.
		int rowIndex = getRowIndexByHeight(scrollTop);
		setRenderedTop(rowIndex);
		//设置渲染行数
		if(getGridData().getRowCount() - rowIndex < 100) {
			setRenderedCount(getGridData().getRowCount() - rowIndex);
		}
		else {
			setRenderedCount(50);
		}
		triggerLoad();
	}

	public void processInput(String inputName, Object inputValue) {
        // Client values arrive as strings and are converted before storing. The two offsets go
        // through their setters, not the base class, and an empty string leaves them unchanged.
        // Size and cell inputs carry the index in the input name and write straight into the
        // GridData.
        if (inputName.equals("selections")){
			// Selections arrive as semicolon-separated groups of four integers, each group passed
			// in order to the Rectangle constructor. If the split yields nothing, null is stored.
			String[] rectStrArr = StringUtils.split((String)inputValue, ";");
			Rectangle[] rects = null;
			if (rectStrArr != null && rectStrArr.length > 0) {
				rects = new Rectangle[rectStrArr.length];
				for (int i = 0; i < rects.length; i++) {
					String[] arr = StringUtils.split(rectStrArr[i], ",");
					rects[i] = new Rectangle(Integer.parseInt(arr[0]),Integer.parseInt(arr[1]),Integer.parseInt(arr[2]),Integer.parseInt(arr[3]));
				}
			}
			inputValue = rects;
        	super.processInput(inputName, inputValue);
        } else if (inputName.equals("current_cell")){
        	// An empty string clears the current cell; otherwise "3,5" becomes Point(3,5).
        	if (inputValue.equals(""))
        		inputValue = null;
        	else {
        		String[] arr = StringUtils.split((String)inputValue, ",");
        		inputValue = new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
        	}
        	super.processInput(inputName, inputValue);
        } else if (inputName.equals("current_cell_offset")) {
        	if (inputValue.equals("")) {
        		inputValue = null;
        	}else {
        		String[] arr = StringUtils.split((String)inputValue, ",");
        		inputValue = new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
        		setCurrentCellOffset((Point)inputValue);
        	}
        } else if (inputName.equals("tDiv_offset")) {
        	if (inputValue.equals("")) {
        		inputValue = null;
        	}else {
        		String[] arr = StringUtils.split((String)inputValue, ",");
        		inputValue = new Point(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
        		setScrollOffset((Point)inputValue);
        	}
        }else if (inputName.startsWith("grid_row_height_")) {
        	// The row index is the name suffix, so grid_row_height_12 sets row 12. The value must
        	// already be an Integer.
        	int row = Integer.parseInt(inputName.substring("grid_row_height_".length()));
        	getGridData().setRowHeights(row, (Integer)inputValue);
        	markDirty();
        }else if (inputName.startsWith("grid_column_width_")) {
        	int column = Integer.parseInt(inputName.substring("grid_column_width_".length()));
    		getGridData().setColWidths(column, (Integer)inputValue);
        	markDirty();
        }else if (inputName.startsWith("grid_cell_editstring_")) {
        	// The suffix holds two numbers joined by an underscore, so grid_cell_editstring_3_7
        	// passes 3 and 7 to getCell in that order.
        	String columnAndRow = inputName.substring("grid_cell_editstring_".length());
        	String[] arr = StringUtils.split(columnAndRow, "_");
        	getGridData().getCell(Integer.parseInt(arr[0]), Integer.parseInt(arr[1])).setCssClass((String)inputValue);
        	markDirty();
        }else if (inputName.startsWith("grid_cell_showstring_")) {
        	String columnAndRow = inputName.substring("grid_cell_showstring_".length());
        	String[] arr = StringUtils.split(columnAndRow, "_");
        	getGridData().getCell(Integer.parseInt(arr[0]), Integer.parseInt(arr[1])).setShowText((String)inputValue);
        	markDirty();
        }else if (inputName.startsWith("grid_cell_editable_")) {
        	String columnAndRow = inputName.substring("grid_cell_editable_".length());
        	String[] arr = StringUtils.split(columnAndRow, "_");
        	getGridData().getCell(Integer.parseInt(arr[0]), Integer.parseInt(arr[1])).setCanModify((Boolean)inputValue);
        	markDirty();
        }
        
        else {
        	super.processInput(inputName, inputValue);
        }
	}
	
	public void setDefaultSetting(GridDefaultSetting setting) {
		setProperty("grid_default_setting", setting);
	}
	
	public GridDefaultSetting getDefaultSetting() {
		Object object = getProperty("grid_default_setting");
		// When nothing is stored, returns a fresh default that is not stored, so changes made to
		// it are not kept.
		if (object == null)
			return new GridDefaultSetting();
		else
			return (GridDefaultSetting)object;
	}

	private void fireWidgetSelected(final SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}
	
	private void fireGridEvent(final GridEvent e){
		// Every registered GridListener receives currentCellChanged. Nothing happens when
		// getListeners returns null.
		final GridListener[] listeners = getListeners(GridListener.class);
		if (listeners == null)
			return;
		fireEvent(new Runnable(){
			public void run(){
				for(GridListener l : listeners)
					l.currentCellChanged(e);
			}
		}, e);
	}
	
	private void fireCurrentCellChanging(final CurrentCellChangingEvent e){
		final CurrentCellChangingListener[] listeners = getListeners(CurrentCellChangingListener.class);
		if (listeners == null)
			return;
		fireEvent(new Runnable(){
			public void run(){
				for(CurrentCellChangingListener l : listeners)
					l.currentCellChanging(e);
			}
		}, e);
		// After the listeners are passed to fireEvent, doIt decides whether the widget's current
		// cell moves to targetCell. With no listeners, the method returns before any move.
		if (e.doIt) {
			((Grid)getWidget()).setCurrentCell(e.targetCell.x, e.targetCell.y);
		}
	}
	
	private void fireGridPasteEvent(final GridPasteEvent e) {
		final GridPasteListener[] listeners = getListeners(GridPasteListener.class);
		if (listeners == null)
			return;
		fireEvent(new Runnable(){
			public void run(){
				for(GridPasteListener l : listeners)
					l.paste(e);
			}
		}, e);
	}

	public Point getCurrentCellOffset() {
		return (Point)getProperty("currentCellOffset");
	}


	public void setCurrentCellOffset(Point offset) {
		setProperty("currentCellOffset", offset);
	}
	
	public Point getScrollOffset() {
		return (Point)getProperty("scrollOffset");
	}
	
	public void setScrollOffset(Point offset) {
		setProperty("scrollOffset", offset);
	}

	
	public boolean isFocusable() {
		return true;
	}
	
	public void setRowAutoHeightMinValueEnabled(boolean value){
		this.rowAutoHeightMinValueEnabled = value;
	}
	
	public boolean isRowAutoHeightMinValueEnabled(){
		return this.rowAutoHeightMinValueEnabled ;
	}
	
	public int getRenderCount() {
		// Clamps the window to the row count, so a window of 50 over 20 rows gives 20.
		return Math.min((Integer)getProperty("renderedCount"), getGridData().getRowCount());
	}
	
	public int getRenderTop() {
		return (Integer)getProperty("renderedTop");
	}
	
	public void setRenderedCount(int count) {
		setProperty("renderedCount", count);
	}
	
	public void setRenderedTop(int top) {
		setProperty("renderedTop", top);
	}
	
	public void triggerLoad() {
		// Stores the current time, so each call writes a new value.
		setProperty("triggerLoad", new Date().getTime());
	}
	
	public int getRowIndexByHeight(int height) {
		// Walks visible rows adding their heights. It returns the first visible row whose running
		// total, including itself, is at most height while that total plus its own height again
		// reaches height. With rows of 20 and height 50, row 0 gives 20 and 40 and fails; row 1
		// gives 40 and 60 and is returned. Hidden rows add nothing, and 0 is returned when no row
		// matches.
		int rowCount = getGridData().getRowCount();
		int count = 0;
		for ( int i = 0;i < rowCount; ++i) {
			if (getGridData().getRowVisible(i)) {
				int rowHeight = getGridData().getRowHeights(i);
				count += rowHeight;
				if (count <= height && count + rowHeight >= height)
					return i;
			}
		}
		return 0;
	}
	
	public Color[] getCurrentCellColor() {
		return (Color[])getProperty("currentCellColor");
	}
	
	public void setCurrentCellColor(Color focusedColor, Color notFoucsedColor) {
		// Index 0 holds the focused color and index 1 the unfocused one.
		Color[] colors = {focusedColor, notFoucsedColor};
		setProperty("currentCellColor", colors);
	}
	
}
