/*
 * PSI node for a dialog-file description, wrapping one parsed AST node and exposing its single
 * expression child. Visitor calls are routed to the dialog-specific callback when possible and to
 * the platform's generic handling otherwise.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDescription;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogDescriptionImpl extends ASTWrapperPsiElement implements DialogDescription {

    public DialogDescriptionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitDescription(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A DialogVisitor gets the typed visitDescription callback. Any other visitor falls back
        // to the base implementation, so generic IDE traversals still reach this node.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogExp getExp() {
        // Fails instead of returning null when no DialogExp child exists, so callers can use the
        // result directly but rely on the parser always placing one here.
        return findNotNullChildByClass(DialogExp.class);
    }
}
