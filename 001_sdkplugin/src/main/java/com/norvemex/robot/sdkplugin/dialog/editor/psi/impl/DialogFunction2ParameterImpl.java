package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction2Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction2ParameterName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWordParameter;

import org.jetbrains.annotations.NotNull;

public class DialogFunction2ParameterImpl extends ASTWrapperPsiElement implements DialogFunction2Parameter {

  public DialogFunction2ParameterImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitFunction2Parameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogFunction2ParameterName getFunction2ParameterName() {
    return findNotNullChildByClass(DialogFunction2ParameterName.class);
  }

  @Override
  @NotNull
  public DialogValue getValue() {
    return findNotNullChildByClass(DialogValue.class);
  }

  @Override
  @NotNull
  public DialogWordParameter getWordParameter() {
    return findNotNullChildByClass(DialogWordParameter.class);
  }

}
