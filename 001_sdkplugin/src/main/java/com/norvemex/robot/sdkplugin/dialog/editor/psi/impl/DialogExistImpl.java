package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExist;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExistName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogExistImpl extends ASTWrapperPsiElement implements DialogExist {

  public DialogExistImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExist(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogExistName getExistName() {
    return findNotNullChildByClass(DialogExistName.class);
  }

}
