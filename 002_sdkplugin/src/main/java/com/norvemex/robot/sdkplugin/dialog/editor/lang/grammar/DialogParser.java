package com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

import static com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes.*;

/**
 * The parser of the dialog language (QiChat), in the shape the PSI classes describe:
 * <pre>
 * file        ::= comment* topicList?             topicList ::= topic ::= header rules
 * header      ::= topic: ~name ( ) properties     property  ::= name : value      (one a line: language: enu)
 * basicRule   ::= comment | concept | dynamic | proposal | rule | recover | description | pronunciation
 *               | skinrule | definedFunction
 * concept     ::= concept: ( conceptName ) robotAnswer
 * rule        ::= trigger | supertrigger | private_   (u: su: private: ruleProperty, then ( query ) answer subrules)
 * subrule     ::= subruleinput ::= u1: ( exp ) exp    (u1: to u7:, on the lines after the rule or proposal)
 * proposal    ::= proposal: exp subrules              definedFunction ::= def: ^name ( parameters ) exp
 * exp         ::= element*                            element ::= "quoted text" | content
 * content     ::= variable, assignment or comparison | ~concept | %tag | ^function | [ alternatives ]
 *               | { optional } | word | _ | * | {*} | e:event | \tts\ | special word | ;
 * </pre>
 * An expression ends with its line, except inside [ ] and { }; a rule's subrules and comment lines between them
 * follow on the next lines. A line that does not parse is an error node up to its end, and parsing goes on.
 */
public class DialogParser implements PsiParser {
    /**
     * Only these tokens start a basicRule in rules(); any other token starts an error line.
     */
    private static final TokenSet RULE_HEADS = TokenSet.create(T_CONCEPT, T_DYNAMIC, T_RULE, SRULE, PRIVATE,
            T_PROPOSAL, T_RECOVER, T_DESCRIPTION, T_PRONUNCIATION, T_SKINRULE, DEF);
    private static final TokenSet SUBRULE_HEADS = TokenSet.create(SUBRULE1, SUBRULE2, SUBRULE3, SUBRULE4, SUBRULE5,
            SUBRULE6, SUBRULE7);
    /** The tokens that begin a line of their own: an error ends before them. */
    private static final TokenSet HEADS = TokenSet.orSet(RULE_HEADS, SUBRULE_HEADS, TokenSet.create(T_TOPIC));
    /**
     * Needed after private:, and also taken as special words inside expressions.
     */
    private static final TokenSet PROPERTY_WORDS = TokenSet.create(T_KEEPFOCUS, T_NOSTAY, T_RESET_ON_FOCUS, T_SIGNALCOM);
    private static final TokenSet SPECIAL_WORDS = TokenSet.orSet(PROPERTY_WORDS,
            TokenSet.create(DOTDOT, EXCLAMATION, PLUS, EQUAL, EQUALEQUAL, DIF, T_INF, T_SUP, DOLLAR));
    private static final TokenSet NAMES = TokenSet.create(UNICODE, DOLLARUNICODE);
    private static final TokenSet DATES = TokenSet.create(CURRENTDATE, CURRENTTIME, CURRENTDATETIME, BDATE, BTIME,
            BDATETIME, ENDOFWEEK);
    private static final TokenSet FUNCTIONS_0 = TokenSet.create(NEXTPROPOSAL, PREVIOUSPROPOSAL, SAMEPROPOSAL,
            STAYINSCOPE, NOPICK, REPEAT, FALLBACK, EXIT, NOLEAVE, LESSPRIORITY, EMPTYKEY, EXACT, TOPICRANDOM);
    private static final TokenSet FUNCTIONS_1 = TokenSet.create(ACTIVATE, DEACTIVATE, GOTO, GOTORANDOM,
            GOTOREACTIVATE, GOTOTAGLIST, GOTOTOPIC, ENUMERATE, EXECUTE, SIZE, PICK, ENDDISCUSS);
    private static final TokenSet FUNCTIONS_2 = TokenSet.create(TOPICTAG, TOPICTAGREACTIVATE, REPLACE);
    private static final TokenSet FUNCTIONS_3 = TokenSet.create(TOPICPREPROCESS, TOPICPREPROCESSREPLACE,
            TOPICPOSTPROCESS);
    private static final TokenSet FIRST_OPTIONAL = TokenSet.create(FIRST, RAND, FIRSTOPTIONAL);
    private static final TokenSet CONCEPT_FUNCTIONS_2 = TokenSet.create(APPENDCONCEPT, REMOVEFROMCONCEPT, ADDWORD);
    /** The tokens that begin a FUNCTIONS. */
    private static final TokenSet FUNCTION_NAMES = TokenSet.orSet(FUNCTIONS_0, FUNCTIONS_1, FUNCTIONS_2, FUNCTIONS_3,
            FIRST_OPTIONAL, CONCEPT_FUNCTIONS_2, TokenSet.create(CLEARCONCEPT, ISINCONCEPT, CIRCUMFLEXUNICODE));

