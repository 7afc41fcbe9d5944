// Stand-in for IntelliJ's Language: a language known by its id.
package com.intellij.lang;

public abstract class Language {

    private final String id;

    /**
     * No registry and no duplicate-id check here, unlike IntelliJ.
     */
    protected Language(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
