/*
 * Wraps a defined-function node of the dialog PSI tree and exposes three required children: its
 * DialogDefinedFunctionName, its DialogExp and its DialogNUnicodeParameter. Each getter searches
 * the node's children by class on every call and caches nothing, so results follow the current
 * tree. Visitor routing matches the other dialog elements. Every null check goes through one
 * static helper, which picks the message and exception type from an index and always throws.
 */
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

public class DialogDefinedFunctionImpl extends ASTWrapperPsiElement implements
		DialogDefinedFunction {
	public DialogDefinedFunctionImpl(ASTNode node) {
		super(node);
	}

	public void accept(@NotNull DialogVisitor visitor) {
		if (visitor == null) {
			reportNullViolation(0);
		}
		visitor.visitDefinedFunction(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor == null) {
			reportNullViolation(1);
		}
		// Only a DialogVisitor gets visitDefinedFunction; any other visitor takes the superclass
		// path.
		if (visitor instanceof DialogVisitor)
			accept((DialogVisitor) visitor);
		else
			super.accept(visitor);
	}

	@Override
	@NotNull
	public DialogDefinedFunctionName getDefinedFunctionName() {
		// The grammar treats this child as mandatory, so a missing one is treated as a broken
		// contract, not an optional absence.
		DialogDefinedFunctionName dialogDefinedFunctionName = findNotNullChildByClass(DialogDefinedFunctionName.class);
		if (dialogDefinedFunctionName == null) {
			// Index 2 selects the return-value message, so a null here becomes
			// IllegalStateException rather than a parameter error.
			reportNullViolation(2);
		}
		return dialogDefinedFunctionName;
	}

	@Override
	@NotNull
	public DialogExp getExp() {
		DialogExp dialogExp = findNotNullChildByClass(DialogExp.class);
		if (dialogExp == null) {
			reportNullViolation(3);
		}
		return dialogExp;
	}

	@Override
	@NotNull
	public DialogNUnicodeParameter getNUnicodeParameter() {
		DialogNUnicodeParameter dialogNUnicodeParameter = findNotNullChildByClass(DialogNUnicodeParameter.class);
		if (dialogNUnicodeParameter == null) {
			reportNullViolation(4);
		}
		return dialogNUnicodeParameter;
	}

	/**
	 * Indices 0 and 1 are the two accept parameter checks, and 2 to 4 are the three getters'
	 * return checks. The two switches must agree, or a getter failure would report the wrong
	 * exception type.
	 */
	private static void reportNullViolation(int elementIndex) {
		Object[] objects;
		String format;
		// For example, index 3 formats to "@NotNull method
		// com/norvemex/.../DialogDefinedFunctionImpl.getExp must not return null".
		switch (elementIndex) {
			case 2:
				format = "@NotNull method %s.%s must not return null";
				objects = new Object[2];
				objects[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogDefinedFunctionImpl";
				objects[1] = "getDefinedFunctionName";
				break;
			case 3:
				format = "@NotNull method %s.%s must not return null";
				objects = new Object[2];
				objects[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogDefinedFunctionImpl";
				objects[1] = "getExp";
				break;
			case 4:
				format = "@NotNull method %s.%s must not return null";
				objects = new Object[2];
				objects[0] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogDefinedFunctionImpl";
				objects[1] = "getNUnicodeParameter";
				break;
			// Indices 0, 1 and any unlisted value all land here, naming the visitor parameter of
			// accept.
			default:
				format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
				objects = new Object[3];
				objects[0] = "visitor";
				objects[1] = "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogDefinedFunctionImpl";
				objects[2] = "accept";
		}
		String formatted = String.format(format, objects);
		RuntimeException ex;
		switch (elementIndex) {
			// Although default is written first, cases 2 to 4 still match their own labels, so
			// only they give IllegalStateException.
			default:
				ex = new IllegalArgumentException(formatted);
				break;
			case 2:
			case 3:
			case 4:
				ex = new IllegalStateException(formatted);
				break;
		}
		throw ex;
	}
}
