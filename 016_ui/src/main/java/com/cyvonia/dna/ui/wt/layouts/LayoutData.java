/*
 * Base for per-control layout data, each converted to a client JSON object.
 */
package com.cyvonia.dna.ui.wt.layouts;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LayoutData
{
	
	public abstract JSONObject toClientObject() throws JSONException;

}
