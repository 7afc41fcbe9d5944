package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConcept;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConceptImpl extends ASTWrapperPsiElement implements DialogConcept {
    public DialogConceptImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitConcept(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogConceptName getConceptName() {
        return findNotNullChildByClass(DialogConceptName.class);
    }

    @Override
    @NotNull
    public DialogRobotAnswer getRobotAnswer() {
        return findNotNullChildByClass(DialogRobotAnswer.class);
    }

}
