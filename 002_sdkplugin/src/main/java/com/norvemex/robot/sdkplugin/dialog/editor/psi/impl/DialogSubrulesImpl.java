/*
 * Wraps a node that groups subrules into one PSI element, dispatching dialog visitors to
 * visitSubrules and letting callers list the grouped subrule children.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogSubrulesImpl extends ASTWrapperPsiElement implements DialogSubrules {
    public DialogSubrulesImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull DialogVisitor visitor) {
        visitor.visitSubrules(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof DialogVisitor) {
            accept((DialogVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Returns direct DialogSubrule children only, in source order; subrules deeper in the tree are
     * not included, and a group with none yields an empty list.
     */
    @Override
    @NotNull
    public List<DialogSubrule> getSubruleList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogSubrule.class);
    }
}
