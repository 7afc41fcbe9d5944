package com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes.*;

/**
 * Groups of the dialog language's types: the literal tokens with their text, the rule heads (keys) and built-in
 * functions that completion offers, and the kinds of rule that a key opens.
 */
public class DialogGroupType {
    /** Each literal token by its text: rule heads, properties, built-in functions, dates and punctuation. */
    static final Map<String, IElementType> LITERALS = new LinkedHashMap<>();

    /** The rule heads, offered as completion keys. */
    public static final String[] keyTypes = literals(
            "topic:", T_TOPIC, "concept:", T_CONCEPT, "dynamic:", T_DYNAMIC, "u:", T_RULE, "su:", SRULE,
            "private:", PRIVATE, "u1:", SUBRULE1, "u2:", SUBRULE2, "u3:", SUBRULE3, "u4:", SUBRULE4, "u5:", SUBRULE5,
            "u6:", SUBRULE6, "u7:", SUBRULE7, "proposal:", T_PROPOSAL, "recover:", T_RECOVER,
            "description:", T_DESCRIPTION, "pronunciation:", T_PRONUNCIATION, "skinrule:", T_SKINRULE, "def:", DEF);

    /** The built-in functions and dates, offered after a ^. */
    public static final String[] functionTypes = literals(
            "^nextProposal", NEXTPROPOSAL, "^previousProposal", PREVIOUSPROPOSAL, "^sameProposal", SAMEPROPOSAL,
            "^stayInScope", STAYINSCOPE, "^noPick", NOPICK, "^repeat", REPEAT, "^fallback", FALLBACK, "^exit", EXIT,
            "^noLeave", NOLEAVE, "^lessPriority", LESSPRIORITY, "^empty", EMPTYKEY, "^exact", EXACT,
            "^topicRandom", TOPICRANDOM, "^activate", ACTIVATE, "^deactivate", DEACTIVATE, "^goto", GOTO,
            "^gotoRandom", GOTORANDOM, "^gotoReactivate", GOTOREACTIVATE, "^gotoTagList", GOTOTAGLIST,
            "^gotoTopic", GOTOTOPIC, "^enumerate", ENUMERATE, "^execute", EXECUTE, "^size", SIZE, "^pick", PICK,
            "^endDiscuss", ENDDISCUSS, "^topicTag", TOPICTAG, "^topicTagReactivate", TOPICTAGREACTIVATE,
            "^replace", REPLACE, "^topicPreprocess", TOPICPREPROCESS, "^topicPreprocessReplace", TOPICPREPROCESSREPLACE,
            "^topicPostprocess", TOPICPOSTPROCESS, "^first", FIRST, "^rand", RAND, "^firstOptional", FIRSTOPTIONAL,
            "^clearConcept", CLEARCONCEPT, "^appendConcept", APPENDCONCEPT, "^removeFromConcept", REMOVEFROMCONCEPT,
            "^addWord", ADDWORD, "^isInConcept", ISINCONCEPT, "^clear", T_CLEAR, "^exist", T_EXIST,
            "^notExist", T_NOTEXIST, "^concatenate", T_CONCATENATE, "^currentDate", CURRENTDATE,
            "^currentTime", CURRENTTIME, "^currentDateTime", CURRENTDATETIME, "^bDate", BDATE, "^bTime", BTIME,
            "^bDateTime", BDATETIME, "^endOfWeek", ENDOFWEEK);

    static {
        literals("keepfocus", T_KEEPFOCUS, "nostay", T_NOSTAY, "resetonfocus", T_RESET_ON_FOCUS,
                "signalcom", T_SIGNALCOM, "(", OPENPARENTHESIS, ")", CLOSEPARENTHESIS, "[", OPENBRACKET,
                "]", CLOSEBRACKET, "{", OPENOPTIONAL, "}", CLOSEOPTIONAL, "{*}", T_OPTIONALWILDCARD, "*", T_WILDCARD,
                "\"", QUOTE, "\\\"", T_ESCAPEQUOTE, "\\", ANTISLASH, "=", EQUAL, "==", EQUALEQUAL, "!=", DIF,
                "<", T_INF, ">", T_SUP, "+", PLUS, "_", UNDERSCORE, ";", T_SEMICOLON, ":", DOTDOT, "!", EXCLAMATION,
                "$", DOLLAR, "%", T_TAG);
    }

    /** The kinds of rule a key opens, apart from the u: rules that the structure view shows by themselves. */
    private static final TokenSet KEYS = TokenSet.create(CONCEPT, DYNAMIC, PROPOSAL, RECOVER, DESCRIPTION,
            DEFINED_FUNCTION, PRONUNCIATION, SKINRULE, SUPERTRIGGER, PRIVATE_);

    public static boolean isKey(IElementType type) {
        return KEYS.contains(type);
    }

    private static String[] literals(Object... textsAndTypes) {
        String[] texts = new String[textsAndTypes.length / 2];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = (String) textsAndTypes[2 * i];
            LITERALS.put(texts[i], (IElementType) textsAndTypes[2 * i + 1]);
        }
        return texts;
    }
}
