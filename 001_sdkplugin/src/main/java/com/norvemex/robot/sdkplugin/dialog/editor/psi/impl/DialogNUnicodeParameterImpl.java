/*
 * Wraps a parsed dialog tree node that groups unicode parameter children. Callers read them
 * through the list accessor, and dialog visitors reach visitNUnicodeParameter through the typed
 * accept overload.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNUnicodeParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogUnicodeParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogNUnicodeParameterImpl extends ASTWrapperPsiElement implements DialogNUnicodeParameter {
  public DialogNUnicodeParameterImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitNUnicodeParameter(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) {
      // Non-dialog visitors fall back to the inherited accept.
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DialogUnicodeParameter> getUnicodeParameterList() {
    // Includes direct children only, in source order. For example, a node with three unicode
    // parameters yields a three-element list, and a node with none yields an empty list rather
    // than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogUnicodeParameter.class);
  }
}
