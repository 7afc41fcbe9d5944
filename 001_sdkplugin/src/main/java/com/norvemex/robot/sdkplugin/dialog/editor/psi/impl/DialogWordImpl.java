/*
 * PSI element for a word in the dialog language. It wraps a parsed AST node, sends visitors to the
 * word-specific callback, and looks up its optional child elements by their class.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogAdditionDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogComment;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogEqualityDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogWordImpl extends ASTWrapperPsiElement implements DialogWord {

  public DialogWordImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitWord(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dialog visitors get visitWord. Any other visitor falls back to the superclass, so generic
    // PSI walks still reach this node.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogAdditionDate getAdditionDate() {
    // Returns null when the word has no such child. If several exist, findChildByClass returns
    // only the first.
    return findChildByClass(DialogAdditionDate.class);
  }

  @Override
  @Nullable
  public DialogComment getComment() {
    return findChildByClass(DialogComment.class);
  }

  @Override
  @Nullable
  public DialogDate getDate() {
    // Like the other getters, this relies on the child element types being distinct classes, so
    // each lookup finds only its own kind.
    return findChildByClass(DialogDate.class);
  }

  @Override
  @Nullable
  public DialogEqualityDate getEqualityDate() {
    return findChildByClass(DialogEqualityDate.class);
  }

}
