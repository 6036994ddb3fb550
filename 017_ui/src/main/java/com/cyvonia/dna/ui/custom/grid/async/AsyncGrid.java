/*
 * Shows a large row set in a Grid2 by keeping only a window of at most two pages of data rows in
 * the grid, with a placeholder row above and one below that stand in for the rows not loaded. The
 * grid's rows run: header rows, the upper placeholder, the rendered block, the lower placeholder,
 * then any footer rows. Data rows are numbered from 1 and mapped to grid rows through
 * renderedStart. paint rebuilds the whole block; after a client scroll, the notify listener reads
 * the loadInfo client object and calls loadPaint, which deletes and inserts only the rows that
 * changed. Load listeners fill the inserted rows and unload listeners hear of rows about to leave,
 * while optional check-box or radio images in column 1 are backed by checkList and selected.
 */
package com.cyvonia.dna.ui.custom.grid.async;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid2.Grid2;
import com.cyvonia.dna.ui.wt.grid2.GridCell;
import com.cyvonia.dna.ui.wt.grid2.GridEnums;
import com.cyvonia.dna.ui.wt.grid2.GridModel;
import com.cyvonia.dna.ui.wt.layouts.LayoutData;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步加载Grid
 * 
 */
public class AsyncGrid {

  /**
   * The wrapped widget; every visual change ends up on it or on its model.
   */
  private Grid2 grid;

  /**
   * Model of grid holding rows, columns, cells and styles; all row insertions and deletions go
   * through it.
   */
  private GridModel accessor;

  /**
   * Number of data rows in the full set, of which only renderedCount are in the grid at a time;
   * sent to the client as totalRowCount.
   */
  private int totalRowCount = 0;

  /**
   * Height in pixels of each data row; placeholder heights and the vertical scroll position are
   * multiples of it.
   */
  private int rowHeight = 20;

  private List<AsyncGridSortListener> sortListeners;

  private List<AsyncGridDBClickListener> dbclickListeners;

  private List<AsyncGridCellClickListener> clickListeners;

  private List<AsyncGridUnloadingRowListener> unloadingRowListeners;

  /**
   * Told which data rows were just inserted so they can be filled; paint and loadPaint iterate
   * this list without a null check, so a load listener must be added before the first paint that
   * inserts rows.
   */
  private List<AsyncGridLoadRowListener> loadRowListeners;

  private List<AsyncGridCheckChangedListener> checkListeners;

  private List<AsyncGridSelectListener> selectListeners;

  /**
   * Page size; a rendered block holds up to two pages, 100 rows by default, and getToRender rounds
   * start rows down to a page boundary.
   */
  private int rowPerPage = 50;

  /**
   * First data row held in the grid, or 0 after setRowCount, insertRows or deleteRows reset it;
   * every data-to-grid row conversion depends on it.
   */
  private int renderedStart = 0;

  /**
   * Number of data rows currently in the grid between the two placeholder rows.
   */
  private int renderedCount = 0;

  /**
   * First data row of the next block to render; set from the client's loadInfo, by scrollTo or by
   * the row-change methods, and made current by paint or loadPaint.
   */
  private int toRender = 1;

  /**
   * Data row at the top of the viewport; used to restore the vertical scroll position after each
   * repaint.
   */
  private int scrollTopRow = 1;

  // 0x20：复选框列，0x10：单选框列
  private int style;

  /**
   * One entry per data row, entry i holding the state of data row i + 1; it covers the whole set,
   * so rows scrolled out keep their check state. Created only for the 0x20 style.
   */
  private List<Boolean> checkList;

  /**
   * Current cell as (column, data row), captured before rows are deleted so it can be set again if
   * its row is still rendered afterward; cleared by paint.
   */
  private Point currentCellCache;

  /**
   * Position the client reported in its hidenEditor object, used to ask the client to show its
   * editor again after a reload.
   */
  private Point hidenEditorCache;

  /**
   * Grid row index of the upper placeholder; it sits right after the header rows, so it equals the
   * header row count.
   */
  private int takePlaceUpIndex = 1;

  /**
   * Data row whose radio image is selected, or -1 (or any non-positive value passed to select)
   * when none is.
   */
  private int selected = -1;

  public AsyncGrid(Composite parent) {

    // Style 0 turns off both the check-box and the radio column.
    this(parent, 0);
  }

