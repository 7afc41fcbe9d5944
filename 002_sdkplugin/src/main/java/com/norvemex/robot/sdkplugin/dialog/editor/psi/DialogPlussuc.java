/*
 * PSI node type that declares no accessors beyond those of PsiElement itself.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

public interface DialogPlussuc extends PsiElement {

}
