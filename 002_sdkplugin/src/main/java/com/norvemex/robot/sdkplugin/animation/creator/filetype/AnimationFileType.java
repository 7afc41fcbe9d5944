/*
 * Describes two text file types to the IDE, for animations and for trajectories, as the two shared
 * constants ANIMATION and TRAJECTORY. The private constructor allows no others, and each getter
 * returns the value given at construction.
 */
package com.norvemex.robot.sdkplugin.animation.creator.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Icons;

import javax.swing.Icon;

/**
 * The file types of the robot's animations (.qianim) and trajectories (.pmt): XML texts shown with their icons.
 *
 */
public class AnimationFileType implements FileType {

    public static final AnimationFileType ANIMATION = new AnimationFileType(Const.FILE_TYPE_ANIM_FILE, "Robot animation",
            Const.QIANIM, Icons.ANIMATION_CREATOR_ANIMATION_FILE_TYPE);
    public static final AnimationFileType TRAJECTORY = new AnimationFileType(Const.FILE_TYPE_PMT_FILE, "Robot trajectory",
            Const.PMT, Icons.ANIMATION_CREATOR_TRAJECTORY_FILE_TYPE);

    private final String name;
    private final String description;
    private final String extension;
    private final Icon icon;

    /**
     * Name, description and extension come from the constants, while the icon sets how the IDE
     * shows each file.
     */
    private AnimationFileType(String name, String description, String extension, Icon icon) {
        this.name = name;
        this.description = description;
        this.extension = extension;
        this.icon = icon;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDefaultExtension() {
        return extension;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    /**
     * Both types report themselves as not binary, so the IDE treats their content as text.
     */
    @Override
    public boolean isBinary() {
        return false;
    }
}
