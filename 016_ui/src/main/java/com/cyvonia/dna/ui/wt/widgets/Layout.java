package com.cyvonia.dna.ui.wt.widgets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器布局的基类，所有布局类均从这个类派生。
 */
public class Layout {

    /**
     * Returns a JSONObject with information about the container's layout.
     * 
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject toClientObject() throws JSONException {
        return new JSONObject();
    }

}
