// Stand-in for the IntelliJ Platform's ApplicationComponent: a plugin's application-wide component, started once
// when the IDE starts (the launcher calls initComponent for each <application-components> entry of plugin.xml).
package com.intellij.openapi.components;

public interface ApplicationComponent {

    default void initComponent() {
    }
}
