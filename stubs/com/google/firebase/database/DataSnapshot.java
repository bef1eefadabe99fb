// Stand-in for the Firebase Realtime Database SDK (not served here): one node of the JSON document.
// getValue() is the org.json value as parsed (String, Number or Boolean for leaves, JSONObject or
// JSONArray otherwise, null if absent or JSON null). getChildren() gives an object's members sorted
// by key (String order, so "ad10" comes before "ad2"; org.json does not keep the file's order) and
// an array's elements in order.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(name);
            } else if (node instanceof JSONArray && name.matches("\\d+")) {
                node = ((JSONArray) node).opt(Integer.parseInt(name));
            } else {
                node = null;
            }
        }
        return new DataSnapshot(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            // In plain String order "10" comes before "2". Firebase puts integer keys first, in
            // numeric order.
            Collections.sort(keys);
            for (String key : keys) {
                children.add(new DataSnapshot(object.opt(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(array.opt(i)));
            }
        }
        return children;
    }
}
