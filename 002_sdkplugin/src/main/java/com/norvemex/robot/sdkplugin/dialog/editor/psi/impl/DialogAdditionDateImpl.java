/*
 * Exposes a parsed addition-date node of the dialog grammar as a PSI element. Visitors reach it
 * through accept, which picks the dialog-specific callback when it can, and callers read its two
 * operands through getters that search the node's direct children by type.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogAdditionDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDateorvariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogAdditionDateImpl extends ASTWrapperPsiElement implements DialogAdditionDate {

  public DialogAdditionDateImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitAdditionDate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A DialogVisitor gets visitAdditionDate; any other visitor falls back to the base class's
    // generic PSI dispatch.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogDate getDate() {
    return findNotNullChildByClass(DialogDate.class);
  }

  @Override
  @NotNull
  public DialogDateorvariable getDateorvariable() {
    return findNotNullChildByClass(DialogDateorvariable.class);
  }

}
