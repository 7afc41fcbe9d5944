/*
 * Wraps a node of the parsed dialog tree that groups any number of parameter children. It exposes
 * them as a list and routes dialog visitors to visitNParameter.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogNParameterImpl extends ASTWrapperPsiElement implements DialogNParameter {
  public DialogNParameterImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitNParameter(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) {
      // Other visitor kinds skip the typed callback and get the inherited generic dispatch.
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DialogParameter> getParameterList() {
    // Collects only the direct DialogParameter children, in source order. Deeper descendants are
    // not included, and a node with no parameters yields an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogParameter.class);
  }
}
