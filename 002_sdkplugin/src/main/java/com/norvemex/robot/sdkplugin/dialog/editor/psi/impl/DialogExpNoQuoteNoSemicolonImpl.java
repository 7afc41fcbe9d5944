package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuoteNoSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpNoQuoteNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogExpNoQuoteNoSemicolonImpl extends ASTWrapperPsiElement implements DialogExpNoQuoteNoSemicolon {

  public DialogExpNoQuoteNoSemicolonImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExpNoQuoteNoSemicolon(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogExpContentNoQuoteNoSpecialWord getExpContentNoQuoteNoSpecialWord() {
    return findChildByClass(DialogExpContentNoQuoteNoSpecialWord.class);
  }

  @Override
  @Nullable
  public DialogSpecialWord getSpecialWord() {
    return findChildByClass(DialogSpecialWord.class);
  }

}
