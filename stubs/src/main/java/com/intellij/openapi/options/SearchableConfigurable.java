// Stand-in for the IntelliJ Platform's SearchableConfigurable: a settings page with an id.
package com.intellij.openapi.options;

public interface SearchableConfigurable extends Configurable {

    String getId();

    Runnable enableSearch(String option);
}
