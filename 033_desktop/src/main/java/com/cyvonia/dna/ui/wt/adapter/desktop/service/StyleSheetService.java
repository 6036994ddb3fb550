/*
 * Returns the CSS style definitions of one registered style sheet as a JSON array. The sheet is
 * chosen by the "sheetId" request parameter and looked up in the StyleSheetRegistry found in the
 * channel's context. Each CssStylesDefine becomes one object with the short keys i, p, et and v,
 * and values are converted through WidgetAdapter.INSTANCE. If no sheet matches, the response is an
 * empty array, "[]".
 */
package com.cyvonia.dna.ui.wt.adapter.desktop.service;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.wt.adapter.desktop.WidgetAdapter;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetDescriptor;
import com.cyvonia.dna.ui.wt.graphics.StyleSheetRegistry;
import com.cyvonia.org.json.JSONObject;

import java.util.List;

import org.json.JSONArray;

public class StyleSheetService implements Service {

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private StyleSheetService() {
    }
    
    public static final StyleSheetService INSTANCE = new StyleSheetService();
    
    public static final String ID = "desktop-stylesheet";

    public boolean canCache(Channel channel) {
        return false;
    }

    public String getId() {
        return ID;
    }

    public void handle(Channel channel) throws Throwable {
        StyleSheetRegistry styleSheetRegistry = (StyleSheetRegistry) channel.getContext().find(
                StyleSheetRegistry.class);
        StyleSheetDescriptor descriptor = styleSheetRegistry
                .getStyleSheet(channel.getParameter("sheetId"));
        JSONArray defineObjects = new JSONArray();
        // With no matching descriptor the loop is skipped and the empty array is still written.
        if(descriptor != null){
            List<CssStylesDefine> cssStylesDefineList = descriptor.getCssStylesDefineList();
            for (int i = 0; i < cssStylesDefineList.size(); i++) {
                JSONObject defineObject = new JSONObject();
                // Set before any put, so every value stored below passes through the adapter's
                // converter.
                defineObject.setValueConvertor(WidgetAdapter.INSTANCE);
                CssStylesDefine cssStylesDefine = cssStylesDefineList.get(i);
                defineObject.put("i", cssStylesDefine.getName());
                defineObject.put("p", cssStylesDefine.getType());
                defineObject.put("et", cssStylesDefine.getExtendNames());
                defineObject.put("v", cssStylesDefine.getValue());
                defineObjects.put(defineObject);
            }
        }
        channel.getWriter().print(defineObjects.toString());
    }
}
