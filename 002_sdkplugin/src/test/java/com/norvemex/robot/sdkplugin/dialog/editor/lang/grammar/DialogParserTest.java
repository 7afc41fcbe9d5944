/*
 * Parses topic text with DialogParser, through a PsiBuilder fed by the definition's lexer, and
 * checks the resulting AST and its PSI accessors. The helpers join lines with newlines, reach the
 * topic list node, list its basic rules, and gather error descriptions depth first, so the errors
 * come in text order. The tests cover a well-formed topic, recovery after malformed lines, and
 * files that are empty or have no header.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogBasicRule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTopicList;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTrigger;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class DialogParserTest {

    @Test
    public void rulesSubrulesAndExpressionsTakeTheShapeOfThePsi() {
        // A comment, a concept, a rule with two subrules, and a proposal; the top-level comment
        // counts as a basic rule too, which makes four.
        ASTNode file = parse("topic: ~demo()", "language: enu", "# greetings", "concept:(hello) [hi \"good morning\"]",
                "u:(~hello {please} _*) hi $1 $name=$1 ^gotoReactivate(next)", "    u1:(yes) great %done",
                "    # between subrules", "    u1:(no) ^first[\"ok\" \"fine\"]", "proposal: %next what now?");
        List<DialogBasicRule> rules = rules(file);

        assertEquals(List.of(), errors(file));
        // "language: enu" is the header's one property.
        assertEquals(1, topic(file).getTopic().getHeader().getProperties().getPropertyList().size());
        assertEquals(4, rules.size());
        assertNotNull(rules.get(0).getComment());
        assertEquals("hello", rules.get(1).getConcept().getConceptName().getText());
        assertEquals("[hi \"good morning\"]", rules.get(1).getConcept().getRobotAnswer().getExp().getText());
        DialogTrigger trigger = rules.get(2).getRule().getTrigger();
        assertEquals("~hello {please} _*", trigger.getRobotQuery().getExp().getText());
        List<DialogSubrule> subrules = trigger.getSubrules().getSubruleList();
        // Each subrule's input and answer form its expression list, and the indented comment
        // between the subrules does not make a third one.
        assertEquals(List.of("yes", "great %done"), texts(subrules.get(0).getSubruleinput().getExpList()));
        assertEquals(List.of("no", "^first[\"ok\" \"fine\"]"), texts(subrules.get(1).getSubruleinput().getExpList()));
        // The answer's third element is $name=$1, after hi and $1, and its assigned value is the
        // variable $1.
        assertEquals("$1", trigger.getRobotAnswer().getExp().getElementList().get(2).getExpContentNoQuote()
                .getExpContentNoQuoteNoSpecialWord().getAffectation().getValue().getVariable().getText());
        assertEquals("%next what now?", rules.get(3).getProposal().getExp().getText());
    }

    @Test
    public void aMalformedLineIsAnErrorNodeAndParsingGoesOn() {
        ASTNode file = parse("topic: ~demo()", "u:(hello hi", "this is not a rule", "concept:(x [a b", "u:(bye) see you");
        List<DialogBasicRule> rules = rules(file);

        // The unclosed u:( and concept:( each give "')' expected", and the stray line gives "Rule
        // expected", yet the lines after them still parse.
        assertEquals(List.of("')' expected", "Rule expected", "')' expected"), errors(file));
        ASTNode error = topic(file).getTopic().getRules().getNode().findChildByType(TokenType.ERROR_ELEMENT);
        assertEquals("this is not a rule", error.getText());
        // Three rules remain: the broken u: rule, the concept x and the bye rule; the stray line
        // is an error node, not a rule.
        assertEquals(3, rules.size());
        assertEquals("x", rules.get(1).getConcept().getConceptName().getText());
        assertEquals("see you", rules.get(2).getRule().getTrigger().getRobotAnswer().getExp().getText());
    }

    @Test
    public void anEmptyFileOrAFileWithoutHeaderStillParses() {
        // Empty input gives a file node with no children.
        assertEquals(0, parse("").getChildren(null).length);
        // A lone comment yields no topic list.
        assertNull(parse("# nothing yet", "").findChildByType(DialogTypes.TOPIC_LIST));
        ASTNode headless = parse("u:(hi) hello");
        // Without a header the parser reports "topic: expected" but still builds the topic list
        // and its rules.
        assertEquals(List.of("topic: expected"), errors(headless));
        assertEquals("hello", rules(headless).get(0).getRule().getTrigger().getRobotAnswer().getExp().getText());
    }

    private static ASTNode parse(String... lines) {
        DialogParserDefinition definition = new DialogParserDefinition();
        PsiBuilder builder = new PsiBuilder(definition, definition.createLexer(null), String.join("\n", lines));
        return new DialogParser().parse(definition.getFileNodeType(), builder);
    }

    private static DialogTopicList topic(ASTNode file) {
        return (DialogTopicList) file.findChildByType(DialogTypes.TOPIC_LIST).getPsi();
    }

    private static List<DialogBasicRule> rules(ASTNode file) {
        return topic(file).getTopic().getRules().getBasicRuleList();
    }

    private static List<String> texts(List<DialogExp> exps) {
        return exps.stream().map(DialogExp::getText).collect(Collectors.toList());
    }

    /**
     * Checks the node itself before recursing into its children, so the descriptions come out in
     * document order.
     */
    private static List<String> errors(ASTNode node) {
        List<String> errors = new ArrayList<>();
        if (node.getPsi() instanceof PsiErrorElement) {
            errors.add(((PsiErrorElement) node.getPsi()).getErrorDescription());
        }
        for (ASTNode child : node.getChildren(null)) {
            errors.addAll(errors(child));
        }
        return errors;
    }
}
