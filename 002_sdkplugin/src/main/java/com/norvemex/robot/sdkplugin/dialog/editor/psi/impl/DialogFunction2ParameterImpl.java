/*
 * Wraps one parsed AST node as a PSI element whose children are a function-2 parameter name, a
 * value and a word parameter. Visitors enter through accept, which sends a DialogVisitor to
 * visitFunction2Parameter and gives any other visitor to the base class. Each getter looks its
 * child up by class. A null visitor argument or a null lookup result goes to reportNullViolation,
 * which throws an exception naming the argument or method.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction2Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction2ParameterName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWordParameter;

import org.jetbrains.annotations.NotNull;

public class DialogFunction2ParameterImpl extends ASTWrapperPsiElement implements DialogFunction2Parameter {

  public DialogFunction2ParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    visitor.visitFunction2Parameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(2);
    }
    // A DialogVisitor gets the typed callback. Any other visitor falls back to the generic
    // ASTWrapperPsiElement handling.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogFunction2ParameterName getFunction2ParameterName() {
    // findNotNullChildByClass returns the child of this class. The check below turns a null result
    // into fault 3.
    DialogFunction2ParameterName v = findNotNullChildByClass(DialogFunction2ParameterName.class);
    if (v == null) {
      reportNullViolation(3);
    }
    return v;
  }

  @Override
  @NotNull
  public DialogValue getValue() {
    DialogValue v = findNotNullChildByClass(DialogValue.class);
    if (v == null) {
      reportNullViolation(4);
    }
    return v;
  }

  @Override
  @NotNull
  public DialogWordParameter getWordParameter() {
    DialogWordParameter v = findNotNullChildByClass(DialogWordParameter.class);
    if (v == null) {
      reportNullViolation(5);
    }
    return v;
  }

  /**
   * Fault codes 1 and 2 are a null visitor in the DialogVisitor and PsiElementVisitor accept
   * overloads, reported as IllegalArgumentException. Codes 3, 4 and 5 are null results of the
   * three getters, reported as IllegalStateException. The method ends by throwing, so it never
   * returns normally.
   */
  private static void reportNullViolation(int fault) {
    String errMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    if (fault == 3 || fault == 4 || fault == 5) {
      errMsg = "@NotNull method %s.%s must not return null";
    }
    // Return-value faults use a two-slot array because their message has only two placeholders.
    Object args[] = new Object[fault == 3 || fault == 4 || fault == 5 ? 2 : 3];
    switch (fault) {
      case 1: 
      case 2: 
        args[0] = "visitor"; break;
      // Example: fault 4 gives args {class path, "getValue"}, which formats to "@NotNull method
      // .../DialogFunction2ParameterImpl.getValue must not return null".
      case 3: case 4: case 5:
        args[0] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction2ParameterImpl"; 
        break;
      default:
        args[0] = "node"; break;
    }
    switch (fault) {
      case 3: 
        args[1] = "getFunction2ParameterName"; 
        break;
      case 4: 
        args[1] = "getValue"; 
        break;
      case 5: 
        args[1] = "getWordParameter"; 
        break;
      default:
        args[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction2ParameterImpl";
    }
    switch (fault) {
      default:
        args[2] = "<init>"; 
        break;
      case 1: case 2:
        args[2] = "accept"; 
        break;
      // Slot 2 must stay unwritten here, since the array for these codes has only indexes 0 and 1.
      case 3: case 4: case 5:
        break;
    }
    String exceptionMessage = String.format(errMsg, args);
    RuntimeException exception;
    switch (fault) {
      case 3: case 4: case 5:
        exception  = new IllegalStateException(exceptionMessage);
        break;
      default:
        exception  = new IllegalArgumentException(exceptionMessage);
    }
    throw exception;
  }

}
