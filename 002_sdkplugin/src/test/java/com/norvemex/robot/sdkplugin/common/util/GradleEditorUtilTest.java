/*
 * Pins down the text edits GradleEditorUtil makes to Gradle build files: adding and removing an
 * implementation line in the dependencies block, and adding a maven repository URL under
 * allprojects. Every case compares whole strings, so the indentation and line breaks the editor
 * inserts are part of what is tested.
 */
package com.norvemex.robot.sdkplugin.common.util;

import com.norvemex.robot.sdkplugin.model.Dependency;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GradleEditorUtilTest {

    private static final Dependency QISDK = new Dependency("com.norvemex.pepper:qisdk", "1.7.5");
    /**
     * The commented-out block holds a stray closing brace and an older qisdk line, so an edit that
     * matched text inside the comment would show up in the results.
     */
    private static final String MODULE = "android {\n    defaultConfig {\n    }\n}\n\n"
            + "dependencies {\n    /* }\n    implementation 'com.norvemex.pepper:qisdk:0.1'\n    */\n"
            + "    implementation 'androidx.appcompat:appcompat:1.1.0'\n}\n";

    @Test
    public void addsAndRemovesInTheDependenciesBlockOnly() {
        String added = GradleEditorUtil.addDependency(MODULE, QISDK);

        // The new line goes after the last real dependency, indented with a tab, and the commented
        // line is left untouched.
        assertEquals(MODULE.replace("1.1.0'\n", "1.1.0'\n\timplementation 'com.norvemex.pepper:qisdk:1.7.5'\n"), added);
        // Removal matches by name whatever the version, and removing from a file that lacks the
        // line changes nothing.
        assertEquals(MODULE, GradleEditorUtil.removeDependency(added, new Dependency(QISDK.getName(), "1.5.3")));
        assertEquals(MODULE, GradleEditorUtil.removeDependency(MODULE, QISDK));
    }

    @Test
    public void aDependencyAlreadyPresentIsNotAddedTwice() {
        String added = GradleEditorUtil.addDependency(MODULE, QISDK);

        assertEquals(added, GradleEditorUtil.addDependency(added, QISDK));
        // A different version replaces the existing line, while qisdk-design, which shares the
        // qisdk prefix, is added as a line of its own.
        assertEquals(added.replace("1.7.5", "1.5.3"), GradleEditorUtil.addDependency(added, new Dependency(QISDK.getName(), "1.5.3")));
        assertEquals(added, GradleEditorUtil.addDependency(added, new Dependency("com.norvemex.pepper:qisdk-design", "1.7.5"))
                .replace("\n\timplementation 'com.norvemex.pepper:qisdk-design:1.7.5'", ""));
    }

    @Test
    public void withoutDependenciesBlockOneIsAppended() {
        String gradle = "apply plugin: 'com.android.application'\n";

        // Without a dependencies block, one is appended after a blank line; removing from such a
        // file leaves it unchanged.
        assertEquals(gradle + "\ndependencies {\n\timplementation 'com.norvemex.pepper:qisdk:1.7.5'\n}\n",
                GradleEditorUtil.addDependency(gradle, QISDK));
        assertEquals(gradle, GradleEditorUtil.removeDependency(gradle, QISDK));
    }

    @Test
    public void theMavenUrlGoesOnceIntoAllprojectsRepositories() {
        String url = "http://127.0.0.1:8123/sdk/maven";
        String root = "buildscript {\n    repositories {\n        google()\n    }\n}\n\n"
                + "allprojects {\n    repositories {\n        google()\n    }\n}\n";
        String expected = "buildscript {\n    repositories {\n        google()\n    }\n}\n\n"
                + "allprojects {\n    repositories {\n        google()\n    \tmaven { url '" + url + "' }\n    }\n}\n";

        // Only the allprojects repositories receive the URL, not the buildscript ones, and adding
        // it a second time makes no change.
        String added = GradleEditorUtil.addMavenUrl(root, url);

        assertEquals(expected, added);
        assertEquals(added, GradleEditorUtil.addMavenUrl(added, url));
        // Without an allprojects block, a whole tab-indented block is appended.
        assertEquals("plugins {\n}\n\nallprojects {\n\trepositories {\n\t\tmaven { url '" + url + "' }\n\t}\n}\n",
                GradleEditorUtil.addMavenUrl("plugins {\n}\n", url));
    }
}
