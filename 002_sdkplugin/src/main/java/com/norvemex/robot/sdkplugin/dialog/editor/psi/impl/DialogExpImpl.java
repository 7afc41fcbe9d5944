/*
 * Represents an expression node made of a sequence of dialog elements, exposes them as a list, and
 * sends a DialogVisitor to its expression callback.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogElement;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogExpImpl extends ASTWrapperPsiElement implements DialogExp {

  public DialogExpImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExp(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogElement> getElementList() {
    // Collects every direct child that is a DialogElement, in source order, and skips children of
    // any other type; the list is empty rather than null when the expression has no elements.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogElement.class);
  }

}
