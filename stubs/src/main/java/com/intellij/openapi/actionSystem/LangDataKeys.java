// Stand-in for the IntelliJ Platform's LangDataKeys.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.module.Module;

public class LangDataKeys extends CommonDataKeys {

    public static final DataKey<Module> MODULE = DataKey.create("module");
}
