/*
 * Gives each named node and token kind of the Dialog language one shared IElementType object, and
 * turns ASTNode instances into PSI implementation objects. Each constant is created once as a
 * DialogTokenType when the interface is initialized, and the string passed to it always matches
 * the field name. Factory.createElement reads a node's element type and compares it by reference
 * down an if/else-if chain covering the first block of constants. It hands the node to the
 * matching Impl constructor. The second block of constants has no branch in that chain, so a node
 * typed with one of them makes createElement throw.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.psi.DialogTokenType;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogAdditionDateImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogAffectationImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogBasicRuleImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogClearConceptFuncImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogClearImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogCommentImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConcatenateImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConceptFunc2ParamImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConceptFunc2ParamNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConceptImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConceptNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConceptUseImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogConditionNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDateImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDateorvariableImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDefinedFunctionImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDefinedFunctionNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDescriptionImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDiffImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDiffNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDollarfuncImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogDynamicImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogEgalityImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogElementImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogElementNoSemicolonImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogEqualSignImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogEqualityDateImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogEscapequoteImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogEventImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExistImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExistNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpContentNoQuoteImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpContentNoQuoteListImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpContentNoQuoteNoSpecialWordImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpNoQuoteNoSemicolonImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpNoSemicolonImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpOptionalImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpOrImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogExpQuoteImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFirstoptionalruleImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction0NameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction1NameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction1ParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction2ParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction2ParameterNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction3ParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunction3ParameterNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunctionConceptImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunctionNParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunctionNParameterNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunctionNoParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogFunctionsImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogHeaderImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogHeadernameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogInfImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogInfNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogIsInConceptFuncImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogMacroImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogNParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogNUnicodeParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogNotexistImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogNotexistNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogOptionalwildcardImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogPlussucImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogPrivate_Impl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogPronunciationImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogPropertiesImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogPropertyImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogProposalImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogRecoverImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogRobotAnswerImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogRobotQueryImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogRuleImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogRulePropertyImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogRulesImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSemicolonImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSkinImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSkinParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSkinParametersImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSkinruleImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSpecialWordImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogStoreImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSubruleHeaderImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSubruleImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSubruleinputImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSubrulesImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSupImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSupNameImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogSupertriggerImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogTag2Impl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogTagImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogTopicImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogTopicListImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogTriggerImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogTtsImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogUnicodeParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogValueImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogVariableImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogWildcardImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogWordImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogWordParameterImpl;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.impl.DialogWordsImpl;

/**
 * Fields of an interface are implicitly public, static and final, so each constant below is one
 * object fixed once the interface is initialized, and that is what lets Factory compare with ==. A
 * second DialogTokenType built with the same string would be a different object and would match no
 * branch.
 */
public interface DialogTypes {

