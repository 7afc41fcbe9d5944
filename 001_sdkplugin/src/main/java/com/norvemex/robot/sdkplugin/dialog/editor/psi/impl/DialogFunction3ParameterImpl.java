package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction3Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction3ParameterName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSkinParameters;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogFunction3ParameterImpl extends ASTWrapperPsiElement implements DialogFunction3Parameter {

  public DialogFunction3ParameterImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitFunction3Parameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogFunction3ParameterName getFunction3ParameterName() {
    return findNotNullChildByClass(DialogFunction3ParameterName.class);
  }

  @Override
  @NotNull
  public List<DialogSkinParameters> getSkinParametersList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogSkinParameters.class);
  }

}
