/*
 * Routes visits of the dialog language's PSI node types through a two-step chain: each
 * type-specific visit method forwards to visitPsiElement, which forwards to the platform's
 * visitElement. A subclass picks its scope by what it overrides. It can override one visit method
 * to act on a single node type, visitPsiElement to act on all dialog types, or visitElement to
 * also see other PsiElements. No state is kept and no children are visited here, so walking a
 * subtree is up to the subclass or its caller.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Extends the plain PsiElementVisitor, not a recursive one, so a visit here does not descend into
 * the node's children.
 */
public class DialogVisitor extends PsiElementVisitor {

  /**
   * How the chain works: if a subclass overrides only visitPsiElement, a DialogAdditionDate passed
   * here still reaches that override through this call. If the subclass also overrides
   * visitAdditionDate without calling super, the generic handler stops seeing this type.
   */
  public void visitAdditionDate(@NotNull DialogAdditionDate o) {
    visitPsiElement(o);
  }

  public void visitAffectation(@NotNull DialogAffectation o) {
    visitPsiElement(o);
  }

  /**
   * Node types are dispatched independently, with no hierarchy between them. Overriding
   * visitBasicRule leaves visitRule, visitRules, visitRuleProperty and visitSkinrule on the
   * default path, because none of these calls another type-specific method.
   */
  public void visitBasicRule(@NotNull DialogBasicRule o) {
    visitPsiElement(o);
  }

  public void visitClear(@NotNull DialogClear o) {
    visitPsiElement(o);
  }

  public void visitClearConceptFunc(@NotNull DialogClearConceptFunc o) {
    visitPsiElement(o);
  }

  public void visitComment(@NotNull DialogComment o) {
    visitPsiElement(o);
  }

  public void visitConcatenate(@NotNull DialogConcatenate o) {
    visitPsiElement(o);
  }

  /**
   * visitConcept, visitConceptName and visitConceptUse are separate entry points, as are the
   * concept function variants that follow. Logic meant for all concept-related nodes has to be
   * repeated in each override or placed in visitPsiElement behind a type check.
   */
  public void visitConcept(@NotNull DialogConcept o) {
    visitPsiElement(o);
  }

  public void visitConceptFunc2Param(@NotNull DialogConceptFunc2Param o) {
    visitPsiElement(o);
  }

  public void visitConceptFunc2ParamName(@NotNull DialogConceptFunc2ParamName o) {
    visitPsiElement(o);
  }

  public void visitConceptName(@NotNull DialogConceptName o) {
    visitPsiElement(o);
  }

  public void visitConceptUse(@NotNull DialogConceptUse o) {
    visitPsiElement(o);
  }

  public void visitConditionName(@NotNull DialogConditionName o) {
    visitPsiElement(o);
  }

  public void visitDate(@NotNull DialogDate o) {
    visitPsiElement(o);
  }

  public void visitDateorvariable(@NotNull DialogDateorvariable o) {
    visitPsiElement(o);
  }

  public void visitDefinedFunction(@NotNull DialogDefinedFunction o) {
    visitPsiElement(o);
  }

  public void visitDefinedFunctionName(@NotNull DialogDefinedFunctionName o) {
    visitPsiElement(o);
  }

  public void visitDescription(@NotNull DialogDescription o) {
    visitPsiElement(o);
  }

  public void visitDiff(@NotNull DialogDiff o) {
    visitPsiElement(o);
  }

  public void visitDiffName(@NotNull DialogDiffName o) {
    visitPsiElement(o);
  }

  public void visitDollarfunc(@NotNull DialogDollarfunc o) {
    visitPsiElement(o);
  }

  public void visitDynamic(@NotNull DialogDynamic o) {
    visitPsiElement(o);
  }

  public void visitEgality(@NotNull DialogEgality o) {
    visitPsiElement(o);
  }

  /**
   * Overloads the platform's visitElement(PsiElement) rather than overriding it. The chain still
   * ends at the platform method because, inside visitPsiElement, the argument's static type is
   * PsiElement, so Java picks the PsiElement overload and this method is not re-entered.
   * Overriding this overload changes handling only for DialogElement nodes.
   */
  public void visitElement(@NotNull DialogElement o) {
    visitPsiElement(o);
  }

  /**
   * DialogElementNoSemicolon has its own entry point. Code written in visitElement(DialogElement)
   * does not run for it unless the subclass forwards one method to the other.
   */
  public void visitElementNoSemicolon(@NotNull DialogElementNoSemicolon o) {
    visitPsiElement(o);
  }

  public void visitEqualSign(@NotNull DialogEqualSign o) {
    visitPsiElement(o);
  }

  public void visitEqualityDate(@NotNull DialogEqualityDate o) {
    visitPsiElement(o);
  }

  public void visitEscapequote(@NotNull DialogEscapequote o) {
    visitPsiElement(o);
  }

