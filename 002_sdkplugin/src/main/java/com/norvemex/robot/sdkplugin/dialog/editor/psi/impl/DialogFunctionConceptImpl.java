/*
 * PSI element for a concept-function node in the dialog editor's syntax tree, built on the
 * parser's ASTNode. Visitors reach it through the two accept overloads. Its getters each look up
 * one of three child kinds (clear, two-parameter or is-in), and any of them may be absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogClearConceptFunc;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptFunc2Param;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionConcept;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogIsInConceptFunc;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogFunctionConceptImpl extends ASTWrapperPsiElement implements DialogFunctionConcept {

  public DialogFunctionConceptImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitFunctionConcept(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a DialogVisitor gets the typed visitFunctionConcept callback, while any
    // other PsiElementVisitor falls back to the platform's generic element handling.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogClearConceptFunc getClearConceptFunc() {
    // Each getter searches only direct children and returns the first one of the requested class,
    // or null when this node has none.
    return findChildByClass(DialogClearConceptFunc.class);
  }

  @Override
  @Nullable
  public DialogConceptFunc2Param getConceptFunc2Param() {
    return findChildByClass(DialogConceptFunc2Param.class);
  }

  @Override
  @Nullable
  public DialogIsInConceptFunc getIsInConceptFunc() {
    return findChildByClass(DialogIsInConceptFunc.class);
  }

}
