/*
 * PSI element for one DialogConceptFunc2ParamName node; it holds no data of its own and only
 * routes visitors. A generic visitor that is a DialogVisitor is passed to the typed overload,
 * which calls the node's dedicated visit method. Any other visitor gets the superclass handling. A
 * null visitor is rejected through a helper that always throws.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptFunc2ParamName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConceptFunc2ParamNameImpl extends ASTWrapperPsiElement implements DialogConceptFunc2ParamName {
    public DialogConceptFunc2ParamNameImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        if (visitor == null) {
            // The helper always throws IllegalArgumentException, so the visit call below never
            // runs with null.
            reportNullViolation(0);
        }
        visitor.visitConceptFunc2ParamName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(1);
        }
        // This type check sends dialog-aware visitors to the typed overload; platform visitors
        // fall through to the superclass.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    private static void reportNullViolation(int elementIndex) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"visitor", "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptFunc2ParamNameImpl", "accept"}));
    }
}
