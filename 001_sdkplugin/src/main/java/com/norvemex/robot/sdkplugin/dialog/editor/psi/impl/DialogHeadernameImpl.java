/*
 * Wraps one AST node of the dialog language as a PSI element, sending visitors that are
 * DialogVisitors to visitHeadername and any others to the generic base handling.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogHeadername;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogHeadernameImpl extends ASTWrapperPsiElement implements DialogHeadername {
  public DialogHeadernameImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitHeadername(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Plain platform visitors lack visitHeadername, so they fall through to the base class.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
