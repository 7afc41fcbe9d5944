package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptFunc2Param;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptFunc2ParamName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConceptFunc2ParamImpl extends ASTWrapperPsiElement implements DialogConceptFunc2Param {

  public DialogConceptFunc2ParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitConceptFunc2Param(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogConceptFunc2ParamName getConceptFunc2ParamName() {
    return findNotNullChildByClass(DialogConceptFunc2ParamName.class);
  }

  @Override
  @NotNull
  public DialogValue getValue() {
    return findNotNullChildByClass(DialogValue.class);
  }

}
