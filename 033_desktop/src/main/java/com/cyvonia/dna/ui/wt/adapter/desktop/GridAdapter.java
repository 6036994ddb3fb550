/*
 * Adapter for grid elements that writes grid values for the client. Adding and updating run the
 * base rendering first and then reset the grid element's state. toString turns grid data into a
 * quoted base64 string, pending grid updates into a JSON array of action records, and a cell
 * formatter manager into a JSON array of formatter descriptors. Any other value goes to the base
 * conversion.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.grid.elements.GridActionUpdate;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.elements.GridUpdates;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterDescriptor;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.grid.GridData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends WidgetAdapter {

	@Override
	protected void renderAdd(final IOContextImpl ioContext, final WidgetElement element, final boolean addByParent,
			final boolean append) {
		super.renderAdd(ioContext, element, addByParent, append);
		final GridElement gridElement = (GridElement) element;
		// The reset runs only after the base render has written its output.
		gridElement.resetState();
	}

	@Override
	protected void renderUpdateProperties(final IOContextImpl ioContext,
			final ServerElementUpdate<WidgetElement> elementUpdate) {
		super.renderUpdateProperties(ioContext, elementUpdate);
		final GridElement gridElement = (GridElement) elementUpdate.getTarget();
		gridElement.resetState();
	}

	@Override
	public String toString(final Object value) throws JSONException {

		if (value instanceof GridData) {
			final String grid = GridData.gridToBase64((GridData) value);
			// The quotes make the result a JSON string literal rather than bare text.
			return "\"" + grid + "\"";
		}

		if (value instanceof GridUpdates) {

			final GridUpdates updates = (GridUpdates) value;
			final List<GridActionUpdate> gridActionUpdates = updates.getActionUpdates();
			final JSONArray updateValues = new JSONArray();
			for (final GridActionUpdate actionUpdate : gridActionUpdates) {
				final JSONObject updateValue = new JSONObject();
				try {
					// Enum ordinals are sent, so reordering the update type constants changes the
					// values the client receives.
					updateValue.put("type", actionUpdate.getType().ordinal());
					Object actionValue = actionUpdate.getValue();
					if (actionValue instanceof Font) {
						// Font values are replaced by their JSON object form before being stored.
						actionValue = this.fontToJsonObject((Font) actionValue);
					}
					updateValue.put("value", actionValue);
					// Cell updates add their update type, column and row; area updates add their
					// update type and a rectangle object; other kinds carry only type and value.
					if (actionUpdate instanceof GridActionUpdate.GridCellUpdate) {
						final GridActionUpdate.GridCellUpdate cellUpdate = (GridActionUpdate.GridCellUpdate) actionUpdate;

						updateValue.put("cellUpdateType", cellUpdate.getCellUpdateType().ordinal());
						updateValue.put("col", cellUpdate.getColumn());
						updateValue.put("row", cellUpdate.getRow());
					} else if (actionUpdate instanceof GridActionUpdate.GridAreaUpdate) {
						final GridActionUpdate.GridAreaUpdate areaUpdate = (GridActionUpdate.GridAreaUpdate) actionUpdate;
						updateValue.put("cellUpdateType", areaUpdate.getCellUpdateType().ordinal());
						updateValue.put("rect", this.rectangleToJsonObject(areaUpdate.getRectangle()));
					}
				} catch (final JSONException e) {
					// A failure is logged, and the partly filled object is still appended below.
					LogUtil.log(e);
				}
				updateValues.put(updateValue);
			}
			// The reset runs after every update has been copied, so converting a GridUpdates to a
			// string is not free of side effects.
			updates.reset();
			return updateValues.toString();
		}

		if (value instanceof CellFormatterManager) {
			final CellFormatterManager manager = (CellFormatterManager) value;
			// Only the added formatters are sent.
			final CellFormatterDescriptor[] descriptors = manager.getAddedFormatter();
			final JSONArray array = new JSONArray();
			for (final CellFormatterDescriptor descriptor : descriptors) {
				final JSONObject obj = new JSONObject();
				// These puts are outside any try, so a JSONException here escapes from toString.
				obj.put("id", descriptor.getId());
				obj.put("script", descriptor.getFormatterScript());
				obj.put("opts", descriptor.getOpts());
				array.put(obj);
			}

			return array.toString();
		}
		return super.toString(value);
	}

}
