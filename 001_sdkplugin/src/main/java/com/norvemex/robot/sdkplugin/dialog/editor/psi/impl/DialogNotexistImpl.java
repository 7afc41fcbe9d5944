/*
 * Wraps a notexist node of the parsed dialog tree. It exposes the node's required name child and
 * dispatches dialog visitors to visitNotexist.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNotexist;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNotexistName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogNotexistImpl extends ASTWrapperPsiElement implements DialogNotexist {
  public DialogNotexistImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitNotexist(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Dialog visitors get the typed callback; other visitors get the inherited handling.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public DialogNotexistName getNotexistName() {
    // Declared non-null, so callers rely on the name child sitting directly beneath this node
    // rather than deeper in the tree.
    return findNotNullChildByClass(DialogNotexistName.class);
  }
}
