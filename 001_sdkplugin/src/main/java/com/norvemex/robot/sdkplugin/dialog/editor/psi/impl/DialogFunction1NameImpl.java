/*
 * Wraps a dialog node for the name of a one-argument function; it offers only visitor dispatch and
 * no child lookups. Dialog visitors reach visitFunction1Name, and any other visitor gets the base
 * element's handling.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction1Name;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogFunction1NameImpl extends ASTWrapperPsiElement implements DialogFunction1Name {
  public DialogFunction1NameImpl(ASTNode node) {
    super(node);
  }

  /**
   * A null visitor fails here with index 0 before the callback.
   */
  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitFunction1Name(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // This instanceof check keeps one accept entry point for both typed and generic visitors.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    } else {
      super.accept(visitor);
    }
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
        args[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction1NameImpl";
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
