// Stand-in for IntelliJ's IdeFocusManager: knows the project window that had the focus last.
package com.intellij.openapi.wm;

public class IdeFocusManager {

    private static final IdeFocusManager INSTANCE = new IdeFocusManager();

    private IdeFrame lastFocusedFrame;

    public static IdeFocusManager getGlobalInstance() {
        return INSTANCE;
    }

    public synchronized IdeFrame getLastFocusedFrame() {
        return lastFocusedFrame;
    }

    /** Called by the IDE when the window of a project gets the focus. */
    public synchronized void frameFocused(IdeFrame frame) {
        lastFocusedFrame = frame;
    }
}
