// Stand-in for IntelliJ's ParserDefinition: the lexer, parser, PSI elements and file of a language.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

public interface ParserDefinition {

    Lexer createLexer(Project project);

    PsiParser createParser(Project project);

    IFileElementType getFileNodeType();

    /** Tokens the PsiBuilder skips, and leaves out of the nodes' edges. */
    TokenSet getWhitespaceTokens();

    /** Comment tokens, skipped like white space. */
    TokenSet getCommentTokens();

    /** The PSI element of a node the parser built. */
    PsiElement createElement(ASTNode node);

    PsiFile createFile(FileViewProvider viewProvider);
}
