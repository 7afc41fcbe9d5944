/*
 * PSI node for a dialog element whose content is either unquoted expression content or a quoted
 * expression, each exposed through an optional accessor. Visitors are routed to visitElement for
 * dialog visitors and to the generic handling otherwise.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogElement;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogElementImpl extends ASTWrapperPsiElement implements DialogElement {

    public DialogElementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitElement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-dialog visitors use super.accept, so generic tree walks still visit this element.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public DialogExpContentNoQuote getExpContentNoQuote() {
        // Returns null when the element has no unquoted content child, so callers must check
        // before use and can try getExpQuote instead.
        return findChildByClass(DialogExpContentNoQuote.class);
    }

    @Override
    @Nullable
    public DialogExpQuote getExpQuote() {
        // May also return null. Code reading the element's content should handle the case where
        // this accessor or getExpContentNoQuote finds nothing.
        return findChildByClass(DialogExpQuote.class);
    }
}
