/*
 * Wraps a parsed dialog tree node that holds any number of dates plus an optional value and an
 * optional variable. Dialog visitors are routed to visitInf. Each child accessor searches only the
 * direct children of this node.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogInf;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogInfImpl extends ASTWrapperPsiElement implements DialogInf {
  public DialogInfImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitInf(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Typed dispatch applies only to a DialogVisitor; ordinary platform visitors still work
    // through the inherited accept.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DialogDate> getDateList() {
    // Returns the direct DialogDate children in source order, or an empty list rather than null
    // when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogDate.class);
  }

  @Override
  @Nullable
  public DialogValue getValue() {
    // Null when no direct value child exists; if there are several, the first one is returned.
    return findChildByClass(DialogValue.class);
  }

  @Override
  @Nullable
  public DialogVariable getVariable() {
    // Follows the same rule as getValue: null when absent, otherwise the first direct variable
    // child.
    return findChildByClass(DialogVariable.class);
  }
}
