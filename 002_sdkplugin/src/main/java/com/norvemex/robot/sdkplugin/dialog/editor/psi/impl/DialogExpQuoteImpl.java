package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuoteList;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogExpQuoteImpl extends ASTWrapperPsiElement implements DialogExpQuote {

  public DialogExpQuoteImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    visitor.visitExpQuote(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(2);
    }
    if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogExpContentNoQuoteList getExpContentNoQuoteList() {
    DialogExpContentNoQuoteList v = findNotNullChildByClass(DialogExpContentNoQuoteList.class);
    if (v == null) {
      reportNullViolation(3);
    }
    return v;
  }

  private static void reportNullViolation(int fault) {
    String errMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    if (fault == 3) {
      errMsg = "@NotNull method %s.%s must not return null";
    }
    Object args[] = new Object[fault == 3 ? 2 : 3];
    switch (fault) {
      case 1: 
      case 2: 
        args[0] = "visitor"; break;
      case 3: 
        args[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpQuoteImpl"; 
        break;
      default:
        args[0] = "node"; break;
    }
    switch (fault) {
      case 3: 
        args[1] = "getExpContentNoQuoteList"; 
        break;
      default:
        args[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogExpQuoteImpl";
    }
    switch (fault) {
      default:
        args[2] = "<init>"; 
        break;
      case 1: case 2:
        args[2] = "accept"; 
        break;
      case 3: 
        break;
    }
    String exceptionMessage = String.format(errMsg, args);
    RuntimeException exception;
    switch (fault) {
      case 3:
        exception  = new IllegalStateException(exceptionMessage);
        break;
      default:
        exception  = new IllegalArgumentException(exceptionMessage);
    }
    throw exception;
  }

}
