// Stand-in for the IntelliJ Platform's MapDataContext: a data context backed by a map.
package com.intellij.testFramework;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.HashMap;
import java.util.Map;

public class MapDataContext implements DataContext {

    private final Map<String, Object> values = new HashMap<>();

    @Override
    public Object getData(String dataId) {
        return values.get(dataId);
    }

    public void put(String dataId, Object value) {
        values.put(dataId, value);
    }

    public <T> void put(DataKey<T> key, T value) {
        values.put(key.getName(), value);
    }
}
