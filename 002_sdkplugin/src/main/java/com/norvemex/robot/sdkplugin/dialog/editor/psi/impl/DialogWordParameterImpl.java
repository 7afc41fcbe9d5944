package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWordParameter;

import org.jetbrains.annotations.NotNull;

public class DialogWordParameterImpl extends ASTWrapperPsiElement implements DialogWordParameter {
    public DialogWordParameterImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitWordParameter(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

}
