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

  public DialogFunction1ParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    visitor.visitFunction1Parameter(this);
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
  public DialogExp getExp() {
    DialogExp v = findNotNullChildByClass(DialogExp.class);
    if (v == null) {
      reportNullViolation(3);
    }
    return v;
  }

  @Override
  @NotNull
  public DialogFunction1Name getFunction1Name() {
    DialogFunction1Name v = findNotNullChildByClass(DialogFunction1Name.class);
    if (v == null) {
      reportNullViolation(4);
    }
    return v;
  }

  private static void reportNullViolation(int fault) {
    String errMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    if (fault == 3 || fault == 4) {
      errMsg = "@NotNull method %s.%s must not return null";
    }
    Object args[] = new Object[fault == 3 || fault == 4 ? 2 : 3];
    switch (fault) {
      case 1: 
      case 2: 
        args[0] = "visitor"; break;
      case 3: case 4:
        args[0] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction1ParameterImpl"; 
        break;
      default:
        args[0] = "node"; break;
    }
    switch (fault) {
      case 3: 
        args[1] = "getExp"; 
        break;
      case 4: 
        args[1] = "getFunction1Name"; 
        break;
      default:
        args[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction1ParameterImpl";
    }
    switch (fault) {
      default:
        args[2] = "<init>"; 
        break;
      case 1: case 2:
        args[2] = "accept"; 
        break;
      case 3: case 4:
        break;
    }
    String exceptionMessage = String.format(errMsg, args);
    RuntimeException exception;
    switch (fault) {
      case 3: case 4:
        exception  = new IllegalStateException(exceptionMessage);
        break;
      default:
        exception  = new IllegalArgumentException(exceptionMessage);
    }
    throw exception;
  }

}