    private PsiBuilder builder;
    /** How many [ ] and { } the parser is in: inside them, a line break does not end an expression. */
    private int groups;
    /** Where the last error was reported, so that one place gets one error. */
    private int errorOffset = -1;

    @NotNull
    @Override
    public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
        this.builder = builder;
        PsiBuilder.Marker file = builder.mark();
        // Leading comments go straight into the file node, outside the topic list.
        while (is(T_COMMENT)) {
            builder.advanceLexer();
        }
        // An empty or comments-only file has no TOPIC_LIST at all.
        if (!builder.eof()) {
            PsiBuilder.Marker topicList = builder.mark();
            // One topic per file: the header, then rules up to the end of the file.
            PsiBuilder.Marker topic = builder.mark();
            header();
            rules();
            topic.done(TOPIC);
            topicList.done(TOPIC_LIST);
        }
        file.done(root);
        return builder.getTreeBuilt();
    }

    private void header() {
        PsiBuilder.Marker header = builder.mark();
        // The chain stops at the first missing token, whose error has already skipped the rest of
        // the line; ')' is only looked for after '('.
        if (expect("topic: expected", T_TOPIC) && expect("Topic name expected", TILDEUNICODE)
                && expect("'(' expected", OPENPARENTHESIS)) {
            expect("')' expected", CLOSEPARENTHESIS);
        }
        PsiBuilder.Marker properties = builder.mark();
        // commentsBefore rolls the comments back unless a word follows, so comments before the
        // first rule are left for rules().
        while (commentsBefore(TokenSet.create(UNICODE)) && property()) {
            // one property a line
        }
        properties.done(PROPERTIES);
        header.done(HEADER);
    }

    /** name: value, or nothing (and false) when the current word is not followed by a colon. */
    private boolean property() {
        PsiBuilder.Marker property = builder.mark();
        // Takes the name, then needs a colon; rollbackTo restores the word when none follows. In
        // "language: enu" the value is enu.
        builder.advanceLexer();
        if (!is(DOTDOT)) {
            property.rollbackTo();
            return false;
        }
        builder.advanceLexer();
        expect("Property value expected", UNICODE);
        property.done(PROPERTY);
        return true;
    }

    private void rules() {
        PsiBuilder.Marker rules = builder.mark();
        // Each turn takes at least one token: basicRule takes its head, the error branch one token
        // before skipping, so the loop always ends.
        while (!builder.eof()) {
            if (is(T_COMMENT) || RULE_HEADS.contains(builder.getTokenType())) {
                basicRule();
            } else {
                PsiBuilder.Marker error = builder.mark();
                builder.advanceLexer();
                skipLine();
                error.error("Rule expected");
            }
        }
        rules.done(RULES);
    }

    private void basicRule() {
        PsiBuilder.Marker basicRule = builder.mark();
        IElementType head = builder.getTokenType();
        // u:, su: and private: get a RULE node inside the BASIC_RULE; rule() takes the head token
        // itself.
        if (head == T_RULE || head == SRULE || head == PRIVATE) {
            node(RULE, this::rule);
            basicRule.done(BASIC_RULE);
            return;
        }
        PsiBuilder.Marker rule = builder.mark();
        // For the other kinds the head is taken here, so each branch below starts after it.
        builder.advanceLexer();
        if (head == T_COMMENT) {
            rule.done(COMMENT);
        } else if (head == T_CONCEPT) {
            if (expect("'(' expected", OPENPARENTHESIS)
                    && leaf(CONCEPT_NAME, "Concept name expected", TokenSet.create(UNICODE))
                    && expect("')' expected", CLOSEPARENTHESIS)) {
                // The answer is parsed only after a complete ( name ).
                node(ROBOT_ANSWER, this::exp);
            }
            rule.done(CONCEPT);
        } else if (head == T_DYNAMIC) {
            expect("Concept name expected", UNICODE, TILDEUNICODE);
            rule.done(DYNAMIC);
        } else if (head == T_PROPOSAL) {
            exp();
            subrules();
            rule.done(PROPOSAL);
        } else if (head == T_RECOVER || head == T_PRONUNCIATION) {
            // The content of these rules is not parsed; the rest of the line is taken as it is.
            skipLine();
            rule.done(head == T_RECOVER ? RECOVER : PRONUNCIATION);
        } else if (head == T_DESCRIPTION) {
            exp();
            rule.done(DESCRIPTION);
        } else if (head == T_SKINRULE) {
            PsiBuilder.Marker skin = builder.mark();
            if (expect("'(' expected", OPENPARENTHESIS)) {
                exp();
                if (expect("')' expected", CLOSEPARENTHESIS)) {
                    exp();
                }
            }
            skin.done(SKIN);
            rule.done(SKINRULE);
        } else {
            if (leaf(DEFINED_FUNCTION_NAME, "Function name expected", TokenSet.create(CIRCUMFLEXUNICODE))) {
                parameters(N_UNICODE_PARAMETER, UNICODE_PARAMETER, this::unicodeParameter);
                exp();
            }
            rule.done(DEFINED_FUNCTION);
        }
        basicRule.done(BASIC_RULE);
    }

    /** u: ( query ) answer, su: ( query ) answer or private: property ( exp ) answer, then the subrules. */
    private void rule() {
        PsiBuilder.Marker rule = builder.mark();
        IElementType head = builder.getTokenType();
        builder.advanceLexer();
        // private: needs a property word before '(', and its expression gets no ROBOT_QUERY node.
        if ((head != PRIVATE || leaf(RULE_PROPERTY, "Rule property expected", PROPERTY_WORDS))
                && expect("'(' expected", OPENPARENTHESIS)) {
            if (head == PRIVATE) {
                exp();
            } else {
                node(ROBOT_QUERY, this::exp);
            }
            if (expect("')' expected", CLOSEPARENTHESIS)) {
                node(ROBOT_ANSWER, this::exp);
            }
        }
        // Subrules are parsed even when the rule's own line failed, so its u1: lines still attach
        // to it.
        subrules();
        rule.done(head == T_RULE ? TRIGGER : head == SRULE ? SUPERTRIGGER : PRIVATE_);
    }

    /** u1: ( input ) answer, to u7:, each on its line. */
    private void subrules() {
        PsiBuilder.Marker subrules = builder.mark();
        // Comments between subrules go into SUBRULES; comments before anything else are rolled
        // back for rules().
        while (commentsBefore(SUBRULE_HEADS)) {
            PsiBuilder.Marker subrule = builder.mark();
            PsiBuilder.Marker input = builder.mark();
            leaf(SUBRULE_HEADER);
            if (expect("'(' expected", OPENPARENTHESIS)) {
                // exp(false) leaves out an empty input, and the error marks the place before ')'.
                if (!exp(false)) {
                    builder.error("Input expected");
                }
                if (expect("')' expected", CLOSEPARENTHESIS)) {
                    exp();
                }
            }
            input.done(SUBRULEINPUT);
            subrule.done(SUBRULE);
        }
        subrules.done(SUBRULES);
    }

    /** Takes the comment lines before a token of the set, if one follows them (they stay in the enclosing node). */
    private boolean commentsBefore(TokenSet next) {
        // rollbackTo also moves the lexer back to the first comment.
        PsiBuilder.Marker comments = builder.mark();
        while (is(T_COMMENT)) {
            builder.advanceLexer();
        }
        if (next.contains(builder.getTokenType())) {
            comments.drop();
            return true;
        }
        comments.rollbackTo();
        return false;
    }

    private boolean exp() {
        return exp(true);
    }

    /** An EXP: elements up to the end of the line. When there are none, it is left out unless keepEmpty. */
    private boolean exp(boolean keepEmpty) {
        PsiBuilder.Marker exp = builder.mark();
        boolean any = false;
        // element stops at the end of the line and at a token that starts nothing, such as a stray
        // ')', which is left to the caller.
        while (element(ELEMENT, EXP_CONTENT_NO_QUOTE)) {
            any = true;
        }
        // keepEmpty keeps an empty EXP, so a rule with no answer still has an EXP under
        // ROBOT_ANSWER.
        if (any || keepEmpty) {
            exp.done(EXP);
        } else {
            exp.drop();
        }
        return any;
    }

    /** The elements inside [ ] and { }: no semicolons. */
    private void expNoSemicolon() {
        PsiBuilder.Marker exp = builder.mark();
        // Inside groups content does not take ';', so a semicolon ends the group with a missing
        // bracket error.
        while (element(ELEMENT_NO_SEMICOLON, EXP_NO_QUOTE_NO_SEMICOLON)) {
            // next element
        }
        exp.done(EXP_NO_SEMICOLON);
    }

    /** A quoted text, or content; false, taking nothing, at the end of the line or a token that starts neither. */
    private boolean element(IElementType elementType, IElementType contentType) {
        // Inside [ ] and { } a line break is not an end, so groups may span lines.
        if (lineEnd()) {
            return false;
        }
        PsiBuilder.Marker element = builder.mark();
        if (is(QUOTE)) {
            expQuote();
        } else if (!content(contentType)) {
            element.drop();
            return false;
        }
        element.done(elementType);
        return true;
    }

    /** A special word or an item; or a semicolon, when the content type is EXP_CONTENT_NO_QUOTE. */
    private boolean content(IElementType contentType) {
        PsiBuilder.Marker content = builder.mark();
        if (is(T_SEMICOLON) && contentType == EXP_CONTENT_NO_QUOTE) {
            leaf(SEMICOLON);
        } else if (!specialWord() && !item()) {
            content.drop();
            return false;
        }
        content.done(contentType);
        return true;
    }

    private void expQuote() {
        PsiBuilder.Marker quote = builder.mark();
        builder.advanceLexer();
        PsiBuilder.Marker list = builder.mark();
        // A quote is never content, so the loop stops at the closing quote; quoted texts don't
        // nest.
        while (!lineEnd() && content(EXP_CONTENT_NO_QUOTE)) {
            // next content
        }
        list.done(EXP_CONTENT_NO_QUOTE_LIST);
        expect("'\"' expected", QUOTE);
        quote.done(EXP_QUOTE);
    }

    /** A @macro, a property word, or punctuation with no meaning of its own here (: ! + = == != < > $). */
    private boolean specialWord() {
        // A macro gets a MACRO node; the other special words stay plain tokens.
        if (!is(T_MACRO) && !SPECIAL_WORDS.contains(builder.getTokenType())) {
            return false;
        }
        PsiBuilder.Marker word = builder.mark();
        if (is(T_MACRO)) {
            leaf(MACRO);
        } else {
            builder.advanceLexer();
        }
        word.done(SPECIAL_WORD);
        return true;
    }

    /** An EXP_CONTENT_NO_QUOTE_NO_SPECIAL_WORD; false, taking nothing, at a token that starts none. */
    private boolean item() {
        PsiBuilder.Marker item = builder.mark();
        IElementType type = builder.getTokenType();
        if (type == DOLLARUNICODE) {
            variable();
        } else if (DATES.contains(type)) {
            // A date with no < or > after it is left to word(), which takes date + x and date ==
            // date.
            if (!dateComparison()) {
                word();
            }
        } else if (type == T_CLEAR || type == T_EXIST || type == T_NOTEXIST) {
            nameFunction(type);
        } else if (type == T_CONCATENATE) {
            concatenate();
        } else if (type == TILDEUNICODE) {
            leaf(CONCEPT_USE);
        } else if (type == T_ESCAPEQUOTE) {
            leaf(ESCAPEQUOTE);
        } else if (type == T_EVENT) {
            leaf(EVENT);
        } else if (type == OPENOPTIONAL) {
            group(EXP_OPTIONAL, CLOSEOPTIONAL);
        } else if (type == OPENBRACKET) {
            group(EXP_OR, CLOSEBRACKET);
        } else if (FUNCTION_NAMES.contains(type)) {
            functions();
        } else if (type == T_OPTIONALWILDCARD) {
            leaf(OPTIONALWILDCARD);
        } else if (type == UNDERSCORE) {
            leaf(STORE);
        } else if (type == T_TAG_RULE || type == T_TAG) {
            leaf(TAG);
        } else if (type == ANTISLASH) {
            tts();
        } else if (type == T_WILDCARD) {
            leaf(WILDCARD);
        } else if (!word()) {
            item.drop();
            return false;
        }
        item.done(EXP_CONTENT_NO_QUOTE_NO_SPECIAL_WORD);
        return true;
    }

    /** A $variable, alone, assigned ($x=value) or compared ($x==value, $x!=value, $x<value, $x>value). */
    private void variable() {
        PsiBuilder.Marker operation = builder.mark();
        leaf(VARIABLE);
        if (is(EQUAL)) {
            leaf(EQUAL_SIGN);
            value();
            operation.done(AFFECTATION);
        } else if (!comparison(operation)) {
            // A variable that is neither assigned nor compared stays a bare VARIABLE.
            operation.drop();
        }
    }

    /** A date compared with < or >; false, taking nothing, when the date is not compared. */
    private boolean dateComparison() {
        PsiBuilder.Marker operation = builder.mark();
        leaf(DATE);
        // Only < and > here; == between dates is taken by word().
        if (is(T_INF, T_SUP) && comparison(operation)) {
            return true;
        }
        // rollbackTo undoes the DATE leaf so that word() reads the date again.
        operation.rollbackTo();
        return false;
    }

    /** The operator and right side of a comparison whose left side is parsed; false when no operator follows. */
    private boolean comparison(PsiBuilder.Marker operation) {
        IElementType operator = builder.getTokenType();
        IElementType type = operator == EQUALEQUAL ? EGALITY : operator == DIF ? DIFF
                : operator == T_INF ? INF : operator == T_SUP ? SUP : null;
        if (type == null) {
            return false;
        }
        builder.advanceLexer();
        // After < or > a date is read as DATE; anything else, dates included after == or !=, as a
        // VALUE.
        if ((type == INF || type == SUP) && DATES.contains(builder.getTokenType())) {
            leaf(DATE);
        } else {
            value();
        }
        operation.done(type);
        return true;
    }

    /** A VALUE: a ^concatenate, [ ], a quoted text, a ^function, a $variable or a word. */
    private void value() {
        PsiBuilder.Marker value = builder.mark();
        // At the end of the line the type is null, so "$x=" at the end of a line gives "Value
        // expected".
        IElementType type = lineEnd() ? null : builder.getTokenType();
        if (type == T_CONCATENATE) {
            concatenate();
        } else if (type == OPENBRACKET) {
            group(EXP_OR, CLOSEBRACKET);
        } else if (type == QUOTE) {
            expQuote();
        } else if (FUNCTION_NAMES.contains(type)) {
            functions();
        } else if (type == DOLLARUNICODE) {
            leaf(VARIABLE);
        } else if (type == null || !words()) {
            value.drop();
            // The marker is dropped first so the error region is not left inside an unfinished
            // VALUE.
            error("Value expected");
            return;
        }
        value.done(VALUE);
    }

    private boolean words() {
        PsiBuilder.Marker words = builder.mark();
        if (!word() && !specialWord()) {
            words.drop();
            return false;
        }
        words.done(WORDS);
        return true;
    }

    /** A WORD: a word, a !word, a date (or date + date or variable, date == date), or a comment inside [ ] and { }. */
    private boolean word() {
        PsiBuilder.Marker word = builder.mark();
        if (DATES.contains(builder.getTokenType())) {
            PsiBuilder.Marker operation = builder.mark();
            leaf(DATE);
            if (is(PLUS)) {
                builder.advanceLexer();
                PsiBuilder.Marker dateOrVariable = builder.mark();
                if (is(DOLLARUNICODE)) {
                    leaf(VARIABLE);
                } else {
                    leaf(DATE, "Date or variable expected", DATES);
                }
                dateOrVariable.done(DATEORVARIABLE);
                operation.done(ADDITION_DATE);
            } else if (is(EQUALEQUAL)) {
                builder.advanceLexer();
                leaf(DATE, "Date expected", DATES);
                operation.done(EQUALITY_DATE);
            } else {
                operation.drop();
            }
        } else if (is(T_COMMENT) && groups > 0) {
            leaf(COMMENT);
        } else if (is(UNICODE, NEGATIONUNICODE)) {
            builder.advanceLexer();
        } else {
            word.drop();
            return false;
        }
        word.done(WORD);
        return true;
    }

    /** A FUNCTIONS: a built-in ^function, a ^function on concepts or a defined ^function, with its arguments. */
    private void functions() {
        PsiBuilder.Marker functions = builder.mark();
        PsiBuilder.Marker function = builder.mark();
        IElementType type = builder.getTokenType();
        if (FUNCTIONS_0.contains(type)) {
            leaf(FUNCTION_0_NAME);
            function.done(FUNCTION_NO_PARAMETER);
        } else if (FIRST_OPTIONAL.contains(type)) {
            PsiBuilder.Marker rule = builder.mark();
            builder.advanceLexer();
            if (expect("'[' expected", OPENBRACKET)) {
                bracketed(CLOSEBRACKET);
            }
            rule.done(FIRSTOPTIONALRULE);
            function.done(FUNCTION_NO_PARAMETER);
        } else if (FUNCTIONS_1.contains(type)) {
            leaf(FUNCTION_1_NAME);
            if (expect("'(' expected", OPENPARENTHESIS)) {
                exp();
                expect("')' expected", CLOSEPARENTHESIS);
            }
            function.done(FUNCTION_1_PARAMETER);
        } else if (FUNCTIONS_2.contains(type)) {
            leaf(FUNCTION_2_PARAMETER_NAME);
            if (expect("'(' expected", OPENPARENTHESIS)
                    && leaf(WORD_PARAMETER, "Parameter expected", TokenSet.create(UNICODE))) {
                comma();
                value();
                expect("')' expected", CLOSEPARENTHESIS);
            }
            function.done(FUNCTION_2_PARAMETER);
        } else if (FUNCTIONS_3.contains(type)) {
            leaf(FUNCTION_3_PARAMETER_NAME);
            // Several parenthesized lists may follow, as in (a)(b); a '(' on the next line,
            // outside a group, ends them.
            do {
                parameters(SKIN_PARAMETERS, SKIN_PARAMETER, this::parameter);
            } while (is(OPENPARENTHESIS) && !lineEnd());
            function.done(FUNCTION_3_PARAMETER);
        } else if (type == CIRCUMFLEXUNICODE) {
            leaf(FUNCTION_N_PARAMETER_NAME);
            parameters(N_PARAMETER, PARAMETER, this::parameter);
            function.done(FUNCTION_N_PARAMETER);
        } else {
            conceptFunction(type);
            function.done(FUNCTION_CONCEPT);
        }
        functions.done(FUNCTIONS);
    }

    /** ^clearConcept(~concept), ^appendConcept(~concept, value) and the like, ^isInConcept(~concept, value). */
    private void conceptFunction(IElementType type) {
        PsiBuilder.Marker function = builder.mark();
        if (CONCEPT_FUNCTIONS_2.contains(type)) {
            leaf(CONCEPT_FUNC_2_PARAM_NAME);
        } else {
            builder.advanceLexer();
        }
        // isInConcept wraps the concept in CONCEPT_USE; the others keep the bare token.
        boolean concept = expect("'(' expected", OPENPARENTHESIS) && (type == ISINCONCEPT
                ? leaf(CONCEPT_USE, "Concept expected", TokenSet.create(TILDEUNICODE))
                : expect("Concept expected", TILDEUNICODE));
        if (concept) {
            // clearConcept has a single argument; the others take a comma and a value after the
            // concept.
            if (type != CLEARCONCEPT) {
                comma();
                value();
            }
            expect("')' expected", CLOSEPARENTHESIS);
        }
        function.done(type == CLEARCONCEPT ? CLEAR_CONCEPT_FUNC
                : type == ISINCONCEPT ? IS_IN_CONCEPT_FUNC : CONCEPT_FUNC_2_PARAM);
    }

    /** ^clear(name), ^exist(name), ^notExist(name). */
    private void nameFunction(IElementType type) {
        PsiBuilder.Marker function = builder.mark();
        builder.advanceLexer();
        // clear takes a bare name or $variable token; exist and notExist wrap it in a named node.
        if (expect("'(' expected", OPENPARENTHESIS) && (type == T_CLEAR ? expect("Name expected", UNICODE, DOLLARUNICODE)
                : leaf(type == T_EXIST ? EXIST_NAME : NOTEXIST_NAME, "Name expected", NAMES))) {
            expect("')' expected", CLOSEPARENTHESIS);
        }
        function.done(type == T_CLEAR ? CLEAR : type == T_EXIST ? EXIST : NOTEXIST);
    }

    private void concatenate() {
        PsiBuilder.Marker concatenate = builder.mark();
        builder.advanceLexer();
        parameters(N_PARAMETER, PARAMETER, this::parameter);
        concatenate.done(CONCATENATE);
    }

    /** ( parameters ), each wrapped in the item type; commas between them stay tokens of the list. */
    private void parameters(IElementType listType, IElementType itemType, BooleanSupplier parameter) {
        PsiBuilder.Marker list = builder.mark();
        if (expect("'(' expected", OPENPARENTHESIS)) {
            // Each turn takes a comma or a parameter; a token that is neither ends the list, and
            // ')' is then expected.
            while (!lineEnd() && !is(CLOSEPARENTHESIS)) {
                if (!comma()) {
                    PsiBuilder.Marker item = builder.mark();
                    if (!parameter.getAsBoolean()) {
                        item.drop();
                        break;
                    }
                    item.done(itemType);
                }
            }
            expect("')' expected", CLOSEPARENTHESIS);
        }
        list.done(listType);
    }

    private boolean parameter() {
        if (is(QUOTE)) {
            expQuote();
            return true;
        }
        return item();
    }

    private boolean unicodeParameter() {
        if (is(DOLLARUNICODE)) {
            leaf(VARIABLE);
            return true;
        }
        if (is(UNICODE)) {
            builder.advanceLexer();
            return true;
        }
        return false;
    }

    private boolean comma() {
        // The lexer gives a comma as a one-character UNICODE token, so it is told apart by its
        // text.
        if (is(UNICODE) && ",".equals(builder.getTokenText())) {
            builder.advanceLexer();
            return true;
        }
        return false;
    }

    /** [ alternatives ] or { optional words }. */
    private void group(IElementType type, IElementType close) {
        PsiBuilder.Marker group = builder.mark();
        builder.advanceLexer();
        bracketed(close);
        group.done(type);
    }

    /** The elements after an opening bracket, and the closing one. */
    private void bracketed(IElementType close) {
        groups++;
        expNoSemicolon();
        groups--;
        expect(close == CLOSEBRACKET ? "']' expected" : "'}' expected", close);
    }

    /** Text-to-speech settings between backslashes: \\pau=200\\. */
    private void tts() {
        PsiBuilder.Marker tts = builder.mark();
        builder.advanceLexer();
        // Also stops at the end of the line and at a rule head, so a missing closing backslash
        // does not swallow the following rules.
        while (!is(ANTISLASH) && !lineEnd() && !HEADS.contains(builder.getTokenType())) {
            builder.advanceLexer();
        }
        expect("'\\' expected", ANTISLASH);
        tts.done(TTS);
    }

    private void node(IElementType type, Runnable content) {
        PsiBuilder.Marker node = builder.mark();
        content.run();
        node.done(type);
    }

    /** Wraps the current token in a node of the type. */
    private void leaf(IElementType type) {
        PsiBuilder.Marker leaf = builder.mark();
        builder.advanceLexer();
        leaf.done(type);
    }

    /** Wraps the current token in a node of the type if it is one of the tokens; else reports the error. */
    private boolean leaf(IElementType type, String message, TokenSet tokens) {
        if (!tokens.contains(builder.getTokenType())) {
            error(message);
            return false;
        }
        leaf(type);
        return true;
    }

    /** Takes the current token if it is one of the types; else reports the error. */
    private boolean expect(String message, IElementType... types) {
        if (is(types)) {
            builder.advanceLexer();
            return true;
        }
        error(message);
        return false;
    }

    private boolean is(IElementType... types) {
        for (IElementType type : types) {
            if (builder.getTokenType() == type) {
                return true;
            }
        }
        return false;
    }

    /** Reports an error over the rest of the line, up to the next rule head; once at a place. */
    private void error(String message) {
        // Several failing expects at one place give a single error.
        if (builder.getCurrentOffset() != errorOffset) {
            PsiBuilder.Marker error = builder.mark();
            skipLine();
            error.error(message);
            // Recorded after the skip, so a second error at the end of the skipped region is not
            // reported.
            errorOffset = builder.getCurrentOffset();
        }
    }

    private void skipLine() {
        while (!builder.eof() && !newLine() && !HEADS.contains(builder.getTokenType())) {
            builder.advanceLexer();
        }
    }

    /** At the end of the file, or of the line when outside [ ] and { }. */
    private boolean lineEnd() {
        // && binds tighter than ||: the end of the file, or a line break while outside groups.
        return builder.eof() || groups == 0 && newLine();
    }

    /** Whether a line break comes before the current token. */
    private boolean newLine() {
        // The text from the start of the previous raw token, white space included, to the current
        // token holds any line break between them; Math.max keeps the start at 0 for the first
        // token.
        CharSequence before = builder.getOriginalText()
                .subSequence(Math.max(0, builder.rawTokenTypeStart(-1)), builder.getCurrentOffset());
        return before.chars().anyMatch(c -> c == '\n' || c == '\r');
    }
}
