// Stand-in for IntelliJ's PsiFileFactory: makes the PSI file of a text in a language.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class PsiFileFactory {

    private final Project project;

    private PsiFileFactory(Project project) {
        this.project = project;
    }

    public static PsiFileFactory getInstance(Project project) {
        return new PsiFileFactory(project);
    }

    /** A file named name (not on disk) holding the text, parsed by the language's parser definition. */
    public PsiFile createFileFromText(String name, Language language, CharSequence text) {
        VirtualFile file = new VirtualFile(new File(name));
        FileViewProvider viewProvider = new FileViewProvider(project, file, text);
        return LanguageParserDefinitions.INSTANCE.forLanguage(language).createFile(viewProvider);
    }
}
