// Stand-in for the IntelliJ Platform's DataContext: data ids ("project", "module", "virtualFile", ...) to values.
package com.intellij.openapi.actionSystem;

public interface DataContext {

    Object getData(String dataId);
}
