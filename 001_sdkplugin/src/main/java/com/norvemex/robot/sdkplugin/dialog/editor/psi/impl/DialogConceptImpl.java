/*
 * Wraps a parsed syntax-tree node as a concept declaration of the dialog language, made of a
 * required name child and a required robot-answer child. Dialog visitors are routed to
 * visitConcept; other visitors get the base element's generic visiting. Null visitors and missing
 * children are all handled by one static helper that always throws, so neither getter ever hands
 * back null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConcept;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogConceptImpl extends ASTWrapperPsiElement implements DialogConcept {
    public DialogConceptImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(0);
        }
        visitor.visitConcept(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            reportNullViolation(1);
        }
        // Dispatch depends on the runtime type: a DialogVisitor gets visitConcept, and any other
        // visitor falls through to the inherited accept.
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogConceptName getConceptName() {
        // The name child is located by its type. A missing child is turned into an
        // IllegalStateException through index 2.
        DialogConceptName dialogConceptName = findNotNullChildByClass(DialogConceptName.class);
        if (dialogConceptName == null) {
            reportNullViolation(2);
        }
        return dialogConceptName;
    }

    @Override
    @NotNull
    public DialogRobotAnswer getRobotAnswer() {
        // Same pattern as getConceptName, but a missing answer child is reported through index 3.
        DialogRobotAnswer robotAnswer = findNotNullChildByClass(DialogRobotAnswer.class);
        if (robotAnswer == null) {
            reportNullViolation(3);
        }
        return robotAnswer;
    }

    private static void reportNullViolation(int elementIndex) {
        Object[] objects;
        String format;
        switch (elementIndex) {
            case 2:
                format = "@NotNull method %s.%s must not return null";
                objects = new Object[2];
                objects[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptImpl";
                objects[1] = "getConceptName";
                break;
            case 3:
                format = "@NotNull method %s.%s must not return null";
                objects = new Object[2];
                objects[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptImpl";
                objects[1] = "getRobotAnswer";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                objects = new Object[3];
                objects[0] = "visitor";
                objects[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogConceptImpl";
                objects[2] = "accept";
        }
        String formatted = String.format(format, objects);
        RuntimeException ex;
        // Maps index 2 or 3 to IllegalStateException, since the element's state lacked a child.
        // Every other index maps to IllegalArgumentException for a bad argument.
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
