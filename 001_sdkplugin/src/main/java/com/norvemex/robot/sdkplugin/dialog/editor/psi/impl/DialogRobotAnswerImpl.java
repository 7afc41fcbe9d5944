/*
 * Wraps a robot answer node whose one required child is an expression, returned by getExp. Dialog
 * visitors reach visitRobotAnswer through the generic accept. A null visitor or a missing
 * expression is passed to reportNull, which throws.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogRobotAnswerImpl extends ASTWrapperPsiElement implements DialogRobotAnswer {

  public DialogRobotAnswerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitRobotAnswer(this);
  }

  /**
   * Splits on the index: 2 means getExp found nothing and raises IllegalStateException, while 0
   * and 1 come from the accept overloads and raise IllegalArgumentException.
   */
  private static void reportNull(int i) {
    // index 2 stands for the return value of getExp
    if (i == 2) {
      String exMessage = String.format("@NotNull method %s.%s must not return null", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogRobotAnswerImpl", "getExp");
      throw new IllegalStateException(exMessage);
    }
    String exMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogRobotAnswerImpl", "accept");
    throw new IllegalArgumentException(exMessage);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogExp getExp() {
    // Finds the DialogExp child of this node; a node without one reaches the null check below
    // instead of handing null to callers.
    DialogExp temp = findNotNullChildByClass(DialogExp.class);
    if (temp == null) {
      reportNull(2);
    }
    return temp;
  }

}
