package com.norvemex.robot.sdkplugin.common.util;

import com.norvemex.robot.sdkplugin.model.Dependency;
import com.norvemex.robot.sdkplugin.model.GradleNode;
import com.norvemex.robot.sdkplugin.model.TextBlock;
import com.norvemex.robot.sdkplugin.model.TextBlockType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits the text of a build.gradle file: its blocks are read as {@link GradleNode}s, and comments and strings are
 * inactive blocks, never edited.
 *
 */
public class GradleEditorUtil {

    private static final String DEPENDENCIES_PATH = "/dependencies";
    private static final String REPOSITORIES_PATH = "/allprojects/repositories";
    private static final String IMPLEMENTATION = "implementation";

    /**
     * Comments and strings
     */
    private static final Pattern INACTIVE_PATTERN = Pattern.compile(
            "//[^\\n]*|/\\*.*?\\*/|'(?:\\\\.|[^'\\\\\\n])*'|\"(?:\\\\.|[^\"\\\\\\n])*\"", Pattern.DOTALL);

    /**
     * A block that starts a line: indent, key and opening brace
     */
    private static final Pattern NODE_PATTERN = Pattern.compile("(?m)^([ \\t]*)(\\w+)[ \\t]*\\{");

    private GradleEditorUtil() {
    }

    /**
     * Adds a Maven repository to allprojects/repositories, unless its URL is there already.
     *
     * @param gradleContent text of the project build.gradle
     * @param mavenUrl      URL of the repository
     * @return the edited text
     */
    public static String addMavenUrl(String gradleContent, String mavenUrl) {
        String maven = "maven { url '" + mavenUrl + "' }";
        List<TextBlock> inactiveBlocks = findInactiveBlocks(gradleContent);
        GradleNode repositories = findNode(gradleContent, inactiveBlocks, REPOSITORIES_PATH);
        if (repositories == null) {
            return appendBlock(gradleContent, "allprojects {\n\trepositories {\n\t\t" + maven + "\n\t}\n}");
        }
        if (repositories.contains("url\\s*=?\\s*['\"]" + Pattern.quote(mavenUrl) + "['\"]")) {
            return gradleContent;
        }
        repositories.addNode(maven);
        return replaceNode(gradleContent, repositories);
    }

    /**
     * Adds an implementation dependency; a dependency of the same name gets the version instead.
     *
     * @param gradleContent text of the module build.gradle
     * @param dependency    dependency to add
     * @return the edited text
     */
    public static String addDependency(String gradleContent, Dependency dependency) {
        String notation = IMPLEMENTATION + " '" + dependency + "'";
        List<TextBlock> inactiveBlocks = findInactiveBlocks(gradleContent);
        GradleNode dependencies = findNode(gradleContent, inactiveBlocks, DEPENDENCIES_PATH);
        if (dependencies == null) {
            return appendBlock(gradleContent, "dependencies {\n\t" + notation + "\n}");
        }
        String sameName = "(?m)^([ \\t]*\\w+[ \\t(]*['\"])" + Pattern.quote(dependency.getName()) + ":[^'\"\\n]*(['\"])";
        if (!dependencies.replace(sameName, "$1" + Matcher.quoteReplacement(dependency.toString()) + "$2", inactiveBlocks)) {
            dependencies.addNode(notation);
        }
        return replaceNode(gradleContent, dependencies);
    }

    /**
     * Removes the lines that declare a dependency of the same name, whatever their version.
     *
     * @param gradleContent text of the module build.gradle
     * @param dependency    dependency to remove
     * @return the edited text
     */
    public static String removeDependency(String gradleContent, Dependency dependency) {
        List<TextBlock> inactiveBlocks = findInactiveBlocks(gradleContent);
        GradleNode dependencies = findNode(gradleContent, inactiveBlocks, DEPENDENCIES_PATH);
        String line = "(?m)^[ \\t]*\\w+[ \\t(]*['\"]" + Pattern.quote(dependency.getName()) + ":[^'\"\\n]*['\"][ \\t)]*\\r?\\n";
        if (dependencies == null || !dependencies.replace(line, "", inactiveBlocks)) {
            return gradleContent;
        }
        return replaceNode(gradleContent, dependencies);
    }

    /**
     * @param absoluteIndex  index in the gradle content
     * @param inactiveBlocks comments and strings of the content
     * @return true if the index is in none of the inactive blocks
     */
    public static boolean isIndexActive(int absoluteIndex, List<TextBlock> inactiveBlocks) {
        for (TextBlock block : inactiveBlocks) {
            if (block.intersect(absoluteIndex, absoluteIndex)) {
                return false;
            }
        }
        return true;
    }

    private static List<TextBlock> findInactiveBlocks(String gradleContent) {
        List<TextBlock> blocks = new ArrayList<>();
        Matcher matcher = INACTIVE_PATTERN.matcher(gradleContent);
        while (matcher.find()) {
            TextBlockType type = matcher.group().startsWith("/") ? TextBlockType.COMMENT : TextBlockType.STRING;
            blocks.add(new TextBlock(matcher.start(), matcher.end() - 1, matcher.group(), type));
        }
        return blocks;
    }

    /**
     * @return the first block of that path, or null
     */
    private static GradleNode findNode(String gradleContent, List<TextBlock> inactiveBlocks, String path) {
        List<GradleNode> nodes = new ArrayList<>();
        Matcher matcher = NODE_PATTERN.matcher(gradleContent);
        while (matcher.find()) {
            int start = matcher.start(2);
            int end = findClosingBrace(gradleContent, matcher.end() - 1, inactiveBlocks);
            if (!isIndexActive(start, inactiveBlocks) || end < 0) {
                continue;
            }
            GradleNode node = new GradleNode(matcher.group(2), start, end, gradleContent.substring(start, end + 1));
            node.setIndentSpace(matcher.group(1));
            for (int i = nodes.size() - 1; i >= 0 && !node.hasParent(); i--) {
                if (nodes.get(i).getEndIndexAbsolute() > end) {
                    node.setParent(nodes.get(i));
                }
            }
            if (node.getPath().equals(path)) {
                return node;
            }
            nodes.add(node);
        }
        return null;
    }

    /**
     * @return index of the brace that closes the one at openIndex, or -1
     */
    private static int findClosingBrace(String gradleContent, int openIndex, List<TextBlock> inactiveBlocks) {
        int depth = 0;
        for (int i = openIndex; i < gradleContent.length(); i++) {
            char c = gradleContent.charAt(i);
            if ((c == '{' || c == '}') && isIndexActive(i, inactiveBlocks)) {
                depth += c == '{' ? 1 : -1;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static String replaceNode(String gradleContent, GradleNode node) {
        return gradleContent.substring(0, node.getStartIndexAbsolute()) + node.getContent()
                + gradleContent.substring(node.getEndIndexAbsolute() + 1);
    }

    private static String appendBlock(String gradleContent, String block) {
        String separator = gradleContent.isEmpty() ? "" : gradleContent.endsWith("\n") ? "\n" : "\n\n";
        return gradleContent + separator + block + "\n";
    }
}
