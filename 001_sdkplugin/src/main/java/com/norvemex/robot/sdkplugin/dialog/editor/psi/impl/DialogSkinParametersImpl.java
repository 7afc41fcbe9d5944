/*
 * Syntax-tree element for a group of skin parameters. It sends a DialogVisitor to
 * visitSkinParameters and lists its direct DialogSkinParameter children in tree order. reportNull
 * turns a null visitor into IllegalArgumentException and a null list into IllegalStateException,
 * so callers never see null from this element.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSkinParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSkinParameters;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogSkinParametersImpl extends ASTWrapperPsiElement implements DialogSkinParameters {

  public DialogSkinParametersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    // Code 0 covers a null visitor passed to the DialogVisitor overload.
    if (visitor == null) reportNull(0);
    visitor.visitSkinParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) reportNull(1);
    // Dialog visitors receive visitSkinParameters. Other visitors use the default
    // ASTWrapperPsiElement accept.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogSkinParameter> getSkinParameterList() {
    // Only direct children are returned. Parameters nested inside other children are not included,
    // and when none exist the list is empty, not null.
    List<DialogSkinParameter> list = PsiTreeUtil.getChildrenOfTypeAsList(this, DialogSkinParameter.class);
    // Code 2 guards the non-null return contract.
    if (list == null) reportNull(2);
    return list;
  }

    /**
     * Never returns normally. Code 2 names DialogSkinParametersImpl.getSkinParameterList in a
     * two-argument message and throws IllegalStateException. Codes 0 and 1 name parameter
     * 'visitor' of accept in a three-argument message and throw IllegalArgumentException.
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

        // The length is set to the number of %s placeholders in the selected template.
        Object[] arguments = new Object[size];
        switch (errorCode) {
            case 2:
                arguments[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogSkinParametersImpl";
                break;

            default:
                arguments[0] = "visitor";
                break;
        }

        switch (errorCode) {
            case 2:
                arguments[1] = "getSkinParameterList";
                break;

            default:
                arguments[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogSkinParametersImpl";
                break;
        }

        // Only the parameter message has a third placeholder, so code 2 leaves slot 2 unset in its
        // two-element array.
        switch (errorCode) {
            case 2:
                break;

            default:
                arguments[2] = "accept";
                break;
        }

        // For code 2 this gives "@NotNull method
        // com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogSkinParametersImpl.getSkinParameterList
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
