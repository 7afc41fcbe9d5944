// Stand-in for the IntelliJ Platform's ActionManager: the actions registered from plugin.xml, by id.
package com.intellij.openapi.actionSystem;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManager {

    private static final ActionManager INSTANCE = new ActionManager();

    private final Map<String, AnAction> actions = new LinkedHashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public AnAction getAction(String id) {
        return actions.get(id);
    }

    public void registerAction(String id, AnAction action) {
        actions.put(id, action);
    }
}
