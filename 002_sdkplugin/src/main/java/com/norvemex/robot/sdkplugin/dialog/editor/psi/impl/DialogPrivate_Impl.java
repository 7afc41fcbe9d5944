package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogPrivate_;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRuleProperty;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogPrivate_Impl extends ASTWrapperPsiElement implements DialogPrivate_ {
  public DialogPrivate_Impl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitPrivate_(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogExp getExp() {
    return findNotNullChildByClass(DialogExp.class);
  }

  @Override
  @NotNull
  public DialogRobotAnswer getRobotAnswer() {
    return findNotNullChildByClass(DialogRobotAnswer.class);
  }

  @Override
  @NotNull
  public DialogRuleProperty getRuleProperty() {
    return findNotNullChildByClass(DialogRuleProperty.class);
  }

  @Override
  @NotNull
  public DialogSubrules getSubrules() {
    return findNotNullChildByClass(DialogSubrules.class);
  }

}
