/*
 * PSI node with an optional DialogSpecialWord child and an optional DialogWord child, each null
 * when absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogWords extends PsiElement {

  @Nullable
  DialogSpecialWord getSpecialWord();

  @Nullable
  DialogWord getWord();

}