  /**
   * First block, sorted by field name in ASCII order, so an underscore sorts after letters
   * (EQUALITY_DATE before EQUAL_SIGN, RULES before RULE_PROPERTY). It has 104 constants, and
   * Factory has 104 branches in the same order, one per constant. A constant added here without a
   * matching branch makes createElement throw AssertionError for nodes of that kind.
   */
  IElementType ADDITION_DATE = new DialogTokenType("ADDITION_DATE");
  IElementType AFFECTATION = new DialogTokenType("AFFECTATION");
  IElementType BASIC_RULE = new DialogTokenType("BASIC_RULE");
  IElementType CLEAR = new DialogTokenType("CLEAR");
  IElementType CLEAR_CONCEPT_FUNC = new DialogTokenType("CLEAR_CONCEPT_FUNC");
  IElementType COMMENT = new DialogTokenType("COMMENT");
  IElementType CONCATENATE = new DialogTokenType("CONCATENATE");
  IElementType CONCEPT = new DialogTokenType("CONCEPT");
  IElementType CONCEPT_FUNC_2_PARAM = new DialogTokenType("CONCEPT_FUNC_2_PARAM");
  IElementType CONCEPT_FUNC_2_PARAM_NAME = new DialogTokenType("CONCEPT_FUNC_2_PARAM_NAME");
  IElementType CONCEPT_NAME = new DialogTokenType("CONCEPT_NAME");
  IElementType CONCEPT_USE = new DialogTokenType("CONCEPT_USE");
  IElementType CONDITION_NAME = new DialogTokenType("CONDITION_NAME");
  IElementType DATE = new DialogTokenType("DATE");
  IElementType DATEORVARIABLE = new DialogTokenType("DATEORVARIABLE");
  IElementType DEFINED_FUNCTION = new DialogTokenType("DEFINED_FUNCTION");
  IElementType DEFINED_FUNCTION_NAME = new DialogTokenType("DEFINED_FUNCTION_NAME");
  IElementType DESCRIPTION = new DialogTokenType("DESCRIPTION");
  IElementType DIFF = new DialogTokenType("DIFF");
  IElementType DIFF_NAME = new DialogTokenType("DIFF_NAME");
  IElementType DOLLARFUNC = new DialogTokenType("DOLLARFUNC");
  IElementType DYNAMIC = new DialogTokenType("DYNAMIC");
  IElementType EGALITY = new DialogTokenType("EGALITY");
  IElementType ELEMENT = new DialogTokenType("ELEMENT");
  IElementType ELEMENT_NO_SEMICOLON = new DialogTokenType("ELEMENT_NO_SEMICOLON");
  IElementType EQUALITY_DATE = new DialogTokenType("EQUALITY_DATE");
  IElementType EQUAL_SIGN = new DialogTokenType("EQUAL_SIGN");
  IElementType ESCAPEQUOTE = new DialogTokenType("ESCAPEQUOTE");
  IElementType EVENT = new DialogTokenType("EVENT");
  IElementType EXIST = new DialogTokenType("EXIST");
  IElementType EXIST_NAME = new DialogTokenType("EXIST_NAME");
  IElementType EXP = new DialogTokenType("EXP");
  IElementType EXP_CONTENT_NO_QUOTE = new DialogTokenType("EXP_CONTENT_NO_QUOTE");
  IElementType EXP_CONTENT_NO_QUOTE_LIST = new DialogTokenType("EXP_CONTENT_NO_QUOTE_LIST");
  IElementType EXP_CONTENT_NO_QUOTE_NO_SPECIAL_WORD = new DialogTokenType("EXP_CONTENT_NO_QUOTE_NO_SPECIAL_WORD");
  IElementType EXP_NO_QUOTE_NO_SEMICOLON = new DialogTokenType("EXP_NO_QUOTE_NO_SEMICOLON");
  IElementType EXP_NO_SEMICOLON = new DialogTokenType("EXP_NO_SEMICOLON");
  IElementType EXP_OPTIONAL = new DialogTokenType("EXP_OPTIONAL");
  IElementType EXP_OR = new DialogTokenType("EXP_OR");
  IElementType EXP_QUOTE = new DialogTokenType("EXP_QUOTE");
  IElementType FIRSTOPTIONALRULE = new DialogTokenType("FIRSTOPTIONALRULE");
  IElementType FUNCTIONS = new DialogTokenType("FUNCTIONS");
  IElementType FUNCTION_0_NAME = new DialogTokenType("FUNCTION_0_NAME");
  IElementType FUNCTION_1_NAME = new DialogTokenType("FUNCTION_1_NAME");
  IElementType FUNCTION_1_PARAMETER = new DialogTokenType("FUNCTION_1_PARAMETER");
  IElementType FUNCTION_2_PARAMETER = new DialogTokenType("FUNCTION_2_PARAMETER");
  IElementType FUNCTION_2_PARAMETER_NAME = new DialogTokenType("FUNCTION_2_PARAMETER_NAME");
  IElementType FUNCTION_3_PARAMETER = new DialogTokenType("FUNCTION_3_PARAMETER");
  IElementType FUNCTION_3_PARAMETER_NAME = new DialogTokenType("FUNCTION_3_PARAMETER_NAME");
  IElementType FUNCTION_CONCEPT = new DialogTokenType("FUNCTION_CONCEPT");
  IElementType FUNCTION_NO_PARAMETER = new DialogTokenType("FUNCTION_NO_PARAMETER");
  IElementType FUNCTION_N_PARAMETER = new DialogTokenType("FUNCTION_N_PARAMETER");
  IElementType FUNCTION_N_PARAMETER_NAME = new DialogTokenType("FUNCTION_N_PARAMETER_NAME");
  IElementType HEADER = new DialogTokenType("HEADER");
  IElementType HEADERNAME = new DialogTokenType("HEADERNAME");
  IElementType INF = new DialogTokenType("INF");
  IElementType INF_NAME = new DialogTokenType("INF_NAME");
  IElementType IS_IN_CONCEPT_FUNC = new DialogTokenType("IS_IN_CONCEPT_FUNC");
  IElementType MACRO = new DialogTokenType("MACRO");
  IElementType NOTEXIST = new DialogTokenType("NOTEXIST");
  IElementType NOTEXIST_NAME = new DialogTokenType("NOTEXIST_NAME");
  IElementType N_PARAMETER = new DialogTokenType("N_PARAMETER");
  IElementType N_UNICODE_PARAMETER = new DialogTokenType("N_UNICODE_PARAMETER");
  IElementType OPTIONALWILDCARD = new DialogTokenType("OPTIONALWILDCARD");
  IElementType PARAMETER = new DialogTokenType("PARAMETER");
  IElementType PLUSSUC = new DialogTokenType("PLUSSUC");
  /**
   * PRIVATE_ and the second-block PRIVATE are two separate objects whose strings differ only by
   * the trailing underscore. Only PRIVATE_ has a Factory branch.
   */
  IElementType PRIVATE_ = new DialogTokenType("PRIVATE_");
  IElementType PRONUNCIATION = new DialogTokenType("PRONUNCIATION");
  IElementType PROPERTIES = new DialogTokenType("PROPERTIES");
  IElementType PROPERTY = new DialogTokenType("PROPERTY");
  IElementType PROPOSAL = new DialogTokenType("PROPOSAL");
  IElementType RECOVER = new DialogTokenType("RECOVER");
  IElementType ROBOT_ANSWER = new DialogTokenType("ROBOT_ANSWER");
  IElementType ROBOT_QUERY = new DialogTokenType("ROBOT_QUERY");
  IElementType RULE = new DialogTokenType("RULE");
  IElementType RULES = new DialogTokenType("RULES");
  IElementType RULE_PROPERTY = new DialogTokenType("RULE_PROPERTY");
  /**
   * SEMICOLON and T_SEMICOLON are unrelated objects as far as == is concerned. Code testing for
   * one never matches nodes of the other.
   */
  IElementType SEMICOLON = new DialogTokenType("SEMICOLON");
  IElementType SKIN = new DialogTokenType("SKIN");
  IElementType SKINRULE = new DialogTokenType("SKINRULE");
  IElementType SKIN_PARAMETER = new DialogTokenType("SKIN_PARAMETER");
  IElementType SKIN_PARAMETERS = new DialogTokenType("SKIN_PARAMETERS");
  IElementType SPECIAL_WORD = new DialogTokenType("SPECIAL_WORD");
  IElementType STORE = new DialogTokenType("STORE");
  IElementType SUBRULE = new DialogTokenType("SUBRULE");
  IElementType SUBRULEINPUT = new DialogTokenType("SUBRULEINPUT");
  IElementType SUBRULES = new DialogTokenType("SUBRULES");
  IElementType SUBRULE_HEADER = new DialogTokenType("SUBRULE_HEADER");
  IElementType SUP = new DialogTokenType("SUP");
  IElementType SUPERTRIGGER = new DialogTokenType("SUPERTRIGGER");
  IElementType SUP_NAME = new DialogTokenType("SUP_NAME");
  IElementType TAG = new DialogTokenType("TAG");
  /**
   * TAG_2 keeps its own constant and its own Impl class. A node of this type never matches the TAG
   * test, and a TAG node never matches this one.
   */
  IElementType TAG_2 = new DialogTokenType("TAG_2");
  IElementType TOPIC = new DialogTokenType("TOPIC");
  IElementType TOPIC_LIST = new DialogTokenType("TOPIC_LIST");
  IElementType TRIGGER = new DialogTokenType("TRIGGER");
  IElementType TTS = new DialogTokenType("TTS");
  IElementType UNICODE_PARAMETER = new DialogTokenType("UNICODE_PARAMETER");
  IElementType VALUE = new DialogTokenType("VALUE");
  IElementType VARIABLE = new DialogTokenType("VARIABLE");
  IElementType WILDCARD = new DialogTokenType("WILDCARD");
  IElementType WORD = new DialogTokenType("WORD");
  IElementType WORDS = new DialogTokenType("WORDS");
  IElementType WORD_PARAMETER = new DialogTokenType("WORD_PARAMETER");

