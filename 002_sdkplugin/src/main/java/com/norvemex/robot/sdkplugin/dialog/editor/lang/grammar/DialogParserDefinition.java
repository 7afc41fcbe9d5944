/*
 * Tells the IDE how to lex and parse dialog files: it names the lexer and parser, the file's root
 * node type, which tokens count as whitespace, and how nodes become PSI elements and files.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype.DialogLanguage;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.psi.DialogFile;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes;

/**
 * The parser definition of the dialog language. Comments are not skipped: the parser makes COMMENT nodes of them.
 */
public class DialogParserDefinition implements ParserDefinition {
    /**
     * One root node type shared by all dialog files and tied to DialogLanguage.INSTANCE.
     */
    private static final IFileElementType FILE = new IFileElementType(DialogLanguage.INSTANCE);
    private static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);
    /**
     * Left empty, so the parser builder skips no token as a comment and comment text reaches the
     * parser as ordinary tokens.
     */
    private static final TokenSet COMMENTS = TokenSet.create();

    @Override
    public Lexer createLexer(Project project) {
        return new DialogLexer();
    }

    @Override
    public PsiParser createParser(Project project) {
        return new DialogParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE;
    }

    @Override
    public TokenSet getWhitespaceTokens() {
        return WHITE_SPACES;
    }

    @Override
    public TokenSet getCommentTokens() {
        return COMMENTS;
    }

    @Override
    public PsiElement createElement(ASTNode node) {
        // Hands each parsed node to DialogTypes.Factory, which picks its PSI element.
        return DialogTypes.Factory.createElement(node);
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        // Wraps each dialog file's view provider in a DialogFile root.
        return new DialogFile(viewProvider);
    }
}
