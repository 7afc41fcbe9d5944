// Stand-in for the IntelliJ Platform's MultiMap: a map from a key to a collection of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {

    private final Map<K, Collection<V>> map = new LinkedHashMap<>();

    public void putValue(K key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The values of the key; an empty collection, not null, for an unknown key. */
    public Collection<V> get(K key) {
        // Adding to the list given for an unknown key is lost; IntelliJ's MultiMap gives an
        // immutable empty one.
        Collection<V> values = map.get(key);
        return values != null ? values : new ArrayList<>();
    }

    public Collection<V> remove(K key) {
        return map.remove(key);
    }

    public boolean remove(K key, V value) {
        Collection<V> values = map.get(key);
        boolean removed = values != null && values.remove(value);
        if (values != null && values.isEmpty()) {
            map.remove(key);
        }
        return removed;
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public Collection<V> values() {
        List<V> all = new ArrayList<>();
        map.values().forEach(all::addAll);
        return all;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void clear() {
        map.clear();
    }
}
