/*
 * Wraps one parsed AST node as a PSI element holding a function-3 parameter name and any number of
 * skin-parameter children. accept routes a DialogVisitor to visitFunction3Parameter and passes
 * other visitors to the base class. The name getter looks up a single required child, while the
 * list getter gathers every matching direct child. A null visitor or a null getter result is
 * reported by reportNullViolation as a thrown exception.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction3Parameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunction3ParameterName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSkinParameters;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogFunction3ParameterImpl extends ASTWrapperPsiElement implements DialogFunction3Parameter {

  public DialogFunction3ParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    visitor.visitFunction3Parameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(2);
    }
    // Only DialogVisitor instances get the typed visit. Generic visitors still traverse through
    // the base implementation.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogFunction3ParameterName getFunction3ParameterName() {
    DialogFunction3ParameterName v = findNotNullChildByClass(DialogFunction3ParameterName.class);
    if (v == null) {
      reportNullViolation(3);
    }
    return v;
  }

  @Override
  @NotNull
  public List<DialogSkinParameters> getSkinParametersList() {
    // PsiTreeUtil.getChildrenOfTypeAsList collects only direct children of this type, in source
    // order. It returns an empty list when there are none, so callers can iterate without a null
    // check.
    List v = PsiTreeUtil.getChildrenOfTypeAsList(this, DialogSkinParameters.class);
    if (v == null) {
      reportNullViolation(4);
    }
    return v;
  }

  /**
   * Codes 1 and 2 are null visitor arguments of the two accept overloads and raise
   * IllegalArgumentException. Codes 3 and 4 are null results of getFunction3ParameterName and
   * getSkinParametersList and raise IllegalStateException.
   */
  private static void reportNullViolation(int fault) {
    String errMsg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    if (fault == 3 || fault == 4) {
      errMsg = "@NotNull method %s.%s must not return null";
    }
    Object args[] = new Object[fault == 3 || fault == 4 ? 2 : 3];
    switch (fault) {
      // Example: fault 1 fills three slots {"visitor", class path, "accept"}, giving "Argument for
      // @NotNull parameter 'visitor' of .../DialogFunction3ParameterImpl.accept must not be null".
      case 1: 
      case 2: 
        args[0] = "visitor"; break;
      case 3: case 4:
        args[0] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction3ParameterImpl"; 
        break;
      default:
        args[0] = "node"; break;
    }
    switch (fault) {
      case 3: 
        args[1] = "getFunction3ParameterName"; 
        break;
      case 4: 
        args[1] = "getSkinParametersList"; 
        break;
      default:
        args[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogFunction3ParameterImpl";
    }
    switch (fault) {
      default:
        args[2] = "<init>"; 
        break;
      case 1: case 2:
        args[2] = "accept"; 
        break;
      // Getter faults keep a two-slot array, so index 2 must not be assigned for them.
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
