/*
 * Wraps a dialog node for a one-argument function call built from two required children: a
 * DialogFunction1Name and a DialogExp argument. accept routes dialog visitors to
 * visitFunction1Parameter and other visitors to the base element. reportNull uses index 0 or 1 for
 * a null visitor and index 2 or 3 for a missing child, so neither getter returns null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction1Name;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction1Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogFunction1ParameterImpl extends ASTWrapperPsiElement implements DialogFunction1Parameter {
  public DialogFunction1ParameterImpl(ASTNode node) {
    super(node);
  }

  /**
   * Index 0 marks a null visitor on the typed overload.
   */
  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitFunction1Parameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // The generic overload has already rejected null with index 1, so the cast and dispatch
    // receive a real visitor.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public DialogExp getExp() {
    // The argument expression is required; if it is missing, reportNull(2) throws an
    // IllegalStateException naming getExp.
    DialogExp exp = findNotNullChildByClass(DialogExp.class);if (exp == null) {
      reportNull(2);
    }

    return exp;
  }

  @Override
  @NotNull
  public DialogFunction1Name getFunction1Name() {
    // The function name is also required; if it is missing, reportNull(3) throws an
    // IllegalStateException naming getFunction1Name.
    DialogFunction1Name name = findNotNullChildByClass(DialogFunction1Name.class);if (name == null) {
      reportNull(3);
    }

    return name;
  }

  private static void reportNull(int index) {
    String format;
    switch (index) {
      case 2:
      case 3:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }

    int size;
    switch (index) {
      case 2:
      case 3:
        size = 2;
        break;
      default:
        size = 3;
    }

    Object[] args = new Object[size];
    switch (index) {
      case 2:
      case 3:
        args[0] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction1ParameterImpl";
        break;
      default:
        args[0] = "visitor";
    }

    switch (index) {
      case 2:
        args[1] = "getExp";
        break;
      case 3:
        args[1] = "getFunction1Name";
        break;
      default:
        args[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction1ParameterImpl";
    }

    // Both return-value indexes skip the third slot, because their arrays have length 2.
    switch (index) {
      case 2:
      case 3:
        break;
      default:
        args[2] = "accept";
    }

    String message = String.format(format, args);
    RuntimeException exception;
    // The exception type follows the index: a broken getter result is an IllegalStateException,
    // and a bad argument is an IllegalArgumentException.
    switch (index) {
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }

    throw exception;
  }
}
