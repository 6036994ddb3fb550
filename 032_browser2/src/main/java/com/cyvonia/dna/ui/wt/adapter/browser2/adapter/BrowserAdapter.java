/*
 * Serializes a browser element's pending state into its outgoing JSON through two property
 * transforms registered in the constructor. One forwards the element's tempHtml parameter. The
 * other turns the element's queued InvokeList into a JSON array of name/arg objects via
 * convertInvokes and then empties the queue, so each queued invoke is sent at most once.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.BrowserHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.internal.InvokeInfo;
import com.cyvonia.dna.ui.wt.internal.InvokeList;
import com.cyvonia.dna.ui.wt.internal.elements.BrowserElement;

import java.util.List;

import org.json.JSONException;

public class BrowserAdapter extends ControlAdapter<BrowserElement> {
	public BrowserAdapter() {
		// tempHtml is sent once and then cleared from the element
		addPropertyTransform("tempHtml",
				new WidgetAdapter<BrowserElement>.PropertyTransform() {
					@Override
					public void transformToJSON(BrowserElement element,
							StreamedJSONObject json, Object oldValue,
							boolean init) throws JSONException {
						String tempHtml = (String) element
								.getParameter("tempHtml");
						if (tempHtml != null) {
							json.put("tempHtml", tempHtml);
							element.setParameter("tempHtml", null);
						}

					}

				});

		addPropertyTransform("browserinvokelist",
				new WidgetAdapter<BrowserElement>.PropertyTransform() {
					@Override
					public void transformToJSON(BrowserElement element,
							StreamedJSONObject json, Object oldValue,
							boolean init) throws JSONException {
						// The queue is cleared whenever the list exists, even when it was empty
						// and nothing was written, so later updates start from an empty queue.
						InvokeList invokes = element.getInvokes();
						if (invokes != null) {
							List<InvokeInfo> len = invokes.getInvokes();
							if (len.size() > 0) {
								json.put("browserinvokelist",
										convertInvokes(invokes));
							}
							invokes.clear();
						}

					}
				});
	}

	/**
	 * Returns null for an empty list. Otherwise it builds one object per invoke with "name", plus
	 * "arg" only when the arguments are non-null. An invoke whose put throws JSONException is
	 * logged and left out, while the rest are still added.
	 */
	StreamedJSONArray convertInvokes(InvokeList invokes) {
		List<InvokeInfo> invokeList = invokes.getInvokes();
		int len = invokeList.size();
		if (len > 0) {
			StreamedJSONArray invokesJSON = new StreamedJSONArray();
			for (InvokeInfo invokeInfo : invokeList) {
				StreamedJSONObject invoke = new StreamedJSONObject();
				try {
					invoke.put("name", invokeInfo.getName());
					if (invokeInfo.getArguments()!=null)
					{
						invoke.put("arg", invokeInfo.getArguments());
					}
					invokesJSON.put(invoke);
				} catch (JSONException e) {
					LogUtil.log(e);
				}
			}
			return invokesJSON;
		}

		return null;
	}

	@Override
	public WidgetHtmlCreator<BrowserElement> getHtmlCreator(BrowserElement element) {
		return BrowserHtmlCreator.INSTANCE;
	}
}
