/*
 * Emits the startup script for a GridElement inside an iframe. It picks the asynchronous or normal
 * payload builder by the same style bit the HTML side tests, wraps the resulting properties under
 * key "9" in a one-element array, passes that to the element's adapter through addUpdateEnd and
 * then renders the grid's child scripts. A JSONException while wrapping is logged, and the
 * remaining steps still run.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.GridAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import org.json.JSONException;

public class GridIframeScript extends CompositeIframeScript {

    @Override
    public void handle(IOContextImpl ioContext, WidgetElement element) {
	// asynchronous grid style bit
	if((element.getStyle()&0x20000000)!=0){
	    asyncHandle(ioContext, element);
	}else{
	    normalHandle(ioContext, element);
	}

    }
    
    /**
     * Uses GridIframeScriptUtil; the payload builder is the only difference from asyncHandle. If
     * the put fails, the empty object is still added to the array and sent.
     */
    public void normalHandle(IOContextImpl ioContext,WidgetElement element){

	WidgetAdapter<WidgetElement> adapter = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE
		.getIOAdapter(element.getClass());
	StreamedJSONArray arr = new StreamedJSONArray();
	StreamedJSONObject obj = new StreamedJSONObject();
	try {
	    obj.put("9", GridIframeScriptUtil.getInitProperties(element));
	} catch (JSONException e) {
	    LogUtil.log(e);
	}

	try {
	    arr.put(obj);
	} catch (JSONException e) {
	    LogUtil.log(e);
	}
	adapter.addUpdateEnd(ioContext, element, arr);
	// Runs after addUpdateEnd, so the grid's own update is added before its children's scripts are
	// rendered.
	GridAdapter.renderGridChildrenScript(ioContext, (GridElement)element);

    }
    
    /**
     * Takes the same steps as normalHandle but uses GridAsyncIframeScriptUtil, whose payload also
     * carries row heights, hidden rows and column widths.
     */
    public void asyncHandle(IOContextImpl ioContext,WidgetElement element){

	WidgetAdapter<WidgetElement> adapter = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE
		.getIOAdapter(element.getClass());
	StreamedJSONArray arr = new StreamedJSONArray();
	StreamedJSONObject obj = new StreamedJSONObject();
	try {
	    obj.put("9", GridAsyncIframeScriptUtil.getInitProperties(element));
	} catch (JSONException e) {
	    LogUtil.log(e);
	}

	try {
	    arr.put(obj);
	} catch (JSONException e) {
	    LogUtil.log(e);
	}
	adapter.addUpdateEnd(ioContext, element, arr);
	GridAdapter.renderGridChildrenScript(ioContext, (GridElement)element);

    }


}
