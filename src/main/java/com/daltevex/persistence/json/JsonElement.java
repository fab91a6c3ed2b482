/*
 * Maps the element model onto a Jettison JSON object: attributes are plain members read back as
 * strings, and the children of one name sit in an array member of that name. Each wrapper shares
 * the underlying object, so writes made through a child wrapper land in the parent's document.
 */
package com.daltevex.persistence.json;

import com.daltevex.persistence.Element;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * An element stored as a JSON object: attributes are its members, and the children of one name
 * an array of objects under that name.
 */
public class JsonElement implements Element {
    private final JSONObject object;

    public JsonElement(JSONObject object) {
        this.object = object;
    }

    public JSONObject getObject() {
        return object;
    }

    @Override
    public String getAttribute(String name) {
        // Array members hold children, so they read as no attribute; numbers and booleans come
        // back in their string form.
        final Object value = object.opt(name);
        return value == null || value instanceof JSONArray ? null : String.valueOf(value);
    }

    @Override
    public void setAttribute(String name, String value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            // Jettison's checked exception becomes an unchecked one, since the interface declares
            // none.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public List<Element> getChildren(String name) {
        final List<Element> children = new ArrayList<>();
        final JSONArray array = object.optJSONArray(name);
        // Without an array of that name the loop never runs, and the list is empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            children.add(new JsonElement(array.optJSONObject(i)));
        }
        return children;
    }

    @Override
    public Element addChild(String name) {
        try {
            // A plain attribute of the same name is not an array, so the put below replaces it
            // with the new child array.
            JSONArray array = object.optJSONArray(name);
            if (array == null) {
                array = new JSONArray();
                object.put(name, array);
            }
            final JSONObject child = new JSONObject();
            array.put(child);
            return new JsonElement(child);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