  /**
   * Second block, also sorted by field name in ASCII order. None of these constants appears in
   * Factory.createElement. A node whose type is any of them, for example ACTIVATE or T_RULE, fails
   * all 104 comparisons and ends in the AssertionError at the bottom of the chain.
   */
  IElementType ACTIVATE = new DialogTokenType("ACTIVATE");
  IElementType ADDWORD = new DialogTokenType("ADDWORD");
  IElementType ANTISLASH = new DialogTokenType("ANTISLASH");
  IElementType APPENDCONCEPT = new DialogTokenType("APPENDCONCEPT");
  IElementType BDATE = new DialogTokenType("BDATE");
  IElementType BDATETIME = new DialogTokenType("BDATETIME");
  IElementType BTIME = new DialogTokenType("BTIME");
  IElementType CIRCUMFLEXUNICODE = new DialogTokenType("CIRCUMFLEXUNICODE");
  /**
   * CLEARCONCEPT is a separate object from both CLEAR and CLEAR_CONCEPT_FUNC in the first block. A
   * node typed CLEARCONCEPT gets no PSI class from Factory.
   */
  IElementType CLEARCONCEPT = new DialogTokenType("CLEARCONCEPT");
  IElementType CLOSEBRACKET = new DialogTokenType("CLOSEBRACKET");
  IElementType CLOSEOPTIONAL = new DialogTokenType("CLOSEOPTIONAL");
  IElementType CLOSEPARENTHESIS = new DialogTokenType("CLOSEPARENTHESIS");
  IElementType CURRENTDATE = new DialogTokenType("CURRENTDATE");
  IElementType CURRENTDATETIME = new DialogTokenType("CURRENTDATETIME");
  IElementType CURRENTTIME = new DialogTokenType("CURRENTTIME");
  IElementType DEACTIVATE = new DialogTokenType("DEACTIVATE");
  IElementType DEF = new DialogTokenType("DEF");
  IElementType DIF = new DialogTokenType("DIF");
  IElementType DOLLAR = new DialogTokenType("DOLLAR");
  IElementType DOLLARUNICODE = new DialogTokenType("DOLLARUNICODE");
  IElementType DOTDOT = new DialogTokenType("DOTDOT");
  IElementType EMPTYKEY = new DialogTokenType("EMPTYKEY");
  IElementType ENDDISCUSS = new DialogTokenType("ENDDISCUSS");
  IElementType ENDOFWEEK = new DialogTokenType("ENDOFWEEK");
  IElementType ENUMERATE = new DialogTokenType("ENUMERATE");
  IElementType EQUAL = new DialogTokenType("EQUAL");
  IElementType EQUALEQUAL = new DialogTokenType("EQUALEQUAL");
  IElementType EXACT = new DialogTokenType("EXACT");
  IElementType EXCLAMATION = new DialogTokenType("EXCLAMATION");
  IElementType EXECUTE = new DialogTokenType("EXECUTE");
  IElementType EXIT = new DialogTokenType("EXIT");
  IElementType FALLBACK = new DialogTokenType("FALLBACK");
  IElementType FIRST = new DialogTokenType("FIRST");
  IElementType FIRSTOPTIONAL = new DialogTokenType("FIRSTOPTIONAL");
  IElementType GOTO = new DialogTokenType("GOTO");
  IElementType GOTORANDOM = new DialogTokenType("GOTORANDOM");
  IElementType GOTOREACTIVATE = new DialogTokenType("GOTOREACTIVATE");
  IElementType GOTOTAGLIST = new DialogTokenType("GOTOTAGLIST");
  IElementType GOTOTOPIC = new DialogTokenType("GOTOTOPIC");
  /**
   * ISINCONCEPT is a separate object from IS_IN_CONCEPT_FUNC. Only the latter maps to an Impl
   * class.
   */
  IElementType ISINCONCEPT = new DialogTokenType("ISINCONCEPT");
  IElementType LESSPRIORITY = new DialogTokenType("LESSPRIORITY");
  IElementType NEGATIONUNICODE = new DialogTokenType("NEGATIONUNICODE");
  IElementType NEXTPROPOSAL = new DialogTokenType("NEXTPROPOSAL");
  IElementType NOLEAVE = new DialogTokenType("NOLEAVE");
  IElementType NOPICK = new DialogTokenType("NOPICK");
  IElementType OPENBRACKET = new DialogTokenType("OPENBRACKET");
  IElementType OPENOPTIONAL = new DialogTokenType("OPENOPTIONAL");
  IElementType OPENPARENTHESIS = new DialogTokenType("OPENPARENTHESIS");
  IElementType PICK = new DialogTokenType("PICK");
  IElementType PLUS = new DialogTokenType("PLUS");
  IElementType PREVIOUSPROPOSAL = new DialogTokenType("PREVIOUSPROPOSAL");
  IElementType PRIVATE = new DialogTokenType("PRIVATE");
  IElementType QUOTE = new DialogTokenType("QUOTE");
  IElementType RAND = new DialogTokenType("RAND");
  IElementType REMOVEFROMCONCEPT = new DialogTokenType("REMOVEFROMCONCEPT");
  IElementType REPEAT = new DialogTokenType("REPEAT");
  IElementType REPLACE = new DialogTokenType("REPLACE");
  IElementType SAMEPROPOSAL = new DialogTokenType("SAMEPROPOSAL");
  IElementType SIZE = new DialogTokenType("SIZE");
  IElementType SRULE = new DialogTokenType("SRULE");
  IElementType STAYINSCOPE = new DialogTokenType("STAYINSCOPE");
  /**
   * The seven numbered SUBRULE constants and SRULE are each distinct from the first-block SUBRULE.
   * Factory matches none of them, whatever digit they carry.
   */
  IElementType SUBRULE1 = new DialogTokenType("SUBRULE1");
  IElementType SUBRULE2 = new DialogTokenType("SUBRULE2");
  IElementType SUBRULE3 = new DialogTokenType("SUBRULE3");
  IElementType SUBRULE4 = new DialogTokenType("SUBRULE4");
  IElementType SUBRULE5 = new DialogTokenType("SUBRULE5");
  IElementType SUBRULE6 = new DialogTokenType("SUBRULE6");
  IElementType SUBRULE7 = new DialogTokenType("SUBRULE7");
  IElementType TILDEUNICODE = new DialogTokenType("TILDEUNICODE");
  IElementType TOPICPOSTPROCESS = new DialogTokenType("TOPICPOSTPROCESS");
  IElementType TOPICPREPROCESS = new DialogTokenType("TOPICPREPROCESS");
  IElementType TOPICPREPROCESSREPLACE = new DialogTokenType("TOPICPREPROCESSREPLACE");
  IElementType TOPICRANDOM = new DialogTokenType("TOPICRANDOM");
  IElementType TOPICTAG = new DialogTokenType("TOPICTAG");
  IElementType TOPICTAGREACTIVATE = new DialogTokenType("TOPICTAGREACTIVATE");
  /**
   * Many T_-prefixed constants share a name stem with a first-block constant, as in T_RULE and
   * RULE, T_TOPIC and TOPIC, or T_COMMENT and COMMENT. Each pair is two different objects, so
   * comparing against one never succeeds for nodes typed with the other.
   */
  IElementType T_CLEAR = new DialogTokenType("T_CLEAR");
  IElementType T_COMMENT = new DialogTokenType("T_COMMENT");
  IElementType T_CONCATENATE = new DialogTokenType("T_CONCATENATE");
  IElementType T_CONCEPT = new DialogTokenType("T_CONCEPT");
  IElementType T_DESCRIPTION = new DialogTokenType("T_DESCRIPTION");
  IElementType T_DYNAMIC = new DialogTokenType("T_DYNAMIC");
  IElementType T_ESCAPEQUOTE = new DialogTokenType("T_ESCAPEQUOTE");
  IElementType T_EVENT = new DialogTokenType("T_EVENT");
  IElementType T_EXIST = new DialogTokenType("T_EXIST");
  IElementType T_INF = new DialogTokenType("T_INF");
  IElementType T_KEEPFOCUS = new DialogTokenType("T_KEEPFOCUS");
  IElementType T_MACRO = new DialogTokenType("T_MACRO");
  IElementType T_NOSTAY = new DialogTokenType("T_NOSTAY");
  IElementType T_NOTEXIST = new DialogTokenType("T_NOTEXIST");
  IElementType T_OPTIONALWILDCARD = new DialogTokenType("T_OPTIONALWILDCARD");
  IElementType T_PRONUNCIATION = new DialogTokenType("T_PRONUNCIATION");
  IElementType T_PROPOSAL = new DialogTokenType("T_PROPOSAL");
  IElementType T_RECOVER = new DialogTokenType("T_RECOVER");
  IElementType T_RESET_ON_FOCUS = new DialogTokenType("T_RESET_ON_FOCUS");
  IElementType T_RULE = new DialogTokenType("T_RULE");
  IElementType T_SEMICOLON = new DialogTokenType("T_SEMICOLON");
  IElementType T_SIGNALCOM = new DialogTokenType("T_SIGNALCOM");
  IElementType T_SKINRULE = new DialogTokenType("T_SKINRULE");
  IElementType T_SUP = new DialogTokenType("T_SUP");
  IElementType T_TAG = new DialogTokenType("T_TAG");
  IElementType T_TAG_RULE = new DialogTokenType("T_TAG_RULE");
  IElementType T_TOPIC = new DialogTokenType("T_TOPIC");
  IElementType T_WILDCARD = new DialogTokenType("T_WILDCARD");
  IElementType UNDERSCORE = new DialogTokenType("UNDERSCORE");
  IElementType UNICODE = new DialogTokenType("UNICODE");

