package com.norvemex.robot.sdkplugin.dialog.editor.lang.autocomplete;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype.DialogLanguage;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar.DialogGroupType;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogCompletionContributor extends CompletionContributor {
    public DialogCompletionContributor() {
        // Only BASIC completion inside Dialog language elements reaches the provider below.
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().withLanguage(DialogLanguage.INSTANCE),
                new CompletionProvider<CompletionParameters>() {
                    @Override
                    protected void addCompletions(@NotNull CompletionParameters completionParameters,
                                                  ProcessingContext processingContext,
                                                  @NotNull CompletionResultSet completionResultSet) {

                        // Nothing to complete without a position
                        if (completionParameters.getPosition() == null)
                            return;

                        // Grab the current node to work from; stop if there is none
                        ASTNode currentNode = completionParameters.getPosition().getNode();
                        if (currentNode == null)
                            return;

                        // Each helper checks its own trigger, so any mix of them may add entries.
                        // The keys are added unless the caret character is one of the reserved
                        // prefixes.
                        addTagCompletion(completionResultSet, currentNode);
                        addConceptCompletion(completionResultSet, currentNode);
                        addKeysCompletion(completionParameters, completionResultSet, currentNode);

                        // prevSibling is null at the start of a parent. The variable check treats
                        // that case differently.
                        PsiElement psiElementAtCaret = completionParameters.getPosition();
                        PsiElement prevSibling = psiElementAtCaret.getPrevSibling();
                        addFunctionCompletion(completionResultSet, currentNode, prevSibling);
                        addVariableCompletion(completionResultSet, currentNode, prevSibling);
                    }
                });
    }

    /**
     * Adds concept completions to the result set. If the current node is a concept reference, searches the current
     * document for all concepts and concept references and adds the unique ones
     * @param completionResultSet Result set to add completions to
     * @param currentNode Current node to search from
     */
    private void addConceptCompletion(CompletionResultSet completionResultSet, ASTNode currentNode) {
        boolean isTilde = currentNode.getElementType() == DialogTypes.TILDEUNICODE;
        boolean isUnicode = currentNode.getElementType() == DialogTypes.UNICODE &&
                currentNode.getTreeParent() != null &&
                currentNode.getTreeParent().getElementType() == DialogTypes.CONCEPT_USE;

        // Only look for concept uses and names if the character being typed is a tilde
        if (isTilde || isUnicode) {
            // The returned list must be mutable, since it is extended and then has an element
            // removed.
            List<ASTNode> conceptsInFile = AutocompleteUtils.getNodesOfTypeInEntireTree(currentNode, DialogTypes.CONCEPT_NAME);
            conceptsInFile.addAll(AutocompleteUtils.getNodesOfTypeInEntireTree(currentNode, DialogTypes.CONCEPT_USE));
            if (conceptsInFile.size() > 0) {
                // Drops the concept use being typed so it is not offered back to itself. When the
                // caret is on a bare tilde, its parent is usually not in the list and nothing is
                // removed.
                conceptsInFile.remove(currentNode.getTreeParent());
                // Add the unique concepts to the completion: a use is ~ and the name of a concept
                Set<String> conceptNames = new HashSet<>();
                for (ASTNode conceptNodes : conceptsInFile) {
                    // The set is keyed on the text without a leading "~", so a name "foo" and a
                    // use "~foo" give one entry. The first text seen is the one offered, and names
                    // are collected before uses.
                    if (conceptNames.add(StringUtils.removeStart(conceptNodes.getText(), "~")))
                        completionResultSet.addElement(AutocompleteUtils.buildLookupElement(conceptNodes.getText(), "~"));
                }
            }
        }
    }

    /**
     * Adds built-in and user-defined function names to the autocomplete list
     * @param completionResultSet Result set to add completions to
     * @param currentNode Current node to search from
     */
    private void addFunctionCompletion(@NotNull CompletionResultSet completionResultSet,
                                       ASTNode currentNode,
                                       PsiElement prevSibling) {
        // Only look for definedFunctionNames names if the character being typed is a ^
        if (currentNode != null && currentNode.getElementType() == DialogTypes.CIRCUMFLEXUNICODE) {
            // User functions are added as found, without deduplication, followed by every
            // built-in.
            List<ASTNode> definedFunctions = AutocompleteUtils.getNodesOfTypeInEntireTree(currentNode, DialogTypes.DEFINED_FUNCTION_NAME);
            if (definedFunctions.size() > 0) {
                // Add the user functions to the completion
                for (ASTNode definedFunction : definedFunctions) {
                    completionResultSet.addElement(AutocompleteUtils.buildLookupElement(definedFunction.getText(), "^"));
                }
            }

            // Add the built-in functions to the completion
            for (String function : DialogGroupType.functionTypes) {
                completionResultSet.addElement(AutocompleteUtils.buildLookupElement(function, "^"));
            }
        }
    }

    /**
     * Adds tag completions to the result set. Searches the entire tree and adds the tags as autocomplete options
     * @param completionResultSet Result set to add completions to
     * @param currentNode Current node to search from
     */
    private void addTagCompletion(CompletionResultSet completionResultSet, ASTNode currentNode) {
        boolean isTagRule = currentNode.getElementType() == DialogTypes.T_TAG_RULE;
        boolean isTag = currentNode.getElementType() == DialogTypes.T_TAG;

        // Only look for tags if the key being typed is a % or a t-tag
        if (isTagRule || isTag) {
            List<ASTNode> tagsInFile = AutocompleteUtils.getNodesOfTypeInEntireTree(currentNode, DialogTypes.T_TAG_RULE);
            if (tagsInFile.size() > 0) {
                // Removes the tag being typed. This only matches when the current node is itself a
                // T_TAG_RULE. Tags are not deduplicated, so a tag used three times is offered
                // three times.
                tagsInFile.remove(currentNode);
                for (ASTNode tag : tagsInFile) {
                    completionResultSet.addElement(AutocompleteUtils.buildLookupElement(tag.getText(), "%"));
                }
            }
        }
    }

    /**
     * Adds variable completions to the result set. Searches the entire tree and adds the variables as autocomplete options
     * @param completionResultSet Result set to add completions to
     * @param currentNode Current node to search from
     */
    private void addVariableCompletion(CompletionResultSet completionResultSet,
                                       ASTNode currentNode,
                                       PsiElement prevSibling) {
        // If the currentnode/previous character is a dollar, then search the entire file and add the variables
        // Different checks are used for normal variables and defined function arguments
        if ((prevSibling != null && prevSibling.getNode() != null && prevSibling.getNode().getElementType() == DialogTypes.DOLLAR) ||
                prevSibling == null && currentNode.getElementType() == DialogTypes.DOLLARUNICODE) {
            List<ASTNode> variablesInFile = AutocompleteUtils.getNodesOfTypeInEntireTree(currentNode, DialogTypes.DOLLARUNICODE);
            if (variablesInFile.size() > 0) {
                variablesInFile.remove(currentNode);
                for (ASTNode variable : variablesInFile) {
                    // Prefers the UNICODE child, which is the name without its prefix. If there is
                    // none, it falls back to the node's whole text.
                    ASTNode textChild = variable.findChildByType(DialogTypes.UNICODE);
                    if (textChild != null && textChild.getText() != null) {
                        completionResultSet.addElement(AutocompleteUtils.buildLookupElement(textChild.getText(), ""));
                    } else if (variable.getText() != null) {
                        completionResultSet.addElement(AutocompleteUtils.buildLookupElement(variable.getText(), ""));
                    }
                }
            }
        }
    }

    /**
     * Adds the remaining dialog keys to the autocomplete result set, unless the character at the position is one of
     * the reserved prefix characters
     * @param completionParameters Parameters used to get info about the node
     * @param completionResultSet Result set to add the keys to
     * @param currentNode Current node to work with
     */
    private void addKeysCompletion(CompletionParameters completionParameters,
                                   @NotNull CompletionResultSet completionResultSet,
                                   ASTNode currentNode) {
        // The range covers the one character at the start offset of the element at the caret,
        // clamped to the document length. At the very end of the text it is empty, so nothing
        // counts as reserved and the keys are offered.
        int offset = completionParameters.getPosition().getNode().getStartOffset();

        // Get the previous character. It's used to determine if the key should be allowed in the autocomplete
        TextRange range = new TextRange(offset, Math.min(offset + 1, completionParameters.getEditor().getDocument().getTextLength()));
        String charBefore = completionParameters.getEditor().getDocument().getText(range);
        // '#' suppresses the keys here but is not one of the characters that open the popup in
        // invokeAutoPopup.
        boolean prevCharIsReserved = charBefore.equals("$") ||
                charBefore.equals("^") ||
                charBefore.equals("%") ||
                charBefore.equals("~") ||
                charBefore.equals("#");

        // Don't show the keys if the carrot, dollar sign, tilde, etc are before the unicode text
        if (prevCharIsReserved) {
            return;
        }

        for (String key : DialogGroupType.keyTypes) {
            completionResultSet.addElement(AutocompleteUtils.buildLookupElement(key, ""));
        }
    }

    @Nullable
    @Override
    public String handleEmptyLookup(@NotNull CompletionParameters parameters, Editor editor) {
        // This message is shown when no contributor produced any item.
        return "No autocomplete available";
    }

    @Override
    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        // Only delegates, so the provider registered in the constructor is what runs.
        super.fillCompletionVariants(parameters, result);
    }

    /**
     * Always triggers the autocomplete popup when one of the prefix characters ^, $, % or ~ is typed; any other
     * character falls back to the default behaviour.
     * @param position  Current PSI element to work with
     * @param typeChar  Key that was typed
     * @return          True if the popup should be shown
     */
    @Override
    public boolean invokeAutoPopup(@NotNull PsiElement position, char typeChar) {
        // These four characters open the popup as soon as they are typed, even with no prefix yet.
        switch(typeChar) {
            case '^':
            case '$':
            case '%':
            case '~':
                return true;
            default:
                return super.invokeAutoPopup(position, typeChar);

        }
    }
}
