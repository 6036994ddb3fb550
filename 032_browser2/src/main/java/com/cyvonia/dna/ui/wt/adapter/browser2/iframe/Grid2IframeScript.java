/*
 * Replaces the composite script step for grids, choosing the asynchronous or normal path from the
 * style bit alone, without the system property the HTML side also checks. Both paths nest the grid
 * init properties and the control cell list inside one object under key "9" and put it in a
 * one-element array. They pass that array to the adapter's addUpdateEnd and then render the grid
 * children's script. The paths differ only in which util class supplies the properties.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.Grid2Adapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONException;

public class Grid2IframeScript extends CompositeIframeScript {

	@Override
	public void handle(IOContextImpl ioContext, WidgetElement element) {
		// style bit selecting the asynchronous grid
		if((element.getStyle() & 0x20000000) != 0){
			asyncHandle(ioContext, element);
		}else{
			normalHandle(ioContext, element);
		}
	}
	
	public void normalHandle(IOContextImpl ioContext, WidgetElement element){
		WidgetAdapter<WidgetElement> wa = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(element.getClass());

		StreamedJSONArray arr = new StreamedJSONArray();// 更新支持数组
		StreamedJSONObject obj = new StreamedJSONObject();// 更新块对象
		StreamedJSONObject obj1 = new StreamedJSONObject();
		try {
			obj1.put("gridiframeupdate",
					Grid2IframeScriptUtil.getInitProperties(element));
			obj1.put("gridiframeupdateControlCells",
					Grid2IframeScriptUtil.getCellControlInitProperties(element));
			obj.put("9", obj1);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		// Kept in its own try so the block object is still added even when filling it failed part
		// way.
		try {
			arr.put(obj);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		// The update block is emitted before the children's script is rendered, so the children's
		// script follows it in the output.
		wa.addUpdateEnd(ioContext, element, arr);

		Grid2Adapter.renderGridChildrenScript(ioContext, (Grid2Element) element);
	}
	
	public void asyncHandle(IOContextImpl ioContext, WidgetElement element){
		WidgetAdapter<WidgetElement> wa = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE
				.getIOAdapter(element.getClass());

		StreamedJSONArray arr = new StreamedJSONArray();// 更新支持数组
		StreamedJSONObject obj = new StreamedJSONObject();// 更新块对象
		StreamedJSONObject obj1 = new StreamedJSONObject();
		try {
			obj1.put("gridiframeupdate",
					Grid2AsyncIframeScriptUtil.getInitProperties(element));
			obj1.put("gridiframeupdateControlCells",
					Grid2AsyncIframeScriptUtil.getCellControlInitProperties(element));
			obj.put("9", obj1);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		try {
			arr.put(obj);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		wa.addUpdateEnd(ioContext, element, arr);

		Grid2Adapter.renderGridChildrenScript(ioContext, (Grid2Element) element);
	}

}
