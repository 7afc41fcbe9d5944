package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDefinedFunction;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDefinedFunctionName;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNUnicodeParameter;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogDefinedFunctionImpl extends ASTWrapperPsiElement implements DialogDefinedFunction {
    public DialogDefinedFunctionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitDefinedFunction(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public DialogDefinedFunctionName getDefinedFunctionName() {
        return findNotNullChildByClass(DialogDefinedFunctionName.class);
    }

    @Override
    @NotNull
    public DialogExp getExp() {
        return findNotNullChildByClass(DialogExp.class);
    }

    @Override
    @NotNull
    public DialogNUnicodeParameter getNUnicodeParameter() {
        return findNotNullChildByClass(DialogNUnicodeParameter.class);
    }

}
