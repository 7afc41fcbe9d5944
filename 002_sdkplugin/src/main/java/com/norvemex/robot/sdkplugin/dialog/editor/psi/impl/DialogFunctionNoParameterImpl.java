/*
 * PSI element for a no-parameter function node, wrapping the parser's ASTNode. It offers visitor
 * dispatch and nullable lookups of a DialogFirstoptionalrule child and a DialogFunction0Name
 * child. Either child may be missing from a given node.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFirstoptionalrule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction0Name;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionNoParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogFunctionNoParameterImpl extends ASTWrapperPsiElement implements DialogFunctionNoParameter {

  public DialogFunctionNoParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitFunctionNoParameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches to visitFunctionNoParameter for a DialogVisitor, otherwise to the base element's
    // visitor handling.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogFirstoptionalrule getFirstoptionalrule() {
    // Returns the first direct child of that class or null. Nested descendants are not searched,
    // so only immediate children count.
    return findChildByClass(DialogFirstoptionalrule.class);
  }

  @Override
  @Nullable
  public DialogFunction0Name getFunction0Name() {
    return findChildByClass(DialogFunction0Name.class);
  }

}
