package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpOr;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogExpOrImpl extends ASTWrapperPsiElement implements DialogExpOr {

  public DialogExpOrImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExpOr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogExpNoSemicolon getExpNoSemicolon() {
    DialogExpNoSemicolon _find = findNotNullChildByClass(DialogExpNoSemicolon.class);
    return _find;
  }

}
