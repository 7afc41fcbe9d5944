/*
 * Wraps a parsed syntax node for a words element, letting dialog visitors dispatch to visitWords
 * and exposing its special-word and word children, either of which may be absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWords;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogWordsImpl extends ASTWrapperPsiElement implements DialogWords {
  public DialogWordsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitWords(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only dialog visitors reach visitWords; any other visitor gets the generic element handling.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogSpecialWord getSpecialWord() {
    // Searches the direct children for the first match and returns null when none exists.
    return findChildByClass(DialogSpecialWord.class);
  }

  @Override
  @Nullable
  public DialogWord getWord() {
    return findChildByClass(DialogWord.class);
  }
}
