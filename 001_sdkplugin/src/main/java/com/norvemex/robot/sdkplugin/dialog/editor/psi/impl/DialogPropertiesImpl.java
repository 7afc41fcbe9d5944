/*
 * Wraps a syntax-tree node that groups property entries and exposes them as a list of
 * DialogProperty children. Dialog visitors are dispatched to visitProperties, and a null visitor
 * or list goes to reportNull, which throws.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogProperties;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogProperty;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogPropertiesImpl extends ASTWrapperPsiElement implements DialogProperties {

  public DialogPropertiesImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitProperties(this);
  }

  /**
   * Index 2 gives IllegalStateException for getPropertyList; any other index, meaning 0 or 1 from
   * the accept overloads, gives IllegalArgumentException.
   */
  private static void reportNull(int i) {
    // index 2 stands for the return value of getPropertyList
    if (i == 2) {
      String exMessage = String.format("@NotNull method %s.%s must not return null", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogPropertiesImpl", "getPropertyList");
      throw new IllegalStateException(exMessage);
    }
    String exMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogPropertiesImpl", "accept");
    throw new IllegalArgumentException(exMessage);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Dialog visitors go to visitProperties; other visitors fall back to the base class.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogProperty> getPropertyList()
  {
    // Collects only the direct children of type DialogProperty, in document order; a node with no
    // properties yields an empty list rather than null.
    List<DialogProperty> temp = PsiTreeUtil.getChildrenOfTypeAsList(this, DialogProperty.class);
    if (temp == null) {
      reportNull(2);
    }
    return temp;
  }


}
