/*
 * Wraps a subrule node as a PSI element, dispatches dialog visitors to visitSubrule and exposes
 * the single subrule input child that the getter requires to be present under it.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubruleinput;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogSubruleImpl extends ASTWrapperPsiElement implements DialogSubrule {
    public DialogSubruleImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitSubrule(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof DialogVisitor) {
            accept((DialogVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Looks up the first direct child of type DialogSubruleinput; findNotNullChildByClass fails
     * instead of returning null, so a subrule node without its input breaks here rather than in
     * callers.
     */
    @Override
    @NotNull
    public DialogSubruleinput getSubruleinput() {
        return this.findNotNullChildByClass(DialogSubruleinput.class);
    }
}
