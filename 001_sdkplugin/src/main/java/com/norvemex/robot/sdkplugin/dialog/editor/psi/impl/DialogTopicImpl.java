package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogHeader;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTopic;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogTopicImpl extends ASTWrapperPsiElement implements DialogTopic {

  public DialogTopicImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitTopic(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogHeader getHeader() {
    return findNotNullChildByClass(DialogHeader.class);
  }

  @Override
  @NotNull
  public DialogRules getRules() {
    return findNotNullChildByClass(DialogRules.class);
  }

}
