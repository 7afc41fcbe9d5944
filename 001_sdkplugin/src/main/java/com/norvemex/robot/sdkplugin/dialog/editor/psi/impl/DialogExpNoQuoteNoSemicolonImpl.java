/*
 * Wraps one parsed AST node as a PSI element for a dialog expression with no quote and no
 * semicolon, and offers lookups for two optional child kinds. Visitors enter through the generic
 * accept, which sends dialog visitors to their typed callback and all other visitors to the base
 * element. A null visitor reaches reportNull, which throws before any visit happens.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuoteNoSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpNoQuoteNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogExpNoQuoteNoSemicolonImpl extends ASTWrapperPsiElement implements DialogExpNoQuoteNoSemicolon {
  public DialogExpNoQuoteNoSemicolonImpl(ASTNode node) {
    super(node);
  }

  /**
   * Typed double dispatch; the null check runs first, so a null visitor raises an
   * IllegalArgumentException naming 'visitor' and 'accept' instead of a NullPointerException
   * inside the callback.
   */
  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitExpNoQuoteNoSemicolon(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Only DialogVisitor instances get visitExpNoQuoteNoSemicolon; any other PsiElementVisitor
    // keeps the ASTWrapperPsiElement behaviour.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public DialogExpContentNoQuoteNoSpecialWord getExpContentNoQuoteNoSpecialWord() {
    // Returns the first direct child of this type, or null when the text has none; the two getters
    // are independent, so both, one or neither may be present.
    return findChildByClass(DialogExpContentNoQuoteNoSpecialWord.class);
  }

  @Override
  @Nullable
  public DialogSpecialWord getSpecialWord() {
    return findChildByClass(DialogSpecialWord.class);
  }

  private static void reportNull(int index) {
    String format;
    switch (index) {
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }

    int size;
    switch (index) {
      default:
        size = 3;
    }

    Object[] args = new Object[size];
    switch (index) {
      default:
        args[0] = "visitor";
    }

    switch (index) {
      default:
        args[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpNoQuoteNoSemicolonImpl";
    }

    switch (index) {
      default:
        args[2] = "accept";
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      default:
        exception = new IllegalArgumentException(message);
    }

    throw exception;
  }
}
