/*
 * Wraps a dialog node for an alternative (or) expression holding one required DialogExpNoSemicolon
 * child. Dialog visitors reach visitExpOr, and other visitors get the base element's accept.
 * reportNull throws for a null visitor or a missing child, so none of the three public methods
 * passes null on.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpOr;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogExpOrImpl extends ASTWrapperPsiElement implements DialogExpOr {
  public DialogExpOrImpl(ASTNode node) {
    super(node);
  }

  /**
   * Index 0 marks a null visitor arriving at this typed overload directly.
   */
  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitExpOr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // A null visitor was already rejected with index 1, so the cast and dispatch here always get a
    // non-null object.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public DialogExpNoSemicolon getExpNoSemicolon() {
    // A null result is not returned; it goes to reportNull(2), which throws IllegalStateException
    // naming getExpNoSemicolon.
    DialogExpNoSemicolon expNoSemicolon = findNotNullChildByClass(DialogExpNoSemicolon.class);if (expNoSemicolon == null) {
      reportNull(2);
    }

    return expNoSemicolon;
  }

  /**
   * The parallel switches must agree per index: index 2 pairs the two-placeholder return message
   * with a two-slot array, and the default pairs the three-placeholder parameter message with a
   * three-slot array.
   */
  private static void reportNull(int index) {
    String format;
    switch (index) {
      case 2:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }

    int size;
    switch (index) {
      case 2:
        size = 2;
        break;
      default:
        size = 3;
    }

    Object[] args = new Object[size];
    switch (index) {
      case 2:
        args[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpOrImpl";
        break;
      default:
        args[0] = "visitor";
    }

    switch (index) {
      case 2:
        args[1] = "getExpNoSemicolon";
        break;
      default:
        args[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpOrImpl";
    }

    switch (index) {
      case 2:
        break;
      default:
        args[2] = "accept";
    }

    // For index 1 this gives "Argument for @NotNull parameter 'visitor' of <class path>.accept
    // must not be null", which is then thrown as an IllegalArgumentException.
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 2:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }

    throw exception;
  }
}
