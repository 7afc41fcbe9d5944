// Stand-in for IntelliJ's LookupElement: an item of the completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

public abstract class LookupElement {

    public abstract String getLookupString();

    /** Called once the lookup string is inserted. */
    public void handleInsert(InsertionContext context) {
    }
}
