package com.norvemex.robot.sdkplugin.model;

import com.norvemex.robot.sdkplugin.common.util.GradleEditorUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Node in a Gradle file.
 */
public class GradleNode extends TextBlock {

    /**
     * Path separator for getPath() method
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * Node key
     */
    private String key;

    /**
     * Indent space before this node
     */
    private String indentSpace;

    /**
     * Parent node
     */
    private GradleNode parent;

    /**
     * Constructor
     *
     * @param key node key
     * @param startIndexAbsolute absolute start index in the global gradle content
     * @param endIndexAbsolute absolute end index in the global gradle content
     * @param content node content
     */
    public GradleNode(String key, int startIndexAbsolute, int endIndexAbsolute, String content) {
        super(startIndexAbsolute, endIndexAbsolute, content, TextBlockType.GRADLE_NODE);
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIndentSpace() {
        return indentSpace;
    }

    public void setIndentSpace(String identSpace) {
        this.indentSpace = identSpace;
    }

    public GradleNode getParent() {
        return parent;
    }

    public void setParent(GradleNode parent) {
        this.parent = parent;
    }

    public boolean hasParent() {
        return parent != null;
    }

    /**
     * Gets the path of this element from the top of the root
     * @return path of this element from the top of the root
     */
    public String getPath() {
        StringBuilder path = new StringBuilder(PATH_SEPARATOR);
        path.append(key);
        GradleNode node = parent;
        while (node != null) {
            path.insert(0, node.getKey());
            path.insert(0, PATH_SEPARATOR);
            node = node.parent;
        }
        return path.toString();
    }

    /**
     * Adds a node to raw content at last index
     * @param nodeToAdd node to add
     */
    public void addNode(String nodeToAdd){
        // Last non-whitespace index before the final character of this node
        int lastIndex = -1;
        for(int i = content.length() - 2; i >= 0; i--) {
            if(!Character.isWhitespace(content.charAt(i))) {
                lastIndex = i;
                break;
            }
        }

        String subContent = content.substring(0, lastIndex + 1);
        StringBuilder result = new StringBuilder(subContent);
        result.append("\n");
        result.append(this.indentSpace);
        result.append("\t");
        result.append(nodeToAdd);
        result.append(content.substring(lastIndex + 1));


        content = result.toString();

    }

    /**
     * Replace match in content by newValue
     * @param regex regex to find and replace
     * @param newValue value to set
     * @param inactiveBlocks inactive blocks to ignore
     * @return - true if regex has been found and replace, false otherwise
     */
    public boolean replace(String regex, String newValue, List<TextBlock> inactiveBlocks) {

        Matcher matcher = Pattern.compile(regex).matcher(content);
        boolean replaced = false;
        StringBuffer result = new StringBuffer();
        while(matcher.find()) {
            int absoluteStart = getStartIndexAbsolute() + matcher.start();
            if (GradleEditorUtil.isIndexActive(absoluteStart, inactiveBlocks)) {
                matcher.appendReplacement(result, newValue);
                replaced = true;
            }
        }
        if(replaced) {
            matcher.appendTail(result);
            content = result.toString();
        }
        return replaced;
    }

    /**
     * Returns true if regex is contained by this text block
     * @param regex regex to find
     * @return true if regex is contained by this text block
     */
    public boolean contains(String regex) {
        return Pattern.compile(regex).matcher(content).find();
    }
}
