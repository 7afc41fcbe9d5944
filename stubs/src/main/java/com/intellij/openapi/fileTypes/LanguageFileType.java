// Stand-in for IntelliJ's LanguageFileType: a file type whose files are in a language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public abstract class LanguageFileType implements FileType {

    private final Language language;

    protected LanguageFileType(Language language) {
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }

    /** The files of a language are texts. */
    @Override
    public final boolean isBinary() {
        return false;
    }
}
