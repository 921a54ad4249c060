/*
 * Converts JSON text into plain Java collections. parseJSONString parses an object,
 * parseJSONObject walks its keys, and toValue recurses into nested objects and arrays. The result
 * holds only maps, lists, JSON primitives and null.
 */
package com.selnono.yunnanproperty2019.view_help;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * JSON文本转成HashMap/List（嵌套的对象和数组同样转换）
 */
public class JsonMapHelper {

    public static HashMap<String, Object> parseJSONString(String jsonStr) {
        try {
            return parseJSONObject(new JSONObject(jsonStr));
        } catch (JSONException e) {
            // Malformed text yields an empty map rather than an exception, so callers cannot tell
            // bad input from the empty object {}.
            return new HashMap<>();
        }
    }

    /**
     * Each element passes through toValue, so [1,{"a":2}] becomes [1, {a=2}].
     */
    public static List parseJSONArray(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.opt(i)));
        }
        return list;
    }

    private static HashMap<String, Object> parseJSONObject(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return parseJSONObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return parseJSONArray((JSONArray) value);
        }
        // JSONObject.NULL becomes Java null, so a key whose value is JSON null is present in the
        // map with a null value.
        return value == JSONObject.NULL ? null : value;
    }
}
