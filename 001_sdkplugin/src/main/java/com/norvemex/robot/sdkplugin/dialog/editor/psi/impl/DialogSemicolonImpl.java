/*
 * Syntax-tree element for a semicolon node with no child getters. It only sends a DialogVisitor to
 * visitSemicolon, or hands other visitors to the inherited accept, and rejects a null visitor with
 * IllegalArgumentException.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogSemicolonImpl extends ASTWrapperPsiElement implements DialogSemicolon {

  public DialogSemicolonImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) reportNull(0);
    visitor.visitSemicolon(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) reportNull(1);
    // Non-dialog visitors fall through to the ASTWrapperPsiElement default.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

    /**
     * Always throws. errorCode is ignored because both accept overloads report the same 'visitor'
     * parameter.
     */
    private static void reportNull(int errorCode) {
        String errorMessage = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        String message = String.format(errorMessage, new Object[]{"visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogSemicolonImpl", "accept"});
        RuntimeException runtimeException = new IllegalArgumentException(message);
        throw runtimeException;
    }
}
