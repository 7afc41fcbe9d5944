/*
 * Wraps a dialog node for a quoted expression whose body is one required
 * DialogExpContentNoQuoteList child. accept sends dialog visitors to visitExpQuote and any other
 * visitor to the base element. reportNull throws for a null visitor or a missing content list, so
 * getExpContentNoQuoteList never returns null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuoteList;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogExpQuoteImpl extends ASTWrapperPsiElement implements DialogExpQuote {
  public DialogExpQuoteImpl(ASTNode node) {
    super(node);
  }

  /**
   * The typed overload checks its argument itself, because it can be called directly and not only
   * through the generic accept.
   */
  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitExpQuote(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Non-dialog visitors fall through to ASTWrapperPsiElement's accept.
    if (visitor instanceof DialogVisitor) {
      accept((DialogVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public DialogExpContentNoQuoteList getExpContentNoQuoteList() {
    // The quoted content is required; even an empty quote must parse to a list node here, or
    // reportNull(2) throws IllegalStateException.
    DialogExpContentNoQuoteList list = findNotNullChildByClass(DialogExpContentNoQuoteList.class);if (list == null) {
      reportNull(2);
    }

    return list;
  }

  /**
   * Only index 2 is a return-value failure (getExpContentNoQuoteList, IllegalStateException);
   * indexes 0 and 1 come from the two accept overloads and raise IllegalArgumentException.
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
        args[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpQuoteImpl";
        break;
      default:
        args[0] = "visitor";
    }

    switch (index) {
      case 2:
        args[1] = "getExpContentNoQuoteList";
        break;
      default:
        args[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpQuoteImpl";
    }

    // Index 2 skips the third slot because its array has length 2.
    switch (index) {
      case 2:
        break;
      default:
        args[2] = "accept";
    }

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
