/*
 * Wraps a header node of the parsed dialog tree as a PSI element and exposes its properties child.
 * It dispatches visitors so that dialog-specific ones reach visitHeader.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogHeader;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogProperties;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogHeaderImpl extends ASTWrapperPsiElement implements DialogHeader {
  public DialogHeaderImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitHeader(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Only a DialogVisitor gets the typed callback; every other visitor falls back to the
    // inherited generic element handling.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public DialogProperties getProperties() {
    // Declared non-null, so callers use the result directly and rely on the parser having built a
    // properties child directly under the header.
    return findNotNullChildByClass(DialogProperties.class);
  }
}
