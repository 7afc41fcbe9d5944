/*
 * Syntax-tree element for a special word node. It sends a DialogVisitor to visitSpecialWord and
 * offers an optional DialogMacro child, which is null when absent. A null visitor is rejected with
 * IllegalArgumentException.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogMacro;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogSpecialWordImpl extends ASTWrapperPsiElement implements DialogSpecialWord {

  public DialogSpecialWordImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    // The null check runs before visitSpecialWord.
    if (visitor == null) reportNull(0);
    visitor.visitSpecialWord(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) reportNull(1);
    // Only a DialogVisitor reaches visitSpecialWord. Other visitors use the inherited accept.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogMacro getMacro() {
    // Looks only at direct children and returns null when no DialogMacro is present, so callers
    // must check for null.
    return findChildByClass(DialogMacro.class);
  }

    /**
     * Always throws. errorCode is ignored since both accept overloads report the same 'visitor'
     * parameter.
     */
    private static void reportNull(int errorCode) {
        String errorMessage = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        String message = String.format(errorMessage, new Object[]{"visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogSpecialWordImpl", "accept"});
        RuntimeException runtimeException = new IllegalArgumentException(message);
        throw runtimeException;
    }
}
