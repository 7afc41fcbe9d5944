// Stand-in for IntelliJ's PsiFileBase: a file of a language, parsed with the parser definition registered for it.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Arrays;

public abstract class PsiFileBase extends ASTDelegatePsiElement implements PsiFile {

    private final FileViewProvider viewProvider;
    private final ASTNode node;

    protected PsiFileBase(FileViewProvider viewProvider, Language language) {
        this.viewProvider = viewProvider;
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
        Project project = viewProvider.getProject();
        PsiBuilder builder = new PsiBuilder(definition, definition.createLexer(project), viewProvider.getContents());
        node = definition.createParser(project).parse(definition.getFileNodeType(), builder);
        node.setPsi(this);
    }

    @Override
    public ASTNode getNode() {
        return node;
    }

    /** All the children, tokens included. */
    @Override
    public PsiElement[] getChildren() {
        return Arrays.stream(node.getChildren(null)).map(ASTNode::getPsi).toArray(PsiElement[]::new);
    }

    @Override
    public Project getProject() {
        return viewProvider.getProject();
    }

    @Override
    public VirtualFile getVirtualFile() {
        return viewProvider.getVirtualFile();
    }

    @Override
    public PsiFile getOriginalFile() {
        // Always this in the stub, so a completion copy gives itself, unlike IntelliJ, where the
        // copy that completion runs on gives the file it was copied from.
        return this;
    }

    public abstract FileType getFileType();
}
