// Stand-in for the IntelliJ Platform's ApplicationManager.
package com.intellij.openapi.application;

public class ApplicationManager {

    private static final Application APPLICATION = new Application();

    public static Application getApplication() {
        return APPLICATION;
    }
}