  /**
   * A class declared inside an interface is implicitly public and static, so callers reach it as
   * DialogTypes.Factory without an instance. It keeps no fields, and its one method depends only
   * on the node passed in.
   */
  class Factory {
    /**
     * Every path that returns builds a fresh object with new, so two calls with the same node give
     * two distinct PSI objects. The node must not be null: getElementType is called on it before
     * any branch runs, and a null reference throws NullPointerException there.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read once and then compared by reference in each branch. The constants are
      // distinct objects, so at most one branch can match, and the order of the chain changes only
      // how many comparisons run, not the result. For example, a RULE node fails 74 comparisons
      // and matches on the 75th, while WORD_PARAMETER needs all 104.
      IElementType type = node.getElementType();
      // ADDITION_DATE comes first in the sorted chain, so a node of that type is resolved after a
      // single comparison.
      if (type == ADDITION_DATE) {
        // The node goes to the constructor as it is. Which Impl class is chosen depends only on
        // the element type, never on the node's text, children or position.
        return new DialogAdditionDateImpl(node);
      }
      else if (type == AFFECTATION) {
        return new DialogAffectationImpl(node);
      }
      else if (type == BASIC_RULE) {
        return new DialogBasicRuleImpl(node);
      }
      else if (type == CLEAR) {
        // Only the first-block CLEAR reaches DialogClearImpl. Nodes typed T_CLEAR or CLEARCONCEPT
        // pass this test and every later one, and end in the AssertionError.
        return new DialogClearImpl(node);
      }
      else if (type == CLEAR_CONCEPT_FUNC) {
        // CLEAR_CONCEPT_FUNC gets its own class, separate from DialogClearImpl above. The
        // second-block CLEARCONCEPT is not matched here or anywhere else in the chain.
        return new DialogClearConceptFuncImpl(node);
      }
      else if (type == COMMENT) {
        // A node typed T_COMMENT from the second block is not caught by this test. It falls
        // through to the AssertionError rather than becoming a DialogCommentImpl.
        return new DialogCommentImpl(node);
      }
      else if (type == CONCATENATE) {
        return new DialogConcatenateImpl(node);
      }
      else if (type == CONCEPT) {
        // CONCEPT is matched only by reference, so T_CONCEPT nodes and CONCEPT_NAME or CONCEPT_USE
        // nodes never land in DialogConceptImpl. Each of the latter two has its own branch below.
        return new DialogConceptImpl(node);
      }
      else if (type == CONCEPT_FUNC_2_PARAM) {
        return new DialogConceptFunc2ParamImpl(node);
      }
      else if (type == CONCEPT_FUNC_2_PARAM_NAME) {
        return new DialogConceptFunc2ParamNameImpl(node);
      }
      else if (type == CONCEPT_NAME) {
        return new DialogConceptNameImpl(node);
      }
      else if (type == CONCEPT_USE) {
        return new DialogConceptUseImpl(node);
      }
      else if (type == CONDITION_NAME) {
        return new DialogConditionNameImpl(node);
      }
      else if (type == DATE) {
        return new DialogDateImpl(node);
      }
      else if (type == DATEORVARIABLE) {
        return new DialogDateorvariableImpl(node);
      }
      else if (type == DEFINED_FUNCTION) {
        return new DialogDefinedFunctionImpl(node);
      }
      else if (type == DEFINED_FUNCTION_NAME) {
        return new DialogDefinedFunctionNameImpl(node);
      }
      else if (type == DESCRIPTION) {
        return new DialogDescriptionImpl(node);
      }
      else if (type == DIFF) {
        // DIFF and the second-block DIF are different objects. Only DIFF, and DIFF_NAME in the
        // next branch, produce a PSI object.
        return new DialogDiffImpl(node);
      }
      else if (type == DIFF_NAME) {
        return new DialogDiffNameImpl(node);
      }
      else if (type == DOLLARFUNC) {
        return new DialogDollarfuncImpl(node);
      }
      else if (type == DYNAMIC) {
        return new DialogDynamicImpl(node);
      }
      else if (type == EGALITY) {
        return new DialogEgalityImpl(node);
      }
      else if (type == ELEMENT) {
        return new DialogElementImpl(node);
      }
      else if (type == ELEMENT_NO_SEMICOLON) {
        return new DialogElementNoSemicolonImpl(node);
      }
      else if (type == EQUALITY_DATE) {
        return new DialogEqualityDateImpl(node);
      }
      else if (type == EQUAL_SIGN) {
        // Only EQUAL_SIGN maps to DialogEqualSignImpl. Nodes typed EQUAL or EQUALEQUAL from the
        // second block reach the AssertionError.
        return new DialogEqualSignImpl(node);
      }
      else if (type == ESCAPEQUOTE) {
        return new DialogEscapequoteImpl(node);
      }
      else if (type == EVENT) {
        return new DialogEventImpl(node);
      }
      else if (type == EXIST) {
        return new DialogExistImpl(node);
      }
      else if (type == EXIST_NAME) {
        return new DialogExistNameImpl(node);
      }
      else if (type == EXP) {
        return new DialogExpImpl(node);
      }
      else if (type == EXP_CONTENT_NO_QUOTE) {
        return new DialogExpContentNoQuoteImpl(node);
      }
      else if (type == EXP_CONTENT_NO_QUOTE_LIST) {
        return new DialogExpContentNoQuoteListImpl(node);
      }
      else if (type == EXP_CONTENT_NO_QUOTE_NO_SPECIAL_WORD) {
        return new DialogExpContentNoQuoteNoSpecialWordImpl(node);
      }
      else if (type == EXP_NO_QUOTE_NO_SEMICOLON) {
        return new DialogExpNoQuoteNoSemicolonImpl(node);
      }
      else if (type == EXP_NO_SEMICOLON) {
        return new DialogExpNoSemicolonImpl(node);
      }
      else if (type == EXP_OPTIONAL) {
        return new DialogExpOptionalImpl(node);
      }
      else if (type == EXP_OR) {
        return new DialogExpOrImpl(node);
      }
      else if (type == EXP_QUOTE) {
        return new DialogExpQuoteImpl(node);
      }
      else if (type == FIRSTOPTIONALRULE) {
        // FIRSTOPTIONALRULE is matched here. The second-block FIRSTOPTIONAL, despite the shared
        // stem, has no branch.
        return new DialogFirstoptionalruleImpl(node);
      }
      else if (type == FUNCTIONS) {
        // FUNCTIONS sorts ahead of FUNCTION_0_NAME because 'S' comes before '_' in ASCII. Since
        // every test is a reference comparison, this placement changes only how many comparisons
        // run before the match.
        return new DialogFunctionsImpl(node);
      }
      else if (type == FUNCTION_0_NAME) {
        return new DialogFunction0NameImpl(node);
      }
      else if (type == FUNCTION_1_NAME) {
        return new DialogFunction1NameImpl(node);
      }
      else if (type == FUNCTION_1_PARAMETER) {
        return new DialogFunction1ParameterImpl(node);
      }
      else if (type == FUNCTION_2_PARAMETER) {
        return new DialogFunction2ParameterImpl(node);
      }
      else if (type == FUNCTION_2_PARAMETER_NAME) {
        return new DialogFunction2ParameterNameImpl(node);
      }
      else if (type == FUNCTION_3_PARAMETER) {
        return new DialogFunction3ParameterImpl(node);
      }
      else if (type == FUNCTION_3_PARAMETER_NAME) {
        return new DialogFunction3ParameterNameImpl(node);
      }
      else if (type == FUNCTION_CONCEPT) {
        return new DialogFunctionConceptImpl(node);
      }
      else if (type == FUNCTION_NO_PARAMETER) {
        return new DialogFunctionNoParameterImpl(node);
      }
      else if (type == FUNCTION_N_PARAMETER) {
        return new DialogFunctionNParameterImpl(node);
      }
      else if (type == FUNCTION_N_PARAMETER_NAME) {
        return new DialogFunctionNParameterNameImpl(node);
      }
      else if (type == HEADER) {
        return new DialogHeaderImpl(node);
      }
      else if (type == HEADERNAME) {
        return new DialogHeadernameImpl(node);
      }
      else if (type == INF) {
        return new DialogInfImpl(node);
      }
      else if (type == INF_NAME) {
        return new DialogInfNameImpl(node);
      }
      else if (type == IS_IN_CONCEPT_FUNC) {
        // IS_IN_CONCEPT_FUNC is the only concept-membership kind with a branch. ISINCONCEPT nodes
        // are not handled.
        return new DialogIsInConceptFuncImpl(node);
      }
      else if (type == MACRO) {
        return new DialogMacroImpl(node);
      }
      else if (type == NOTEXIST) {
        return new DialogNotexistImpl(node);
      }
      else if (type == NOTEXIST_NAME) {
        return new DialogNotexistNameImpl(node);
      }
      else if (type == N_PARAMETER) {
        return new DialogNParameterImpl(node);
      }
      else if (type == N_UNICODE_PARAMETER) {
        return new DialogNUnicodeParameterImpl(node);
      }
      else if (type == OPTIONALWILDCARD) {
        // OPTIONALWILDCARD is handled. T_OPTIONALWILDCARD from the second block is not, and a node
        // with that type ends in the AssertionError.
        return new DialogOptionalwildcardImpl(node);
      }
      else if (type == PARAMETER) {
        return new DialogParameterImpl(node);
      }
      else if (type == PLUSSUC) {
        return new DialogPlussucImpl(node);
      }
      else if (type == PRIVATE_) {
        // This branch is reached only for PRIVATE_. A node typed PRIVATE fails it, along with
        // every other test, and the method throws.
        return new DialogPrivate_Impl(node);
      }
      else if (type == PRONUNCIATION) {
        return new DialogPronunciationImpl(node);
      }
      else if (type == PROPERTIES) {
        return new DialogPropertiesImpl(node);
      }
      else if (type == PROPERTY) {
        return new DialogPropertyImpl(node);
      }
      else if (type == PROPOSAL) {
        return new DialogProposalImpl(node);
      }
      else if (type == RECOVER) {
        return new DialogRecoverImpl(node);
      }
      else if (type == ROBOT_ANSWER) {
        return new DialogRobotAnswerImpl(node);
      }
      else if (type == ROBOT_QUERY) {
        return new DialogRobotQueryImpl(node);
      }
      else if (type == RULE) {
        // RULE is the 75th test in the chain. Nodes typed T_RULE, SRULE or T_SKINRULE are other
        // objects and do not match it.
        return new DialogRuleImpl(node);
      }
      else if (type == RULES) {
        return new DialogRulesImpl(node);
      }
      else if (type == RULE_PROPERTY) {
        return new DialogRulePropertyImpl(node);
      }
      else if (type == SEMICOLON) {
        // Only SEMICOLON produces DialogSemicolonImpl. A T_SEMICOLON node reaches the end of the
        // chain and throws.
        return new DialogSemicolonImpl(node);
      }
      else if (type == SKIN) {
        return new DialogSkinImpl(node);
      }
      else if (type == SKINRULE) {
        // SKINRULE is matched here and T_SKINRULE is not. The two are unrelated objects even
        // though one name contains the other.
        return new DialogSkinruleImpl(node);
      }
      else if (type == SKIN_PARAMETER) {
        return new DialogSkinParameterImpl(node);
      }
      else if (type == SKIN_PARAMETERS) {
        return new DialogSkinParametersImpl(node);
      }
      else if (type == SPECIAL_WORD) {
        return new DialogSpecialWordImpl(node);
      }
      else if (type == STORE) {
        return new DialogStoreImpl(node);
      }
      else if (type == SUBRULE) {
        // Only the unnumbered SUBRULE maps to DialogSubruleImpl. SUBRULE1 through SUBRULE7 have no
        // branch, and SUBRULE_HEADER, SUBRULEINPUT and SUBRULES each have their own.
        return new DialogSubruleImpl(node);
      }
      else if (type == SUBRULEINPUT) {
        return new DialogSubruleinputImpl(node);
      }
      else if (type == SUBRULES) {
        return new DialogSubrulesImpl(node);
      }
      else if (type == SUBRULE_HEADER) {
        return new DialogSubruleHeaderImpl(node);
      }
      else if (type == SUP) {
        return new DialogSupImpl(node);
      }
      else if (type == SUPERTRIGGER) {
        return new DialogSupertriggerImpl(node);
      }
      else if (type == SUP_NAME) {
        return new DialogSupNameImpl(node);
      }
      else if (type == TAG) {
        // TAG and TAG_2 have separate tests and separate Impl classes. T_TAG and T_TAG_RULE from
        // the second block are matched by neither.
        return new DialogTagImpl(node);
      }
      else if (type == TAG_2) {
        return new DialogTag2Impl(node);
      }
      else if (type == TOPIC) {
        // TOPIC is tested before TOPIC_LIST, but the two never compete, because each test compares
        // a single reference. T_TOPIC is not handled.
        return new DialogTopicImpl(node);
      }
      else if (type == TOPIC_LIST) {
        return new DialogTopicListImpl(node);
      }
      else if (type == TRIGGER) {
        return new DialogTriggerImpl(node);
      }
      else if (type == TTS) {
        return new DialogTtsImpl(node);
      }
      else if (type == UNICODE_PARAMETER) {
        return new DialogUnicodeParameterImpl(node);
      }
      else if (type == VALUE) {
        return new DialogValueImpl(node);
      }
      else if (type == VARIABLE) {
        return new DialogVariableImpl(node);
      }
      else if (type == WILDCARD) {
        // WILDCARD maps here. The second-block T_WILDCARD does not, and a node with that type
        // throws.
        return new DialogWildcardImpl(node);
      }
      else if (type == WORD) {
        return new DialogWordImpl(node);
      }
      else if (type == WORDS) {
        return new DialogWordsImpl(node);
      }
      else if (type == WORD_PARAMETER) {
        // WORD_PARAMETER is the 104th and last test. A type that fails it has matched nothing in
        // the first block, so control continues to the throw below.
        return new DialogWordParameterImpl(node);
      }
      // Every type that matched no branch ends here, including each second-block constant and a
      // null type, since no constant is null. String concatenation turns a null type into the text
      // "null" in the message. AssertionError is an Error rather than an Exception, so a caller's
      // catch (Exception) block does not intercept it.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
