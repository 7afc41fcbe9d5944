/*
 * Wraps a parsed syntax-tree node that holds either a date child or a variable child in the dialog
 * language. Dialog visitors are routed to visitDateorvariable and others to the inherited
 * visiting. Unlike the other guarded getters, both child getters here may return null, so callers
 * decide which alternative is present by checking each result. Only a null visitor raises an
 * exception.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDateorvariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogDateorvariableImpl extends ASTWrapperPsiElement implements DialogDateorvariable {
    public DialogDateorvariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(0);
        }
        visitor.visitDateorvariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(1);
        }
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * This getter is nullable and has no guard. If no DialogDate child exists, the caller gets
     * null rather than an exception.
     */
    @Override
    @Nullable
    public DialogDate getDate() {
        return findChildByClass(DialogDate.class);
    }

    @Override
    @Nullable
    public DialogVariable getVariable() {
        // Works like getDate, so a node may yield null here while getDate returns a child. Callers
        // must null-check both.
        return findChildByClass(DialogVariable.class);
    }

    /**
     * Thrown only from the accept overloads. It always reports the 'visitor' argument as an
     * IllegalArgumentException, because neither getter has a not-null contract to enforce.
     */
    private static void reportNullViolation(int elementIndex) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogDateorvariableImpl", "accept"}));
    }
}
