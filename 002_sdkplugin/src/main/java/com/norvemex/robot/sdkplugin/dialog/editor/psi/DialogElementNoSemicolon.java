/*
 * Like DialogElement, but its unquoted part excludes semicolons; it holds that part or a quoted
 * expression, each getter nullable.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogElementNoSemicolon extends PsiElement {

  @Nullable
  DialogExpNoQuoteNoSemicolon getExpNoQuoteNoSemicolon();

  @Nullable
  DialogExpQuote getExpQuote();

}
