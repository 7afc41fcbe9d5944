/*
 * PSI element wrapping a node whose children are a DialogFunctionNParameterName and a
 * DialogNParameter. Visitors are routed through accept. The two getters return those children as
 * required parts rather than optional ones.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionNParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionNParameterName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogFunctionNParameterImpl extends ASTWrapperPsiElement implements DialogFunctionNParameter {

  public DialogFunctionNParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitFunctionNParameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a DialogVisitor gets visitFunctionNParameter; other visitors take the inherited generic
    // path.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogFunctionNParameterName getFunctionNParameterName() {
    // Both getters use findNotNullChildByClass, so callers skip null checks. The parser must
    // always produce both children, because a missing one is treated as an error, not as ordinary
    // absence.
    return findNotNullChildByClass(DialogFunctionNParameterName.class);
  }

  @Override
  @NotNull
  public DialogNParameter getNParameter() {
    return findNotNullChildByClass(DialogNParameter.class);
  }

}