  public void visitEvent(@NotNull DialogEvent o) {
    visitPsiElement(o);
  }

  public void visitExist(@NotNull DialogExist o) {
    visitPsiElement(o);
  }

  public void visitExistName(@NotNull DialogExistName o) {
    visitPsiElement(o);
  }

  /**
   * The expression forms (visitExpNoSemicolon, visitExpOptional, visitExpOr, visitExpQuote and the
   * NoQuote variants) each have their own method. To treat every expression form alike, override
   * each one or use visitPsiElement with a type check.
   */
  public void visitExp(@NotNull DialogExp o) {
    visitPsiElement(o);
  }

  public void visitExpContentNoQuote(@NotNull DialogExpContentNoQuote o) {
    visitPsiElement(o);
  }

  public void visitExpContentNoQuoteList(@NotNull DialogExpContentNoQuoteList o) {
    visitPsiElement(o);
  }

  public void visitExpContentNoQuoteNoSpecialWord(@NotNull DialogExpContentNoQuoteNoSpecialWord o) {
    visitPsiElement(o);
  }

  public void visitExpNoQuoteNoSemicolon(@NotNull DialogExpNoQuoteNoSemicolon o) {
    visitPsiElement(o);
  }

  public void visitExpNoSemicolon(@NotNull DialogExpNoSemicolon o) {
    visitPsiElement(o);
  }

  public void visitExpOptional(@NotNull DialogExpOptional o) {
    visitPsiElement(o);
  }

  public void visitExpOr(@NotNull DialogExpOr o) {
    visitPsiElement(o);
  }

  public void visitExpQuote(@NotNull DialogExpQuote o) {
    visitPsiElement(o);
  }

  public void visitFirstoptionalrule(@NotNull DialogFirstoptionalrule o) {
    visitPsiElement(o);
  }

  /**
   * The function node types are split by arity (0, 1, 2, 3, N, none), each with separate name and
   * parameter types. A handler for every function call must cover all of these methods.
   */
  public void visitFunction0Name(@NotNull DialogFunction0Name o) {
    visitPsiElement(o);
  }

  public void visitFunction1Name(@NotNull DialogFunction1Name o) {
    visitPsiElement(o);
  }

  public void visitFunction1Parameter(@NotNull DialogFunction1Parameter o) {
    visitPsiElement(o);
  }

  public void visitFunction2Parameter(@NotNull DialogFunction2Parameter o) {
    visitPsiElement(o);
  }

  public void visitFunction2ParameterName(@NotNull DialogFunction2ParameterName o) {
    visitPsiElement(o);
  }

  public void visitFunction3Parameter(@NotNull DialogFunction3Parameter o) {
    visitPsiElement(o);
  }

  public void visitFunction3ParameterName(@NotNull DialogFunction3ParameterName o) {
    visitPsiElement(o);
  }

  public void visitFunctionConcept(@NotNull DialogFunctionConcept o) {
    visitPsiElement(o);
  }

  public void visitFunctionNParameter(@NotNull DialogFunctionNParameter o) {
    visitPsiElement(o);
  }

  public void visitFunctionNParameterName(@NotNull DialogFunctionNParameterName o) {
    visitPsiElement(o);
  }

  public void visitFunctionNoParameter(@NotNull DialogFunctionNoParameter o) {
    visitPsiElement(o);
  }

  public void visitFunctions(@NotNull DialogFunctions o) {
    visitPsiElement(o);
  }

  public void visitHeader(@NotNull DialogHeader o) {
    visitPsiElement(o);
  }

  public void visitHeadername(@NotNull DialogHeadername o) {
    visitPsiElement(o);
  }

  public void visitInf(@NotNull DialogInf o) {
    visitPsiElement(o);
  }

  public void visitInfName(@NotNull DialogInfName o) {
    visitPsiElement(o);
  }

  public void visitIsInConceptFunc(@NotNull DialogIsInConceptFunc o) {
    visitPsiElement(o);
  }

  public void visitMacro(@NotNull DialogMacro o) {
    visitPsiElement(o);
  }

  public void visitNParameter(@NotNull DialogNParameter o) {
    visitPsiElement(o);
  }

  public void visitNUnicodeParameter(@NotNull DialogNUnicodeParameter o) {
    visitPsiElement(o);
  }

  public void visitNotexist(@NotNull DialogNotexist o) {
    visitPsiElement(o);
  }

  public void visitNotexistName(@NotNull DialogNotexistName o) {
    visitPsiElement(o);
  }

  public void visitOptionalwildcard(@NotNull DialogOptionalwildcard o) {
    visitPsiElement(o);
  }

  public void visitParameter(@NotNull DialogParameter o) {
    visitPsiElement(o);
  }

  public void visitPlussuc(@NotNull DialogPlussuc o) {
    visitPsiElement(o);
  }

