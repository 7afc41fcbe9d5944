package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSup;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogSupImpl extends ASTWrapperPsiElement implements DialogSup {
  public DialogSupImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitSup(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogDate> getDateList() {
    List<DialogDate> dateList = PsiTreeUtil.getChildrenOfTypeAsList(this, DialogDate.class);

    return dateList;
  }

  @Override
  @Nullable
  public DialogValue getValue() {
    return this.findChildByClass(DialogValue.class);
  }

  @Override
  @Nullable
  public DialogVariable getVariable() {
    return this.findChildByClass(DialogVariable.class);
  }
}
