/*
 * Stand-in for the maker's com.cyvonia.util.json.JSONObject, a library outside this product that
 * no registry serves: a JSON object made from a map, handed on to org.json.
 */
package com.cyvonia.util.json;

import java.util.Map;

public class JSONObject extends org.json.JSONObject
{
    public JSONObject(Map<?, ?> map)
    {
        super(map);
    }
}
