/*
 * Wraps a single property node as a PSI element with no typed children of its own. Its only
 * behaviour is visitor dispatch, which sends dialog visitors to visitProperty and all others to
 * the base class.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogProperty;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogPropertyImpl extends ASTWrapperPsiElement implements DialogProperty {

  public DialogPropertyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitProperty(this);
  }

  /**
   * Ignores its index and always throws IllegalArgumentException naming the visitor parameter of
   * accept, because the two accept overloads are its only callers.
   */
  private static void reportNull(int i) {
    String exMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogPropertyImpl", "accept");
    throw new IllegalArgumentException(exMessage);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

}
