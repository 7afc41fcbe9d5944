/*
 * PSI node for a dialog element in a context that excludes semicolons, holding either unquoted
 * semicolon-free content or a quoted expression through optional accessors. Visitor dispatch sends
 * dialog visitors to visitElementNoSemicolon and others to the base behavior.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogElementNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpNoQuoteNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogElementNoSemicolonImpl extends ASTWrapperPsiElement implements DialogElementNoSemicolon {

    public DialogElementNoSemicolonImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitElementNoSemicolon(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A DialogVisitor receives the typed callback. Any other visitor falls back to the
        // inherited element handling.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public DialogExpNoQuoteNoSemicolon getExpNoQuoteNoSemicolon() {
        // Returns the first unquoted, semicolon-free expression child, or null when there is none.
        // Callers need a null check.
        return findChildByClass(DialogExpNoQuoteNoSemicolon.class);
    }

    @Override
    @Nullable
    public DialogExpQuote getExpQuote() {
        // Also nullable, so whoever reads the content should be prepared for this or
        // getExpNoQuoteNoSemicolon to be absent.
        return findChildByClass(DialogExpQuote.class);
    }
}
