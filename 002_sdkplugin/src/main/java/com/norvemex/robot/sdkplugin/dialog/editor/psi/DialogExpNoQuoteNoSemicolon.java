/*
 * PSI element for unquoted content without semicolons: either a special word or other content,
 * both getters nullable.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogExpNoQuoteNoSemicolon extends PsiElement {

  @Nullable
  DialogExpContentNoQuoteNoSpecialWord getExpContentNoQuoteNoSpecialWord();

  @Nullable
  DialogSpecialWord getSpecialWord();

}
