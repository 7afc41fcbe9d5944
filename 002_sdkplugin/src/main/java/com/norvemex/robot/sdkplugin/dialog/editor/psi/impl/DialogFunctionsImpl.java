/*
 * PSI element for a general function node in the dialog syntax tree. Through nullable getters it
 * exposes six possible child forms: one, two or three parameters, concept, N parameters and no
 * parameter. Each getter looks only at direct children, so a caller works out which forms a node
 * holds by checking which results are non-null. Visitors reach it through the accept overloads
 * like the other dialog PSI elements.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction1Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction2Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction3Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionConcept;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionNParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctionNoParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctions;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogFunctionsImpl extends ASTWrapperPsiElement implements DialogFunctions {

  public DialogFunctionsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitFunctions(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed dispatch to visitFunctions happens only for a DialogVisitor. Other PsiElementVisitor
    // instances fall back to the platform default.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogFunction1Parameter getFunction1Parameter() {
    // findChildByClass returns the first matching direct child, or null if there is none. If a
    // node held two children of the same kind, only the earlier one would be seen.
    return findChildByClass(DialogFunction1Parameter.class);
  }

  @Override
  @Nullable
  public DialogFunction2Parameter getFunction2Parameter() {
    return findChildByClass(DialogFunction2Parameter.class);
  }

  @Override
  @Nullable
  public DialogFunction3Parameter getFunction3Parameter() {
    return findChildByClass(DialogFunction3Parameter.class);
  }

  @Override
  @Nullable
  public DialogFunctionConcept getFunctionConcept() {
    // The concept form is itself a DialogFunctionConcept with its own nullable sub-forms, so
    // reaching a concrete concept call takes two levels of null checks.
    return findChildByClass(DialogFunctionConcept.class);
  }

  @Override
  @Nullable
  public DialogFunctionNParameter getFunctionNParameter() {
    return findChildByClass(DialogFunctionNParameter.class);
  }

  @Override
  @Nullable
  public DialogFunctionNoParameter getFunctionNoParameter() {
    // Like its siblings, this returns null rather than throwing when the form is absent.
    return findChildByClass(DialogFunctionNoParameter.class);
  }

}
