/*
 * Wraps a parsed syntax-tree node as the dialog language's concatenation element, lets visitors
 * reach it through a type-specific callback, and exposes its one required parameter child. Both
 * accept overloads and the getter enforce their @NotNull contracts through one shared static
 * helper that always throws. A null visitor or a missing child therefore ends in an exception
 * instead of a null travelling further.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConcatenate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConcatenateImpl extends ASTWrapperPsiElement implements DialogConcatenate {
    public DialogConcatenateImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(0);
        }
        visitor.visitConcatenate(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(1);
        }
        // A DialogVisitor gets the specific visitConcatenate callback. Any other visitor falls
        // back to the generic handling inherited from the base element, so non-dialog visitors
        // still reach this node.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogNParameter getNParameter() {
        // The child is located by its type. A null result is reported with index 2, which turns it
        // into an IllegalStateException instead of a null return.
        DialogNParameter dialogNParameter = findNotNullChildByClass(DialogNParameter.class);
        if (dialogNParameter == null) {
            reportNullViolation(2);
        }
        return dialogNParameter;
    }

    /**
     * Chooses the message and exception type from the index. Indices 0 and 1 take the default
     * branch and produce an IllegalArgumentException about parameter 'visitor' of accept. Index 2
     * produces an IllegalStateException stating that getNParameter must not return null.
     */
    private static void reportNullViolation(int elementIndex) {
        Object[] objects;
        String format;
        switch (elementIndex) {
            case 2:
                format = "@NotNull method %s.%s must not return null";
                objects = new Object[2];
                objects[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogConcatenateImpl";
                objects[1] = "getNParameter";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                objects = new Object[3];
                objects[0] = "visitor";
                objects[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogConcatenateImpl";
                objects[2] = "accept";
        }
        String formatted = String.format(format, objects);
        RuntimeException ex;
        // This switch must treat the same indices as return-value failures as the first switch
        // does, or the message and exception type would disagree.
        switch (elementIndex) {
            default:
                ex = new IllegalArgumentException(formatted);
                break;
            case 2:
                ex = new IllegalStateException(formatted);
                break;
        }
        throw ex;
    }
}
