package com.norvemex.robot.sdkplugin.model;

/**
 * Types of text block
 */
public enum TextBlockType {
    /** Gradle node */
    GRADLE_NODE,
    /** Comment */
    COMMENT,
    /** Text content */
    STRING
}
