/*
 * PSI node for an equality construct that links a variable to a value, both found among its parsed
 * children. Visitor dispatch goes to visitEgality for dialog visitors and to the platform default
 * otherwise.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogEgality;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogEgalityImpl extends ASTWrapperPsiElement implements DialogEgality {

    public DialogEgalityImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitEgality(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Dialog visitors are handed this node as an equality. Other visitors get the base element
        // behavior.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogValue getValue() {
        // Returns the first DialogValue child and fails, rather than returning null, if the parsed
        // tree has none.
        return findNotNullChildByClass(DialogValue.class);
    }

    @Override
    @NotNull
    public DialogVariable getVariable() {
        // Expects a DialogVariable child to be present, with the same failure on absence as
        // getValue.
        return findNotNullChildByClass(DialogVariable.class);
    }
}