  public AsyncGrid(Composite parent, int style) {

    this.style = style;
    // checkList has to exist before any paint, since setCheckImage reads it for every rendered
    // row.
    if ((this.style & 0x20) > 0) {
      this.checkList = new ArrayList<>();
    }

    grid = new Grid2(parent);

    accessor = grid.getModel();
    accessor.setEditMode(GridEnums.EditMode.INPUT);

    // Each client event is bound to a client-side handler by name; the results come back as client
    // objects read by the notify listener below.
    grid.addClientEventHandler("gridScrolled", "readonlyAsyncGridScrolled");
    grid.addClientEventHandler("click", "readonlyAsyncGridClicked");
    grid.addClientEventHandler("server_notify", "readonlyAsyncGridServerNotify");
    grid.addClientEventHandler("init", "readonlyAsyncGridInit");
    grid.addClientEventHandler("double_click", "readonlyAsyncGridDBLClick");

    // 总计3：title，up占位，down占位
    accessor.setRowCount(3);
    // With one header row, takePlaceUpIndex (1) and getTakePlaceDownIndex (2) point at the two
    // placeholder rows.
    accessor.setHeaderRowCount(1);

    // initGrid publishes the gridInfo object that the add...Listener methods later extend, so it
    // must run before them.
    initGrid();

    // One notification may carry several client objects; each is handled in the order below and
    // then set to null so a later notification does not handle it again.
    grid.addClientNotifyListener(new AsyncNotifyListener() {

      @Override
      public void notified(ClientNotifyEvent e) {

        JSONObject loadInfoData = AsyncGrid.this.grid
            .getClientObject("loadInfo");
        if (loadInfoData != null) {
          try {
            // The client sends the block start it wants and the data row at the top of its
            // viewport.
            toRender = loadInfoData.getInt("toRender");
            scrollTopRow = loadInfoData.getInt("scrollTopRow");
            AsyncGrid.this.grid.setClientObject("loadInfo", null);

            // The hidden-editor position must be cached before loadPaint, because loadHiddenEditor
            // inside it compares that cache with the current cell.
            saveHidenEditor();
            loadPaint();
          } catch (JSONException e1) {
          }
        }

        JSONObject sortData = AsyncGrid.this.grid
            .getClientObject("sortInfo");
        if (sortData != null) {
          try {
            String sms = sortData.getString("sm");
            int colIndex = sortData.getInt("col");

            if (sms != null) {
              SortManner manner;
              // "i" selects ascending order; any other value selects descending.
              if (sms.equals("i")) {
                manner = SortManner.INCREASE;
              } else {
                manner = SortManner.DECREASE;
              }

              for (AsyncGridSortListener sl : sortListeners) {
                sl.actionPerformed(colIndex, manner);
              }

              // sortInfo is cleared only when sm was present and every sort listener has run.
              AsyncGrid.this.grid.setClientObject("sortInfo", null);
            }
          } catch (JSONException e1) {
          }
        }

        // 全选/全不选
        JSONObject selectData = AsyncGrid.this.grid
            .getClientObject("allSelectInfo");
        if (selectData != null) {
          try {
            // Only checkList changes here; this code does not touch the images of rendered rows.
            boolean selectAll = selectData.getBoolean("s");
            for (int i = 0; i < checkList.size(); i++) {
              checkList.set(i, selectAll);
            }
          } catch (JSONException e1) {
            LogUtil.log(e1);
          }
          AsyncGrid.this.grid.setClientObject("allSelectInfo", null);
        }

        // 复选框列点击监听
        JSONObject checkListenerData = AsyncGrid.this.grid
            .getClientObject("checkListenerInfo");
        if (checkListenerData != null) {
          try {
            JSONArray arr = checkListenerData.getJSONArray("arr");
            for (int i = 0; i < arr.length(); i++) {
              JSONObject obj = arr.getJSONObject(i);
              int row = obj.getInt("r");
              boolean m = obj.getBoolean("m");
              for (AsyncGridCheckChangedListener l : AsyncGrid.this.checkListeners) {
                // Each array entry holds a grid row r and a flag m; row 0 is the header row and is
                // passed through as 0, while other rows are converted from grid row to data row.
                l.actionPerformed(
                    row == 0 ? row : AsyncGrid.this.getDataRowIndex(row),
                    m ? CheckManner.CHECK : CheckManner.UNCHECK);
              }
            }
          } catch (JSONException e2) {
            LogUtil.log(e2);
          }
          AsyncGrid.this.grid.setClientObject("checkListenerInfo", null);
        }

        // 单选框列选择
        JSONObject radioListenerData = AsyncGrid.this.grid
            .getClientObject("radioListenerInfo");
        if (radioListenerData != null) {
          try {
            int row = radioListenerData.getInt("index");
            for (AsyncGridSelectListener l : AsyncGrid.this.selectListeners) {
              // Same rule as for check rows: 0 stays 0, other grid rows become data rows.
              l.actionPerformed(row == 0 ? row : AsyncGrid.this.getDataRowIndex(row));
            }
          } catch (JSONException e2) {
            LogUtil.log(e2);
          }
          AsyncGrid.this.grid.setClientObject("radioListenerInfo", null);
        }

        // 双击回调
        JSONObject dblclickListenerData = AsyncGrid.this.grid
            .getClientObject("dblclickListenerInfo");
        if (dblclickListenerData != null) {
          try {
            int row = dblclickListenerData.getInt("r");
            int col = dblclickListenerData.getInt("c");

            for (AsyncGridDBClickListener l : AsyncGrid.this.dbclickListeners) {
              // Listeners receive (column, data row); the client's grid row is converted through
              // the current window.
              l.actionPerformed(col, AsyncGrid.this.getDataRowIndex(row));
            }
          } catch (JSONException e1) {
            LogUtil.log(e1);
          }
          AsyncGrid.this.grid.setClientObject("dblclickListenerInfo", null);
        }

        // 单击回调
        JSONObject cellClickListenerData = AsyncGrid.this.grid
            .getClientObject("cellClicked");
        if (cellClickListenerData != null) {
          try {
            int row = cellClickListenerData.getInt("r");
            int col = cellClickListenerData.getInt("c");

            for (AsyncGridCellClickListener l : AsyncGrid.this.clickListeners) {
              l.actionPerformed(col, AsyncGrid.this.getDataRowIndex(row));
            }
          } catch (JSONException e1) {
            LogUtil.log(e1);
          }
          AsyncGrid.this.grid.setClientObject("cellClicked", null);
        }
      }
    });
  }

  /**
   * Makes room for count header rows ahead of the two placeholders. Existing rows 1 to count - 1
   * get their index as text in column 0 and are shown, since one may have been a hidden
   * placeholder, and the row count grows when fewer than count + 2 rows exist. Example: from the
   * initial 3 rows, count 2 labels and shows row 1, grows the grid to 4 rows and puts the
   * placeholders at rows 2 and 3.
   */
  public void setHeaderRowCount(int count) {
    int j = Math.min(count, accessor.getRowCount());
    for (int i = 1; i < j; i++) {
      accessor.getAbsoluteGridCell(0, i).setShowText(i + "");
      accessor.setRowHidden(i, false);
    }
    if (count > accessor.getRowCount() - 2) {
      accessor.setRowCount(count + 2);
    }
    accessor.setHeaderRowCount(count);
    this.takePlaceUpIndex = count;

    accessor.getAbsoluteGridCell(0, this.takePlaceUpIndex).setShowText("");
    accessor.setRowHidden(this.takePlaceUpIndex, true);
    accessor.getAbsoluteGridCell(0, this.getTakePlaceDownIndex())
        .setShowText("");
    accessor.setRowHidden(this.getTakePlaceDownIndex(), true);
  }

  public void setColumnCount(int count) {

    accessor.setColumnCount(count);
  }

  public int getColumnCount() {
    return accessor.getColumnCount();
  }

