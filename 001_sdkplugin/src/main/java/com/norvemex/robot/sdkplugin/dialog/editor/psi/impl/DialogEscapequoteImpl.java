package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogEscapequote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogEscapequoteImpl extends ASTWrapperPsiElement implements DialogEscapequote {

  public DialogEscapequoteImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitEscapequote(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

}
