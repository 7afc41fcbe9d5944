package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction1Name;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogFunction1NameImpl extends ASTWrapperPsiElement implements DialogFunction1Name {

  public DialogFunction1NameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    visitor.visitFunction1Name(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(2);
    }
    if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
    else super.accept(visitor);
  }

  private static void reportNullViolation(int fault) {
    String errMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object args[] = new Object[3];
    switch (fault) {
      case 1: 
      case 2: 
        args[0] = "visitor"; break;
      default:
        args[0] = "node"; break;
    }
    switch (fault) {
      default:
        args[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction1NameImpl"; 
        break;
    }
    switch (fault) {
      default:
        args[2] = "<init>"; 
        break;
      case 1: case 2:
        args[2] = "accept"; 
        break;
    }
    String exceptionMessage = String.format(errMsg, args);
    IllegalArgumentException exception;
    switch (fault) {
      default:
        exception  = new IllegalArgumentException(exceptionMessage);
    }
    throw exception;
  }

}
