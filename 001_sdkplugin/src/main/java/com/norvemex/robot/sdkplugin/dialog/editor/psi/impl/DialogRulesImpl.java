/*
 * Syntax-tree element for a rules node that groups DialogBasicRule children. It sends a
 * DialogVisitor to visitRules and returns its direct basic-rule children as a list. Null problems
 * go through reportNull: a null visitor raises IllegalArgumentException, and a null list raises
 * IllegalStateException.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogBasicRule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogRulesImpl extends ASTWrapperPsiElement implements DialogRules {

  public DialogRulesImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    // Code 0 marks a null visitor passed to the DialogVisitor overload.
    if (visitor == null) reportNull(0);
    visitor.visitRules(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) reportNull(1);
    // Dialog visitors get visitRules. Other visitors use inherited handling, which keeps generic
    // PSI traversal working.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogBasicRule> getBasicRuleList() {
    // getChildrenOfTypeAsList takes only the direct children of this node, in tree order, and
    // returns an empty list when none match. Basic rules nested deeper in the tree are not
    // included.
    List<DialogBasicRule> list = PsiTreeUtil.getChildrenOfTypeAsList(this, DialogBasicRule.class);
    // Code 2 enforces the non-null return contract and raises IllegalStateException instead of
    // returning null.
    if (list == null) reportNull(2);
    return list;
  }

    /**
     * Always throws. Code 2 reports getBasicRuleList returning null with a two-argument message
     * and IllegalStateException. Codes 0 and 1 report a null 'visitor' in accept with a
     * three-argument message and IllegalArgumentException.
     */
    private static void reportNull(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case 2:
                errorMessage = "@NotNull method %s.%s must not return null";
                break;

            default:
                errorMessage = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        int size;
        switch (errorCode) {
            case 2:
                size = 2;
                break;

            default:
                size = 3;
                break;
        }

        // The length is 2 or 3 so that it equals the number of %s placeholders in the template
        // picked above.
        Object[] arguments = new Object[size];
        switch (errorCode) {
            case 2:
                arguments[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogRulesImpl";
                break;

            default:
                arguments[0] = "visitor";
                break;
        }

        switch (errorCode) {
            case 2:
                arguments[1] = "getBasicRuleList";
                break;

            default:
                arguments[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogRulesImpl";
                break;
        }

        switch (errorCode) {
            case 2:
                break;

            default:
                arguments[2] = "accept";
                break;
        }

        // For code 2 this gives "@NotNull method
        // com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogRulesImpl.getBasicRuleList
        // must not return null".
        String message = String.format(errorMessage, arguments);
        RuntimeException runtimeException;
        switch (errorCode) {
            case 2:
                runtimeException = new IllegalStateException(message);
                break;
            default:
                runtimeException = new IllegalArgumentException(message);
                break;
        }
        throw runtimeException;
    }
}
