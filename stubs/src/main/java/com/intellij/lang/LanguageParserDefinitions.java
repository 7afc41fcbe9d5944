// Stand-in for IntelliJ's LanguageParserDefinitions: the parser definition registered for each language.
package com.intellij.lang;

import java.util.HashMap;
import java.util.Map;

public class LanguageParserDefinitions {

    public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

    private final Map<Language, ParserDefinition> definitions = new HashMap<>();

    /**
     * Gives null for a language nothing was added for; unlike the platform, it never falls back to
     * a base language.
     */
    public ParserDefinition forLanguage(Language language) {
        return definitions.get(language);
    }

    public void addExplicitExtension(Language language, ParserDefinition definition) {
        definitions.put(language, definition);
    }
}