  /**
   * Affects later rendering only; rows already in the grid keep their height until the next paint
   * or loadPaint sets it.
   */
  public void setRowHeight(int height) {

    this.rowHeight = height;
    JSONObject data = grid.getClientObject("gridInfo");
    if (data != null) {
      try {
        data.put("rowHeight", this.rowHeight);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  /**
   * Resets the window so the next paint renders from data row 1, publishes the new total to the
   * client, and replaces checkList with rowCount false entries, discarding earlier check states.
   * scrollTopRow is left as it was.
   */
  public void setRowCount(int rowCount) {

    this.totalRowCount = rowCount;
    this.toRender = 1;
    this.renderedStart = 0;
    this.renderedCount = 0;

    JSONObject data = grid.getClientObject("gridInfo");
    if (data != null) {
      try {
        data.put("totalRowCount", this.totalRowCount);

        grid.setClientObject("gridInfo", data);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }

    if ((this.style & 0x20) > 0) {
      this.checkList = new ArrayList<Boolean>();

      for (int i = this.checkList.size(); i < rowCount; i++) {
        this.checkList.add(false);
      }
    }
  }

  public void setLayoutData(LayoutData data) {

    grid.setLayoutData(data);
  }

  public void addSortListener(AsyncGridSortListener listener) {

    if (this.sortListeners == null)
      this.sortListeners = new ArrayList<>();

    this.sortListeners.add(listener);
  }

  /**
   * Also sets hasDBLClickListener in the gridInfo object the grid returns; initGrid, which
   * insertRows and deleteRows run again, builds a new gridInfo without such flags.
   */
  public void addDBClickListener(AsyncGridDBClickListener listener) {
    if (this.dbclickListeners == null)
      this.dbclickListeners = new ArrayList<>();

    this.dbclickListeners.add(listener);

    JSONObject data = grid.getClientObject("gridInfo");
    if (data != null) {
      try {
        data.put("hasDBLClickListener", true);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  /**
   * Sets hasCellClickListener in gridInfo, the same way addDBClickListener sets its flag.
   */
  public void addCellClickListener(AsyncGridCellClickListener listener) {
    if (this.clickListeners == null)
      this.clickListeners = new ArrayList<>();

    this.clickListeners.add(listener);

    JSONObject data = grid.getClientObject("gridInfo");
    if (data != null) {
      try {
        data.put("hasCellClickListener", true);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  public void addUnloadingRowListener(AsyncGridUnloadingRowListener listener) {

    if (this.unloadingRowListeners == null)
      this.unloadingRowListeners = new ArrayList<>();

    this.unloadingRowListeners.add(listener);
  }

  public void addLoadRowListener(AsyncGridLoadRowListener listener) {

    if (this.loadRowListeners == null)
      this.loadRowListeners = new ArrayList<>();

    this.loadRowListeners.add(listener);
  }

  public int getScrollTopRowIndex() {
    return scrollTopRow;
  }

  /**
   * Moves the viewport to data row rowIndex and picks the block containing it, leaving rendering
   * to a later paint. Example: rowIndex 121, rowHeight 20 and 50 rows per page give vertical
   * position 2400 and toRender 101.
   */
  public void scrollTo(int rowIndex) {

    grid.setVerticalPosition((rowIndex - 1) * rowHeight);

    this.scrollTopRow = rowIndex;
    this.toRender = getToRender(rowIndex);
  }

  /**
   * Copies the states of rendered rows from their images first, so changes shown in those images
   * are included, then returns the 1-based data rows whose entry is true; null without the check
   * style.
   */
  public List<Integer> getChecked() {
    if ((this.style & 0x20) > 0) {
      syncCheckState();

      List<Integer> list = new ArrayList<>();
      for (int i = 0; i < this.checkList.size(); i++) {
        if (this.checkList.get(i))
          list.add(i + 1);
      }
      return list;
    }
    return null;
  }

  /**
   * Sets hasCheckListener in gridInfo, as addDBClickListener does for its flag.
   */
  public void addCheckChangedListener(AsyncGridCheckChangedListener l) {

    if (this.checkListeners == null)
      this.checkListeners = new ArrayList<>();

    this.checkListeners.add(l);

    JSONObject data = grid.getClientObject("gridInfo");
    if (data != null) {
      try {
        data.put("hasCheckListener", true);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  /**
   * Sets hasSelectListener in gridInfo, as addDBClickListener does for its flag.
   */
  public void addSelectListener(AsyncGridSelectListener l) {

    if (this.selectListeners == null)
      this.selectListeners = new ArrayList<>();

    this.selectListeners.add(l);

    JSONObject data = grid.getClientObject("gridInfo");
    if (data != null) {
      try {
        data.put("hasSelectListener", true);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  public void setTitleRowHidden(boolean value) {
    accessor.setRowHidden(0, value);
  }

  public void setTitleColHidden(boolean value) {
    accessor.setColumnHidden(0, value);
  }

  public void setSelectionMode(GridEnums.SelectionMode mode) {
    accessor.setSelectionMode(mode);
  }

  public void setHeaderColumnCount(int count) {
    accessor.setHeaderColumnCount(count);
  }

  public void setRowSelectEnabled(boolean value) {
    accessor.setRowSelectEnabled(value);
  }

  public boolean isRowSelectEnabled() {
    return accessor.isRowSelectEnabled();
  }

  public void setColumnResizeEnabled(boolean value) {
    accessor.setColumnResizeEnabled(value);
  }

  public boolean isColResizeEnabled() {
    return accessor.isColResizeEnabled();
  }

  public void setColSelectEnabled(boolean value) {
    accessor.setColSelectEnabled(value);
  }

  public boolean isColSelectEnabled() {
    return accessor.isColSelectEnabled();
  }

  public int getLoadedTopRow() {
    return this.renderedStart;
  }

  public int getLoadedCount() {
    return this.renderedCount;
  }

  public Point getCurrentCell() {
    GridCell cell = grid.getCurrentCell();
    if (cell == null)
      return null;
    // The grid row of the current cell is turned into a data row through the current window.
    return new Point(cell.getColIndex(), getDataRowIndex(cell.getRowIndex()));
  }

  public Rectangle[] getSelections() {
    Rectangle[] selections = this.grid.getSelections();
    if (selections != null && selections.length > 0) {
      for (int i = 0; i < selections.length; i++) {
        // The x field of each rectangle is rewritten in place through getDataRowIndex; an empty or
        // absent selection yields null.
        selections[i].x = getDataRowIndex(selections[i].x);
      }
      return selections;
    }
    return null;
  }

  public void setColumnWidth(int column, int width) {
    this.accessor.setColumnWidth(column, width);
  }

  public void insertColumns(int index, int count) {
    this.accessor.insertColumns(index, count);
  }

  public void deleteColumns(int index, int count) {
    this.accessor.deleteColumns(index, count);
  }

  /**
   * Clears every rendered row through initGrid and keeps the viewport's block as the next to
   * render, so the grid holds no data rows until paint runs. With the check style, count false
   * entries go in at list positions index - 1 onward: index 3 and count 2 add at positions 2 and
   * 3, shifting later states down by two.
   */
  public void insertRows(int index, int count) {
    this.renderedCount = 0;
    this.renderedStart = 0;
    this.toRender = getToRender(getScrollTopRowIndex());
    this.totalRowCount += count;

    initGrid();

    if ((this.style & 0x20) > 0) {
      int j = index + count - 1;
      for (int i = index - 1; i < j; i++) {
        this.checkList.add(i, false);
      }
    }
  }

  public void deleteRows(int index, int count) {
    this.renderedCount = 0;
    this.renderedStart = 0;
    this.totalRowCount -= count;
    // The start is clamped so the block does not begin past the last full page: with 120 rows
    // left, top row 110 and 50 rows per page, min(110, 70) = 70 and getToRender(70) = 51.
    this.toRender = getToRender(Math.max(0,
        Math.min(getScrollTopRowIndex(), this.totalRowCount - this.rowPerPage)));

    initGrid();

    if ((this.style & 0x20) > 0) {
      int j = index + count - 1;
      for (int i = index - 1; i < j; i++) {
        // Removing position index - 1 count times drops data rows index to index + count - 1,
        // because each removal shifts the remaining entries up.
        this.checkList.remove(index - 1);
      }
    }
  }

  public void setColumnAutoWidth(int column, boolean value) {
    this.accessor.setColumnAutoWidth(column, value);
  }

  public void setColumnHidden(int col, boolean value) {
    this.accessor.setColumnHidden(col, value);
  }

  public void setColumnSortable(int col, boolean value) {
    try {
      // Stores {"sortable": value} as client data of the column's cell in grid row 1.
      this.accessor.getAbsoluteGridCell(col, 1)
          .setClientData(new JSONObject().put("sortable", value));
    } catch (JSONException e) {
      LogUtil.log(e);
    }
  }

  public void setColumnTitle(int col, String title) {
    this.accessor.getAbsoluteGridCell(col, 0).setShowText(title);
  }

  public void setBorder(CBorder border) {
    grid.setBorder(border);
  }

  public void setEditMode(GridEnums.EditMode mode) {
    this.accessor.setEditMode(mode);
  }

  public String getColunmTitle(int col) {
    return this.accessor.getAbsoluteGridCell(col, 0).getShowText();
  }

  public boolean isColumnSortable(int col) {
    // Reads the client data of the column's cell in grid row 0; a missing sortable key makes
    // getBoolean throw, which is logged and gives false.
    JSONObject data = this.accessor.getAbsoluteGridCell(col, 0)
        .getClientData();
    try {
      if (data != null && data.getBoolean("sortable"))
        return true;
    } catch (JSONException e) {
      LogUtil.log(e);
    }
    return false;
  }

  public boolean isColumnHidden(int column) {
    return this.accessor.isColumnHidden(column);
  }

  public AsyncGridCellDataAccessor getAsyncGridCellDataAccessor(int colIndex,
      int rowIndex) {
    // Takes a data row; returns null unless the column exists and the row lies in the rendered
    // window, e.g. rows 101 to 200 when renderedStart is 101 and renderedCount 100.
    if (hasAccessor(colIndex, rowIndex)) {
      return new AsyncGridCellDataAccessor(this.accessor
          .getAbsoluteGridCell(colIndex, getGridRowIndex(rowIndex)));
    }
    return null;
  }

  public AsyncGridCellDataAccessor getAsyncGridHeaderCellDataAccessor(
      int colIndex, int rowIndex) {
    // Takes absolute grid indexes and serves header rows only.
    if (rowIndex < this.accessor.getHeaderRowCount()
        && colIndex < this.accessor.getColumnCount()) {
      return new AsyncGridCellDataAccessor(
          this.accessor.getAbsoluteGridCell(colIndex, rowIndex));
    }
    return null;
  }

  public void setRowBackground(int rowIndex, int color) {
    // The data row is converted with getGridRowIndex; no window check is made here.
    int row = getGridRowIndex(rowIndex);
    accessor.setRowBackground(row, color);
  }

  public void setRowBorderColor(int rowIndex, int color) {
    // Colors the bottom borders of columns 1 onward in data rows rowIndex - 1 and rowIndex, which
    // gives the lines above and below the row, plus the right border of its last column and of
    // column 0. Cells outside the rendered window are skipped because their accessor is null.
    if (rowIndex > 0 && rowIndex < this.accessor.getRowCount()) {
      int j = this.accessor.getColumnCount();
      for (int i = 1; i < j; i++) {
        AsyncGridCellDataAccessor cell = getAsyncGridCellDataAccessor(i,
            rowIndex - 1);
        if (cell != null)
          cell.setBottomBorderColor(color);
      }
      int j1 = this.accessor.getColumnCount();
      for (int i = 1; i < j1; i++) {
        AsyncGridCellDataAccessor cell = getAsyncGridCellDataAccessor(i,
            rowIndex);
        if (cell != null) {
          cell.setBottomBorderColor(color);
          if (i == j1 - 1)
            cell.setRightBorderColor(color);
        }
      }

      AsyncGridCellDataAccessor cell = getAsyncGridCellDataAccessor(0,
          rowIndex);
      if (cell != null) {
        cell.setRightBorderColor(color);
      }
    }
  }

  public void setRowChecked(int rowIndex, boolean check) {
    if ((this.style & 0x20) > 0) {
      // The image changes only while the row is rendered, but checkList is always updated, so
      // setCheckImage shows the new state once the row is rendered again.
      AsyncGridCellDataAccessor ca = getAsyncGridCellDataAccessor(1, rowIndex);
      if (ca != null) {
        ca.setShowImage(getCheckImage(check));
      }

      this.checkList.set(rowIndex - 1, check);
    }
  }

  /**
   * 仅实现单选
   * 
   * @param rowIndex
   */
  public void select(int rowIndex) {
    // Clears the previous radio image first; a rowIndex of 0 or less leaves no row selected.
    // Images change only for rendered rows, and setRadioImage applies the stored selection to rows
    // rendered later.
    if ((this.style & 0x10) > 0) {
      if (this.selected > 0) {
        doselect(this.selected, false);
      }

      this.selected = rowIndex;

      if (rowIndex > 0)
        doselect(rowIndex, true);
    }
  }

  private void doselect(int rowIndex, boolean select) {
    AsyncGridCellDataAccessor ca = getAsyncGridCellDataAccessor(1, rowIndex);
    if (ca != null)
      ca.setShowImage(getRadioImage(select));
  }

  public int getSelected() {
    // Rereads the radio images of rendered rows first; each rendered row whose image reads as
    // selected overrides the stored value, so the last one in grid order wins, and the stored
    // value stays when none does.
    syncSelectState();
    return this.selected;
  }

  public void paint() {

    // Rebuilds the block from scratch: every row between the placeholders is deleted and up to two
    // pages are inserted from toRender, e.g. 230 rows and toRender 201 give min(100, 30) = 30
    // rows.
    int toRenderCount = Math.min(rowPerPage * 2,
        this.totalRowCount - this.toRender + 1);

    int deleteGridRowsFrom = 0;
    int deleteDataRowsFrom = 0;
    int insertGridRowsFrom = 0;
    int insertDataRowsFrom = 0;
    int deleteCount = 0;
    int insertCount = 0;

    deleteGridRowsFrom = this.takePlaceUpIndex + 1;
    // Counts everything except header rows, footer rows and the two placeholders.
    deleteCount = this.accessor.getRowCount()
        - this.accessor.getHeaderRowCount() - this.accessor.getFooterRowCount() - 2;
    deleteDataRowsFrom = this.renderedStart;

    if (toRenderCount > 0) {
      insertGridRowsFrom = this.takePlaceUpIndex + 1;
      insertCount = toRenderCount;
      insertDataRowsFrom = this.toRender;
    }

    if ((this.style & 0x20) > 0) {

      /* =====【全选】检查是否已经全部选中,如果已经选中,修改【全选】控件为选中状态======= */
      boolean allCheck = true;
      // An empty checkList leaves allCheck true, so the header check image is set; this block only
      // ever sets it to checked.
      int j = this.checkList.size();
      for (int i = 0; i < j; i++) {
        allCheck &= this.checkList.get(i);
        if (!allCheck)
          break;
      }
      if (allCheck) {
        GridCell gcda = this.accessor.getAbsoluteGridCell(1, 0);
        gcda.getStyle().setBackImage(getCheckImage(true),
            GridEnums.BackgroundImageStyle.NONE);
        gcda.getStyle().setBackImagePosition(
            GridEnums.BackgroundImagePositionHorizon.CENTER,
            GridEnums.BackgroundImagePositionVectical.CENTER);
      }
    }
    // The window is switched before rows are inserted, so getDataRowIndex in setCheckImage and
    // setRadioImage maps grid rows to the new block.
    this.renderedStart = this.toRender;
    this.renderedCount = toRenderCount;
    this.currentCellCache = null;

    // Unlike loadPaint, deletion here does not depend on rows being inserted, and check and radio
    // states are not copied from the images first.
    if (deleteCount > 0) {
      if (this.unloadingRowListeners != null)
        for (AsyncGridUnloadingRowListener unloadListener : this.unloadingRowListeners) {
          unloadListener.unloadingRows(deleteDataRowsFrom, deleteCount);
        }

      this.accessor.deleteRows(deleteGridRowsFrom, deleteCount);
    }
    if (insertCount > 0) {
      this.accessor.insertRows(insertGridRowsFrom, insertCount, -1);

      loadHiddenEditor();

      for (AsyncGridLoadRowListener loadListener : this.loadRowListeners) {
        loadListener.loadRows(insertDataRowsFrom, insertCount);
      }
      int i = this.takePlaceUpIndex + 1;
      int j = i + toRenderCount;
      for (; i < j; i++) {
        this.accessor.setRowHeight(i, this.rowHeight);
        this.accessor.setRowHidden(i, false);
        GridCell gcda = this.accessor.getAbsoluteGridCell(0, i);
        // Column 0 shows the data row number: grid row i holds data row toRender - 2 + i, so
        // toRender 101 puts 101 on grid row 2, right after one header row and the upper
        // placeholder.
        gcda.setShowText((this.toRender - 2 + i) + "");
        gcda.flush();

        setCheckImage(i);
        setRadioImage(i);
      }
    }

    // Placeholder heights: with toRender 101, 100 rendered rows, 230 rows in all and rowHeight 20,
    // the upper one is 100 * 20 = 2000 and the lower (230 - 201) * 20 = 580 pixels; a height of 0
    // or less hides the row.
    int firstTakenRowHeight = (this.toRender - 1) * this.rowHeight;
    int lastTakenRowHeight = (this.totalRowCount
        - (this.toRender + toRenderCount)) * this.rowHeight;

    if (firstTakenRowHeight <= 0)
      this.accessor.setRowHidden(this.takePlaceUpIndex, true);
    else
      this.accessor.setRowHidden(this.takePlaceUpIndex, false);

    if (lastTakenRowHeight <= 0)
      this.accessor.setRowHidden(this.getTakePlaceDownIndex(), true);
    else
      this.accessor.setRowHidden(this.getTakePlaceDownIndex(), false);

    this.accessor.setRowHeight(this.takePlaceUpIndex, firstTakenRowHeight);
    this.accessor.setRowHeight(this.getTakePlaceDownIndex(),
        lastTakenRowHeight);

    // In every column the placeholder cells get no right border.
    int j = this.accessor.getColumnCount();
    for (int i = 0; i < j; i++) {
      GridCell cell = this.accessor.getAbsoluteGridCell(i,
          this.takePlaceUpIndex);
      cell.getStyle()
          .setRightBorderStyle(GridEnums.BorderStyle.None);

      cell = this.accessor.getAbsoluteGridCell(i,
          this.getTakePlaceDownIndex());
      cell.getStyle()
          .setRightBorderStyle(GridEnums.BorderStyle.None);
    }

    this.accessor.getAbsoluteGridCell(0, this.getTakePlaceDownIndex())
        .getStyle()
        .setBackground(16777215);

    this.accessor.getAbsoluteGridCell(0, this.takePlaceUpIndex)
        .getStyle()
        .setBackground(16777215);

    // Puts the viewport back on scrollTopRow after the rows changed.
    grid.setVerticalPosition((this.getScrollTopRowIndex() - 1) * rowHeight);

    grid.notifyClientAction();
  }

  private void loadPaint() {
    // When the wanted block already starts the window, only the client is notified. Otherwise one
    // of four cases picks what to delete and insert: no overlap above, overlap above, overlap
    // below, or no overlap below, which also covers an empty window.
    if (this.renderedStart == this.toRender) {

      grid.notifyClientAction();
      return;
    }

    int toRenderCount = Math.min(rowPerPage * 2,
        this.totalRowCount - this.toRender + 1);

    int deleteGridRowsFrom = 0;
    int deleteDataRowsFrom = 0;
    int insertGridRowsFrom = 0;
    int insertDataRowsFrom = 0;
    int deleteCount = 0;
    int insertCount = 0;

    // 【确保】增量更新
    if ((this.renderedStart > this.toRender + toRenderCount)) {
      // 移动至无交集重叠，初始化=置顶，否则置底
      if (this.renderedCount > 0) {
        // Jumping up past the whole old block: everything rendered is replaced.
        deleteGridRowsFrom = this.takePlaceUpIndex + 1;
        deleteCount = this.renderedCount;
        deleteDataRowsFrom = this.renderedStart;
      }

      if (toRenderCount > 0) {
        insertGridRowsFrom = this.takePlaceUpIndex + 1;
        insertCount = toRenderCount;
        insertDataRowsFrom = this.toRender;
      }
    } else if (this.renderedStart > this.toRender) {
      // 下滑交集，置顶

      if (this.renderedCount > 0) {
        // Scrolling up with overlap keeps the head of the old block and drops its tail. Example:
        // old data 101 to 200 in grid rows 2 to 101 and a new start of 51 with 100 rows: grid rows
        // 52 to 101 (data 151 to 200) are deleted and 50 rows for data 51 to 100 are inserted at
        // grid row 2.
        deleteGridRowsFrom = toRenderCount + this.toRender
            - this.renderedStart + this.takePlaceUpIndex + 1;
        deleteCount = this.renderedCount + this.renderedStart
            - (toRenderCount + this.toRender);
        deleteDataRowsFrom = toRenderCount + this.toRender;
      }

      if (toRenderCount > 0) {
        insertGridRowsFrom = this.takePlaceUpIndex + 1;
        insertCount = this.renderedStart - this.toRender;
        insertDataRowsFrom = this.toRender;
      }
    } else if (this.renderedCount + this.renderedStart > this.toRender) {
      // 上滑交集，置底
      if (this.renderedCount > 0) {
        // Scrolling down with overlap drops the head of the old block: old data 1 to 100 and a new
        // start of 51 delete data 1 to 50 from grid rows 2 to 51.
        deleteGridRowsFrom = this.takePlaceUpIndex + 1;
        deleteCount = this.toRender - this.renderedStart;
        deleteDataRowsFrom = this.renderedStart;
      }

      if (toRenderCount > 0) {
        // The row count is read before the deletion runs: 103 rows minus 50 minus 1 gives 52, the
        // index the lower placeholder will have afterward, so data rows 101 to 150 land just above
        // it.
        insertGridRowsFrom = this.accessor.getRowCount() - deleteCount - 1;
        insertCount = this.toRender + toRenderCount
            - (this.renderedStart + this.renderedCount);
        insertDataRowsFrom = this.renderedCount + this.renderedStart;
      }
    } else {
      if (this.renderedCount > 0) {
        // Jumping down past the old block, or nothing rendered yet: everything rendered is
        // replaced.
        deleteGridRowsFrom = this.takePlaceUpIndex + 1;
        deleteCount = this.renderedCount;
        deleteDataRowsFrom = this.renderedStart;
      }

      if (toRenderCount > 0) {
        insertGridRowsFrom = this.takePlaceUpIndex + 1;
        insertCount = toRenderCount;
        insertDataRowsFrom = this.toRender;
      }
    }

    // 【先删除后添加】
    if (deleteCount > 0 && insertCount > 0) {

      // Current cell, check and radio states are captured while the old rows and old window are
      // still in place, since getDataRowIndex depends on renderedStart. Rows are deleted only when
      // rows are also inserted.
      this.saveCurrentCell(deleteDataRowsFrom, deleteCount);
      this.syncCheckState();
      this.syncSelectState();

      if (this.unloadingRowListeners != null)
        for (AsyncGridUnloadingRowListener unloadListener : this.unloadingRowListeners) {
          unloadListener.unloadingRows(deleteDataRowsFrom, deleteCount);
        }

      // The current cell is cleared when it lies in the rows being removed or when none was
      // cached.
      if (this.currentCellCache == null
          || (this.currentCellCache.y >= deleteDataRowsFrom
              && this.currentCellCache.y < deleteDataRowsFrom
                  + deleteCount)) {
        grid.setCurrentCell(null);
      }

      this.accessor.deleteRows(deleteGridRowsFrom, deleteCount);
    }

    if (insertCount > 0) {
      this.accessor.insertRows(insertGridRowsFrom, insertCount, -1);

      // The window changes only when rows are inserted, and before restoreCurrentCell and the
      // image loop, which map rows through it.
      this.renderedStart = this.toRender;
      this.renderedCount = toRenderCount;

      this.restoreCurrentCell();

      this.loadHiddenEditor();

      for (AsyncGridLoadRowListener loadListener : this.loadRowListeners) {
        loadListener.loadRows(insertDataRowsFrom, insertCount);
      }
      // Every row of the new block is refreshed, not only the inserted ones, so labels and check
      // and radio images follow the shifted grid positions.
      int i = this.takePlaceUpIndex + 1;
      int j = i + toRenderCount;
      for (; i < j; i++) {
        this.accessor.setRowHeight(i, this.rowHeight);
        this.accessor.setRowHidden(i, false);
        GridCell gcda = this.accessor.getAbsoluteGridCell(0, i);
        gcda.setShowText((this.toRender - 2 + i) + "");
        gcda.flush();

        setCheckImage(i);
        setRadioImage(i);
      }

      // Same placeholder sizing as in paint.
      int firstTakenRowHeight = (this.toRender - 1) * this.rowHeight;
      int lastTakenRowHeight = (this.totalRowCount
          - (this.toRender + toRenderCount)) * this.rowHeight;

      if (firstTakenRowHeight <= 0)
        this.accessor.setRowHidden(this.takePlaceUpIndex, true);
      else
        this.accessor.setRowHidden(this.takePlaceUpIndex, false);

      if (lastTakenRowHeight <= 0)
        this.accessor.setRowHidden(this.getTakePlaceDownIndex(), true);
      else
        this.accessor.setRowHidden(this.getTakePlaceDownIndex(), false);

      this.accessor.setRowHeight(this.takePlaceUpIndex, firstTakenRowHeight);
      this.accessor.setRowHeight(this.getTakePlaceDownIndex(),
          lastTakenRowHeight);
      int j1 = this.accessor.getColumnCount();
      for (int i1 = 0; i1 < j1; i1++) {
        GridCell cell = this.accessor.getAbsoluteGridCell(i1,
            this.takePlaceUpIndex);
        cell.getStyle().setRightBorderStyle(GridEnums.BorderStyle.None);

        cell = this.accessor.getAbsoluteGridCell(i1,
            this.getTakePlaceDownIndex());
        cell.getStyle().setRightBorderStyle(GridEnums.BorderStyle.None);
      }
      this.accessor.getAbsoluteGridCell(0, this.getTakePlaceDownIndex())
          .getStyle().setBackground(0xffffff);
      this.accessor.getAbsoluteGridCell(0, this.takePlaceUpIndex)
          .getStyle().setBackground(0xffffff);

      // Placeholders and scroll position are updated only after an insert; otherwise they stay as
      // they were.
      grid.setVerticalPosition(
          (this.getScrollTopRowIndex() - 1) * rowHeight);
    }

    grid.notifyClientAction();
  }

  private void restoreCurrentCell() {
    // Sets the cached cell again only when the grid has no current cell and the cached data row is
    // inside the new window, mapping it to its new grid row.
    if (this.currentCellCache != null && grid.getCurrentCell() == null
        && this.currentCellCache.y >= this.renderedStart
        && this.currentCellCache.y < this.renderedCount
            + this.renderedStart) {
      grid.setCurrentCell(this.accessor.getAbsoluteGridCell(
          this.currentCellCache.x, getGridRowIndex(this.currentCellCache.y)));
    }
  }

  private void saveCurrentCell(int deleteDataRowsFrom, int deleteCount) {
    // When the grid has no current cell, the cache keeps its previous value.
    GridCell currentCell = grid.getCurrentCell();
    if (currentCell != null) {
      int currentCellDataRowIndex = getDataRowIndex(
          currentCell.getRowIndex());

      this.currentCellCache = new Point(currentCell.getColIndex(),
          currentCellDataRowIndex);
    }
  }

  private void saveHidenEditor() {

    JSONObject data = grid.getClientObject("hidenEditor");
    if (data != null) {
      try {
        int x = data.getInt("x");
        int y = data.getInt("y");
        // A y of -1 from the client means no hidden editor and clears the cache; the client object
        // is then reset so it is read only once.
        if (y != -1)
          this.hidenEditorCache = new Point(x, y);
        else
          this.hidenEditorCache = null;

        grid.setClientObject("hidenEditor", null);
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  private void loadHiddenEditor() {
    // Asks the client to show its editor only when the hidden editor sat on the cached current
    // cell and that data row is inside the rendered window.
    if (this.hidenEditorCache != null
        && this.hidenEditorCache.equals(this.currentCellCache)
        && this.hidenEditorCache.y >= this.renderedStart
        && this.hidenEditorCache.y < this.renderedCount + this.renderedStart) {
      try {
        grid.setClientObject("showEditor",
            new JSONObject().put("s", true));
      } catch (JSONException e) {
        LogUtil.log(e);
      }
    }
  }

  private int getToRender(int rowIndex) {
    // Rounds down to a multiple of rowPerPage and adds 1: with 50 per page, 120 gives 101, 49
    // gives 1, and 100 gives 101 because 100 is itself a multiple.
    return rowIndex - rowIndex % rowPerPage + 1;
  }

  private ImageDescriptor getCheckImage(boolean check) {
    String name = check ? "checked" : "unchecked";
    return FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
        "/images/readonlyAsyncGrid/" + name + ".gif");
  }

  private ImageDescriptor getRadioImage(boolean select) {
    String name = select ? "selected" : "unselected";
    return FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
        "/images/readonlyAsyncGrid/" + name + ".gif");
  }

  private void syncCheckState() {
    if ((this.style & 0x20) > 0) {
      // Walks grid rows from the one after the upper placeholder up to, but not including, the
      // last row, copying each row's check image into checkList at data row - 1; it must run while
      // renderedStart still matches the rows in the grid.
      int i = this.accessor.getHeaderRowCount() + 1;
      int j = this.accessor.getRowCount() - 1;

      for (; i < j; i++) {
        int ri = getDataRowIndex(i);
        if (isRowChecked(getDataRowIndex(i)))
          this.checkList.set(ri - 1, true);
        else
          this.checkList.set(ri - 1, false);
      }
    }
  }

  private void syncSelectState() {
    if ((this.style & 0x10) > 0) {
      int i = this.accessor.getHeaderRowCount() + 1;
      int j = this.accessor.getRowCount() - 1;

      for (; i < j; i++) {
        int ri = getDataRowIndex(i);
        if (isRowSelected(ri))
          this.selected = ri;
      }
    }
  }

  private boolean isRowSelected(int i) {
    ImageDescriptor image = this.accessor
        .getAbsoluteGridCell(1, getGridRowIndex(i)).getStyle().getBackImage();
    // A row counts as selected when its column-1 image exists and its id either lacks "unselect"
    // or begins with it, since indexOf then returns -1 or 0.
    if (image != null
        && image.getImageId().indexOf("unselect") <= 0)
      return true;

    return false;
  }

  private boolean isRowChecked(int i) {
    // Arguments below the header row count are used as grid rows directly; others are data rows
    // and are converted. A row counts as checked when its id lacks "uncheck" or begins with it.
    ImageDescriptor image = this.accessor
        .getAbsoluteGridCell(1, i < this.accessor.getHeaderRowCount() ? i
            : getGridRowIndex(i))
        .getStyle()
        .getBackImage();
    if (image != null
        && image.getImageId().indexOf("uncheck") <= 0)
      return true;

    return false;
  }

  private void initGrid() {

    // Empties the block between the placeholders, resets the header check image to unchecked,
    // blanks the title of column 1 and replaces gridInfo with a new object holding paging
    // settings, image locations and style flags; listener flags set earlier are not in it.
    int deleteCount = this.accessor.getRowCount()
        - this.accessor.getFooterRowCount()
        - this.accessor.getHeaderRowCount() - 2;

    if (deleteCount > 0)
      this.accessor.deleteRows(this.accessor.getHeaderRowCount() + 1,
          deleteCount);

    if ((this.style & 0x20) > 0) {
      GridCell gcda = this.accessor.getAbsoluteGridCell(1, 0);
      gcda
          .getStyle()
          .setBackImage(getCheckImage(false),
              GridEnums.BackgroundImageStyle.NONE);
      gcda.getStyle().setBackImagePosition(
          GridEnums.BackgroundImagePositionHorizon.CENTER,
          GridEnums.BackgroundImagePositionVectical.CENTER);
    }

    setColumnTitle(1, "");

    JSONObject jsonObject = new JSONObject();
    try {

      ImageDescriptor loadingImage = FileImageDescriptor
          .createImageDescriptor("com.cyvonia.dna.ui.custom",
              "/images/readonlyAsyncGrid/loading.gif");
      JSONObject imgObject = new JSONObject();
      imgObject.put("url", loadingImage.getDNAURI());
      imgObject.put("w", loadingImage.getWidth());
      imgObject.put("h", loadingImage.getHeight());
      jsonObject.put("loadingImg", imgObject);

      jsonObject.put("rowPerPage", rowPerPage);
      jsonObject.put("rowHeight", rowHeight);
      jsonObject.put("totalRowCount", totalRowCount);

      ImageDescriptor imageUp = FileImageDescriptor
          .createImageDescriptor("com.cyvonia.dna.ui.custom",
              "/images/readonlyAsyncGrid/up.gif");

      ImageDescriptor imageDown = FileImageDescriptor
          .createImageDescriptor("com.cyvonia.dna.ui.custom",
              "/images/readonlyAsyncGrid/down.gif");

      jsonObject.put("upImg", imageUp.getDNAURI());
      jsonObject.put("downImg", imageDown.getDNAURI());

      jsonObject.put("isCheckStyle", (this.style & 0x20) != 0);
      // The same image ids that isRowChecked and isRowSelected test are sent to the client.
      jsonObject.put("ckImg", getCheckImage(true).getImageId());
      jsonObject.put("unckImg", getCheckImage(false).getImageId());

      jsonObject.put("isRadioStyle", (this.style & 0x10) != 0);
      jsonObject.put("selImg", getRadioImage(true).getImageId());
      jsonObject.put("unselImg", getRadioImage(false).getImageId());
    } catch (JSONException e2) {
      LogUtil.log(e2);
    }

    grid.setClientObject("gridInfo", jsonObject);

  }

  private void setCheckImage(int rowIndex) {
    if ((this.style & 0x20) > 0) {
      // Takes a grid row and reads checkList at its mapped data row - 1, so renderedStart must
      // already describe the new block; the cell is also made read-only.
      GridCell gcda = this.accessor.getAbsoluteGridCell(1, rowIndex);
      gcda.getStyle().setBackImage(
          getCheckImage(this.checkList.get(getDataRowIndex(rowIndex) - 1)),
          GridEnums.BackgroundImageStyle.NONE);
      gcda.getStyle().setBackImagePosition(
          GridEnums.BackgroundImagePositionHorizon.CENTER,
          GridEnums.BackgroundImagePositionVectical.CENTER);

      gcda.getStyle().setEditable(false);
    }
  }

  private void setRadioImage(int rowIndex) {
    if ((this.style & 0x10) > 0) {
      // Shows the selected image only for the row equal to selected; the cell is also made
      // read-only.
      GridCell gcda = this.accessor.getAbsoluteGridCell(1, rowIndex);
      gcda.getStyle()
          .setBackImage(getRadioImage(getDataRowIndex(rowIndex) == this.selected),
              GridEnums.BackgroundImageStyle.NONE);
      gcda.getStyle().setBackImagePosition(
          GridEnums.BackgroundImagePositionHorizon.CENTER,
          GridEnums.BackgroundImagePositionVectical.CENTER);

      gcda.getStyle().setEditable(false);
    }
  }

  private int getGridRowIndex(int dataRowIndex) {
    // Inverse of getDataRowIndex: with one header row and renderedStart 101, data row 101 maps to
    // grid row 101 + 1 + 1 - 101 = 2.
    return dataRowIndex + 1 + this.accessor.getHeaderRowCount()
        - this.renderedStart;
  }

  private int getDataRowIndex(int gridRowIndex) {
    // With one header row and renderedStart 101, grid row 2 gives 2 + 101 - 1 - 1 = 101; any grid
    // row is converted, header and placeholder rows included.
    return gridRowIndex + this.renderedStart - this.accessor.getHeaderRowCount()
        - 1;
  }

  public int getDataRowIndexFromGridRowIndex(int gridRowIndex) {
    return getDataRowIndex(gridRowIndex);
  }

  public int getGridRowIndexFromDataRowIndex(int dataRowIndex) {
    // Unlike getGridRowIndex, returns -1 for data rows outside the rendered window.
    if (dataRowIndex >= this.renderedStart
        && dataRowIndex < this.renderedCount + this.renderedStart)
      return getGridRowIndex(dataRowIndex);

    return -1;
  }

  public Grid2 getGrid() {
    return grid;
  }

  private int getTakePlaceDownIndex() {
    // The lower placeholder is the last row before the footer rows.
    return this.accessor.getRowCount() - this.accessor.getFooterRowCount() - 1;
  }

  private boolean hasAccessor(int colIndex, int rowIndex) {
    // Window check in data rows, inclusive from renderedStart to renderedStart + renderedCount -
    // 1; an empty window matches no row.
    if (colIndex < this.accessor.getColumnCount()
        && (rowIndex >= this.renderedStart
            && rowIndex <= this.renderedStart + this.renderedCount - 1))
      return true;

    return false;
  }

  public void checkAll(boolean check) {
    // Changes checkList only; rendered images keep their state, and syncCheckState, run by
    // getChecked and loadPaint, copies those images back over the entries of rendered rows.
    int j = this.checkList.size();
    for (int i = 0; i < j; i++) {
      this.checkList.set(i, check);
    }
  }

  /**
   * Private subtype used for the anonymous notify listener added in the constructor.
   */
  private interface AsyncNotifyListener extends ClientNotifyListener {

  }
}
