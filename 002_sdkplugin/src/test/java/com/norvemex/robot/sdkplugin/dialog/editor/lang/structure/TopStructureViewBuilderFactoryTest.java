/*
 * Prints the structure view tree of a topic file through the IDE's "structure" command and
 * compares it as text, with two spaces of indent per level. A project is opened and the plugin
 * loaded before each test. The helper writes the file, runs the command and captures System.out.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.structure;

import com.intellij.idea.Main;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class TopStructureViewBuilderFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File project;
    private Main ide;

    @Before
    public void openProject() throws Exception {
        project = folder.newFolder("project");
        ide = new Main(project);
        ide.loadPlugin();
    }

    @Test
    public void showsTheRulesOfATopic() throws Exception {
        String tree = structure("greetings.top", "topic: ~greetings()", "language: enu", "# concepts",
                "concept:(hello) [hi hey]", "u:(~hello) hello $name", "    u1:(how are you) fine",
                "proposal: %ask what is your name?");

        // The concept's answer appears both as its own node and again as that node's child, and
        // the subrule shows only "how" from its input.
        assertEquals(String.join("\n", "greetings.top", "  Concept (hello)", "    [hi hey]", "      [hi hey]",
                "  u:", "    ~hello", "    hello $name", "    SUBRULES", "      u1:", "        how", "        fine",
                "  PROPOSAL", "    %ask what is your name?", ""), tree);
    }

    @Test
    public void showsATreeForBrokenAndEmptyFiles() throws Exception {
        // In the broken file the stray line shows as a node named by its first word, and the
        // unclosed rule keeps only its input.
        assertEquals(String.join("\n", "broken.top", "  u:", "    hello", "  this", "  u:", "    bye", "    see you", ""),
                structure("broken.top", "topic: ~broken()", "u:(hello", "this is not a rule", "u:(bye) see you"));
        // An empty file prints just a blank line, without even the file name.
        assertEquals("\n", structure("empty.top"));
    }

    private String structure(String name, String... lines) throws Exception {
        // The file is written before each command, so one IDE instance serves several files.
        Files.writeString(new File(project, name).toPath(), String.join("\n", lines));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ide.execute(new String[]{"structure", name});
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
