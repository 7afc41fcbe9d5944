/*
 * PSI rule node with optional DialogPrivate_, DialogSupertrigger and DialogTrigger children, each
 * getter returning null when absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogRule extends PsiElement {

  @Nullable
  DialogPrivate_ getPrivate_();

  @Nullable
  DialogSupertrigger getSupertrigger();

  @Nullable
  DialogTrigger getTrigger();

}
