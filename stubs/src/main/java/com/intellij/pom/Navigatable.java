// Stand-in for IntelliJ's Navigatable: something the IDE can go to.
package com.intellij.pom;

public interface Navigatable {

    void navigate(boolean requestFocus);

    default boolean canNavigate() {
        return true;
    }

    default boolean canNavigateToSource() {
        return canNavigate();
    }
}
