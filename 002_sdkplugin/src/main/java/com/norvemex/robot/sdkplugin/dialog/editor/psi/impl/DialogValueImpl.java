package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConcatenate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpOr;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctions;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogValue;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWords;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogValueImpl extends ASTWrapperPsiElement implements DialogValue {
    public DialogValueImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitValue(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof DialogVisitor) accept((DialogVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public DialogConcatenate getConcatenate() {
        return findChildByClass(DialogConcatenate.class);
    }

    @Nullable
    public DialogExpOr getExpOr() {
        return findChildByClass(DialogExpOr.class);
    }

    @Nullable
    public DialogExpQuote getExpQuote() {
        return findChildByClass(DialogExpQuote.class);
    }

    @Nullable
    public DialogFunctions getFunctions() {
        return findChildByClass(DialogFunctions.class);
    }

    @Nullable
    public DialogVariable getVariable() {
        return findChildByClass(DialogVariable.class);
    }

    @Nullable
    public DialogWords getWords() {
        return findChildByClass(DialogWords.class);
    }

}
