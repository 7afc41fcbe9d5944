/*
 * Wraps a concept-membership call node in the parsed dialog tree. It gives access to the node's
 * concept-use child and its value child, and routes dialog visitors to visitIsInConceptFunc.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptUse;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogIsInConceptFunc;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogIsInConceptFuncImpl extends ASTWrapperPsiElement implements DialogIsInConceptFunc {
  public DialogIsInConceptFuncImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitIsInConceptFunc(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) {
      // Dialog visitors get the typed callback; all other visitors use the inherited handling.
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public DialogConceptUse getConceptUse() {
    // Both accessors are declared non-null, so callers use the results without checks; they depend
    // on the parser having built both children directly under this node.
    return findNotNullChildByClass(DialogConceptUse.class);
  }

  @Override
  @NotNull
  public DialogValue getValue() {
    return findNotNullChildByClass(DialogValue.class);
  }
}
