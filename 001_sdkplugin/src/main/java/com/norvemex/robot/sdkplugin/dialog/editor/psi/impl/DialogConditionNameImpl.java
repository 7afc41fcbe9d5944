/*
 * PSI element for one DialogConditionName node, with no children exposed and no state beyond the
 * wrapped AST node. Both accept overloads first reject a null visitor. A DialogVisitor then
 * reaches the node's dedicated visit method, and any other visitor gets the superclass handling.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConditionName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConditionNameImpl extends ASTWrapperPsiElement implements DialogConditionName {
    public DialogConditionNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(0);
        }
        visitor.visitConditionName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(1);
        }
        // A generic visitor reaches the dialog callback only when it is a DialogVisitor at
        // runtime, so platform inspections still work on this node.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * The message names the visitor parameter of accept whichever index is passed, and the method
     * never returns normally.
     */
    private static void reportNullViolation(int elementIndex) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogConditionNameImpl", "accept"}));
    }
}
