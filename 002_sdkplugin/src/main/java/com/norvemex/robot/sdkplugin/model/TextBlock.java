package com.norvemex.robot.sdkplugin.model;

public class TextBlock {

    /**
     * Absolute start index related of this block in global content file
     */
    private final int startIndexAbsolute;

    /**
     * Absolute end index related of this block in global content file
     */
    private final int endIndexAbsolute;

    /**
     * Content of this block
     */
    protected String content;

    /**
     * Block type
     */
    private final TextBlockType type;

    /**
     * Constructor
     * @param startIndexAbsolute absolute start index in the global gradle content
     * @param endIndexAbsolute absolute end index in the global gradle content
     * @param content text block content
     * @param type block type
     */
    public TextBlock(int startIndexAbsolute, int endIndexAbsolute, String content, TextBlockType type) {
        this.startIndexAbsolute = startIndexAbsolute;
        this.endIndexAbsolute = endIndexAbsolute;
        this.content = content;
        this.type = type;
    }

    /**
     * Returns true is specified indexes are conform to this text block, false otherwise
     * @param startIndex absolute start index
     * @param endIndex absolute end index
     * @return true if specified indexes are conform to this text block, false otherwise
     */
    public boolean intersect(int startIndex, int endIndex) {
        return (startIndex <= endIndexAbsolute && endIndex >= startIndexAbsolute);
    }

    public int getStartIndexAbsolute() {
        return startIndexAbsolute;
    }

    public int getEndIndexAbsolute() {
        return endIndexAbsolute;
    }

    public String getContent() {
        return content;
    }

    public TextBlockType getType() {
        return type;
    }

    @Override
    public String toString() {
        return content;
    }
}
