/*
 * Serializes OLE values for the desktop side. An InvokeList becomes a JSON array of queued method
 * calls, and that list is emptied in the process. An OleDescriptor becomes its quoted id. Any
 * other value falls back to the WidgetAdapter default.
 */
package com.cyvonia.dna.ui.thr.ole.adapter.desktop;

import com.cyvonia.dna.ui.thr.ole.OleDescriptor;
import com.cyvonia.dna.ui.thr.ole.Variant;
import com.cyvonia.dna.ui.thr.ole.Variant.ValueType;
import com.cyvonia.dna.ui.thr.ole.elements.InvokeInfo;
import com.cyvonia.dna.ui.thr.ole.elements.InvokeList;
import com.cyvonia.dna.ui.wt.adapter.desktop.WidgetAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OleFrameAdapter extends WidgetAdapter {

	@Override
	public String toString(Object value) throws JSONException {
		if (value instanceof InvokeList) {
			InvokeList invokeList = (InvokeList) value;
			List<InvokeInfo> invokes = invokeList.getInvokes();
			// Builds one JSON object per queued call, in list order, so the receiver sees the
			// calls in the order invoke added them.
			JSONObject[] invokeObjects = new JSONObject[invokes.size()];
			for (int i = 0; i < invokes.size(); i++) {
				invokeObjects[i] = new JSONObject();
				invokeObjects[i].put("name", invokes.get(i).getName());
				Variant[] args = invokes.get(i).getArguments();
				// When the argument array is null, the "args" key is left out entirely.
				if (args != null) {
					JSONObject[] argObjects = new JSONObject[args.length];
					for (int j = 0; j < args.length; j++) {
						argObjects[j] = new JSONObject();
						// The type is sent as the ValueType ordinal, so the first enum constant
						// goes out as 0. Reordering the constants changes the numbers the receiver
						// sees.
						argObjects[j].put("type", args[j].getType()
								.ordinal());
						// Each known type is read with its own getter. A type that matches none of
						// these branches gets a "type" entry but no "value" entry.
						if (args[j].getType() == ValueType.BOOLEAN) {
							argObjects[j].put("value", args[j].getBoolean());
						} else if (args[j].getType() == ValueType.BYTE) {
							argObjects[j].put("value", args[j].getByte());
						} else if (args[j].getType() == ValueType.SHORT) {
							argObjects[j].put("value", args[j].getShort());
						} else if (args[j].getType() == ValueType.CHAR) {
							argObjects[j].put("value", args[j].getChar());
						} else if (args[j].getType() == ValueType.INT) {
							argObjects[j].put("value", args[j].getInt());
						} else if (args[j].getType() == ValueType.LONG) {
							argObjects[j].put("value", args[j].getLong());
						} else if (args[j].getType() == ValueType.FLOAT) {
							argObjects[j].put("value", args[j].getFloat());
						} else if (args[j].getType() == ValueType.DOUBLE) {
							argObjects[j].put("value", args[j].getDouble());
						} else if (args[j].getType() == ValueType.STRING) {
							argObjects[j].put("value", args[j].getString());
						}
					}
					invokeObjects[i].put("args", argObjects);
				}
				invokeObjects[i].put("callback", invokes.get(i).isCallBack());
			}
			// getInvokes hands back the InvokeList's own list, so clearing it here empties the
			// queue. Each call is sent once, and serializing again with nothing new added yields
			// "[]".
			invokes.clear();
			return new JSONArray(invokeObjects).toString();
		} else if (value instanceof OleDescriptor) {
			OleDescriptor oleDescriptor = (OleDescriptor) value;
			return org.json.JSONObject.quote(oleDescriptor.getId());
		}
		return super.toString(value);
	}
}
