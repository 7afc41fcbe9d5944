/*
 * Runs completion in a loaded IDE through its "complete" command and reads the printed
 * suggestions, one per line. The topic defines a concept, a function, variables and a tag. Its
 * fifth line types a bare ~, ^, $ and %, so each prefix can be completed at a known offset.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.autocomplete;

import com.intellij.idea.Main;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DialogCompletionContributorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void offersConceptsFunctionsVariablesTagsAndKeys() throws Exception {
        File project = folder.newFolder("project");
        String topic = String.join("\n", "topic: ~demo()", "concept:(hello) [hi hey]", "def: ^greet($who) hi $who",
                "u:(~hello) hi $name %start ^greet(you)", "u:(yes) ~ ^ $ %", "pro");
        Files.writeString(new File(project, "demo.top").toPath(), topic);
        Files.writeString(new File(project, "none.top").toPath(), "topic: ~none()\nu:(~");
        Main ide = new Main(project);
        ide.loadPlugin();
        // typed is the offset of "~ ^", so +1 falls just after ~, +3 after ^, +5 after $ and +7
        // after %.
        int typed = topic.indexOf("~ ^");

        assertEquals(List.of("hello"), complete(ide, "demo.top", typed + 1));
        List<String> functions = complete(ide, "demo.top", typed + 3);
        assertTrue(functions.toString(), functions.containsAll(List.of("^greet", "^gotoReactivate", "^nextProposal")));
        assertEquals(List.of("$who", "$name"), complete(ide, "demo.top", typed + 5));
        assertEquals(List.of("%start"), complete(ide, "demo.top", typed + 7));
        // At the end of the file the prefix "pro" is completed to the two keywords that start with
        // it.
        assertEquals(List.of("proposal:", "pronunciation:"), complete(ide, "demo.top", topic.length()));
        // Offset 19 is the end of none.top (14 characters of header, a newline, then "u:(~"), just
        // after ~, in a file that defines no concept.
        assertEquals(List.of("No autocomplete available"), complete(ide, "none.top", 19));
    }

    private static List<String> complete(Main ide, String file, int offset) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ide.execute(new String[]{"complete", file, String.valueOf(offset)});
        } finally {
            System.setOut(out);
        }
        // String.split drops trailing empty strings, so the list holds only the printed
        // suggestions.
        return List.of(printed.toString().split("\n"));
    }
}
