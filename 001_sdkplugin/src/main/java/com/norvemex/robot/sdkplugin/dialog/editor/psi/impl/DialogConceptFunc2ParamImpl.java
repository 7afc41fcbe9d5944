/*
 * Wraps a parsed syntax-tree node as a concept-function parameter of the dialog language, which
 * holds a name child and a value child that must both be present. Dialog visitors reach it through
 * visitConceptFunc2Param; any other visitor gets the base element's generic visiting. Every
 * contract breach, whether a null visitor or a missing child, goes to one static helper that
 * always throws.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptFunc2Param;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptFunc2ParamName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConceptFunc2ParamImpl extends ASTWrapperPsiElement implements DialogConceptFunc2Param {
    public DialogConceptFunc2ParamImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(0);
        }
        visitor.visitConceptFunc2Param(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(1);
        }
        // The type test selects the dialog-specific callback, so callers holding only a
        // PsiElementVisitor still get typed dispatch.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogConceptFunc2ParamName getConceptFunc2ParamName() {
        // The name child is found by its type. If the lookup yields null, index 2 reports it as an
        // IllegalStateException.
        DialogConceptFunc2ParamName dialogConceptFunc2ParamName = findNotNullChildByClass(DialogConceptFunc2ParamName.class);
        if (dialogConceptFunc2ParamName == null) {
            reportNullViolation(2);
        }
        return dialogConceptFunc2ParamName;
    }

    @Override
    @NotNull
    public DialogValue getValue() {
        // The value lookup is independent of the name lookup, so the two getters can be called in
        // either order. A null result is reported with index 3.
        DialogValue dialogValue = findNotNullChildByClass(DialogValue.class);
        if (dialogValue == null) {
            reportNullViolation(3);
        }
        return dialogValue;
    }

    /**
     * Maps the index to a message. Indices 2 and 3 name getConceptFunc2ParamName and getValue in a
     * "must not return null" message. Any other index, here 0 or 1 from the accept overloads,
     * reports the null 'visitor' argument.
     */
    private static void reportNullViolation(int elementIndex) {
        Object[] objects;
        String format;
        switch (elementIndex) {
            case 2:
                format = "@NotNull method %s.%s must not return null";
                objects = new Object[2];
                objects[0] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptFunc2ParamImpl";
                objects[1] = "getConceptFunc2ParamName";
                break;
            case 3:
                format = "@NotNull method %s.%s must not return null";
                objects = new Object[2];
                objects[0] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptFunc2ParamImpl";
                objects[1] = "getValue";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                objects = new Object[3];
                objects[0] = "visitor";
                objects[1] = "com/softbank/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptFunc2ParamImpl";
                objects[2] = "accept";
        }
        String formatted = String.format(format, objects);
        RuntimeException ex;
        // The return-value indices 2 and 3 become IllegalStateException and the rest become
        // IllegalArgumentException. Both case lists must match the first switch, or a getter
        // failure would carry the wrong exception type.
        switch (elementIndex) {
            default:
                ex = new IllegalArgumentException(formatted);
                break;
            case 2:
            case 3:
                ex = new IllegalStateException(formatted);
                break;
        }
        throw ex;
    }
}