  /**
   * The trailing underscore matches the DialogPrivate_ type name. A subclass method must use
   * exactly this name and parameter type to override it; otherwise it is an unrelated method this
   * class never calls.
   */
  public void visitPrivate_(@NotNull DialogPrivate_ o) {
    visitPsiElement(o);
  }

  public void visitPronunciation(@NotNull DialogPronunciation o) {
    visitPsiElement(o);
  }

  public void visitProperties(@NotNull DialogProperties o) {
    visitPsiElement(o);
  }

  public void visitProperty(@NotNull DialogProperty o) {
    visitPsiElement(o);
  }

  public void visitProposal(@NotNull DialogProposal o) {
    visitPsiElement(o);
  }

  public void visitRecover(@NotNull DialogRecover o) {
    visitPsiElement(o);
  }

  public void visitRobotAnswer(@NotNull DialogRobotAnswer o) {
    visitPsiElement(o);
  }

  public void visitRobotQuery(@NotNull DialogRobotQuery o) {
    visitPsiElement(o);
  }

  public void visitRule(@NotNull DialogRule o) {
    visitPsiElement(o);
  }

  public void visitRuleProperty(@NotNull DialogRuleProperty o) {
    visitPsiElement(o);
  }

  public void visitRules(@NotNull DialogRules o) {
    visitPsiElement(o);
  }

  public void visitSemicolon(@NotNull DialogSemicolon o) {
    visitPsiElement(o);
  }

  /**
   * visitSkin, visitSkinParameter and visitSkinParameters are separate, so overriding the
   * container method does not reach parameter nodes unless the subclass visits them itself.
   */
  public void visitSkin(@NotNull DialogSkin o) {
    visitPsiElement(o);
  }

  public void visitSkinParameter(@NotNull DialogSkinParameter o) {
    visitPsiElement(o);
  }

  public void visitSkinParameters(@NotNull DialogSkinParameters o) {
    visitPsiElement(o);
  }

  public void visitSkinrule(@NotNull DialogSkinrule o) {
    visitPsiElement(o);
  }

  public void visitSpecialWord(@NotNull DialogSpecialWord o) {
    visitPsiElement(o);
  }

  public void visitStore(@NotNull DialogStore o) {
    visitPsiElement(o);
  }

  public void visitSubrule(@NotNull DialogSubrule o) {
    visitPsiElement(o);
  }

  public void visitSubruleHeader(@NotNull DialogSubruleHeader o) {
    visitPsiElement(o);
  }

  public void visitSubruleinput(@NotNull DialogSubruleinput o) {
    visitPsiElement(o);
  }

  public void visitSubrules(@NotNull DialogSubrules o) {
    visitPsiElement(o);
  }

  public void visitSup(@NotNull DialogSup o) {
    visitPsiElement(o);
  }

  public void visitSupName(@NotNull DialogSupName o) {
    visitPsiElement(o);
  }

  public void visitSupertrigger(@NotNull DialogSupertrigger o) {
    visitPsiElement(o);
  }

  public void visitTag(@NotNull DialogTag o) {
    visitPsiElement(o);
  }

  public void visitTag2(@NotNull DialogTag2 o) {
    visitPsiElement(o);
  }

  public void visitTopic(@NotNull DialogTopic o) {
    visitPsiElement(o);
  }

  public void visitTopicList(@NotNull DialogTopicList o) {
    visitPsiElement(o);
  }

  /**
   * Overriding visitTrigger does not cover visitSupertrigger, which is a distinct type with its
   * own default forwarding.
   */
  public void visitTrigger(@NotNull DialogTrigger o) {
    visitPsiElement(o);
  }

  public void visitTts(@NotNull DialogTts o) {
    visitPsiElement(o);
  }

  public void visitUnicodeParameter(@NotNull DialogUnicodeParameter o) {
    visitPsiElement(o);
  }

  public void visitValue(@NotNull DialogValue o) {
    visitPsiElement(o);
  }

  public void visitVariable(@NotNull DialogVariable o) {
    visitPsiElement(o);
  }

  public void visitWildcard(@NotNull DialogWildcard o) {
    visitPsiElement(o);
  }

  /**
   * DialogWord and DialogWords are distinct types. Overriding visitWord leaves visitWords, and the
   * word nodes it contains, on the default path.
   */
  public void visitWord(@NotNull DialogWord o) {
    visitPsiElement(o);
  }

  public void visitWordParameter(@NotNull DialogWordParameter o) {
    visitPsiElement(o);
  }

  public void visitWords(@NotNull DialogWords o) {
    visitPsiElement(o);
  }

  /**
   * Last link of the chain, reached by every type-specific method above unless the subclass
   * overrides it. Overriding this method intercepts all the dialog node types declared here.
   * Elements handed straight to visitElement never pass through it.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }

}
