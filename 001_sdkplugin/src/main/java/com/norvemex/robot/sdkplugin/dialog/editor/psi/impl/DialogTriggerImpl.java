package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotQuery;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTrigger;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogTriggerImpl extends ASTWrapperPsiElement implements DialogTrigger {

  public DialogTriggerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitTrigger(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogRobotAnswer getRobotAnswer() {
    return findNotNullChildByClass(DialogRobotAnswer.class);
  }

  @Override
  @NotNull
  public DialogRobotQuery getRobotQuery() {
    return findNotNullChildByClass(DialogRobotQuery.class);
  }

  @Override
  @NotNull
  public DialogSubrules getSubrules() {
    return findNotNullChildByClass(DialogSubrules.class);
  }

}
