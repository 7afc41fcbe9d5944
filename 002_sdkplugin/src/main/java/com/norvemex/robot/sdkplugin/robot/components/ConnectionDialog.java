package com.norvemex.robot.sdkplugin.robot.components;

import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ConnectionDialog extends ClosableDialog {
    /**
     * Get robot icon from resources
     *
     * @return icon
     */
    protected ImageIcon getRobotIcon() {
        return new ImageIcon(getClass().getResource("/icons/common/robot_network_96.png"));
    }

    /**
     * Get tablet icon from resources
     *
     * @return tablet icon
     */
    protected ImageIcon getTabletIcon() {
        return new ImageIcon(getClass().getResource("/icons/common/pepper_tablet_96.png"));
    }

    /**
     * Resize icon to the given width and height
     * @param icon original icon
     * @param width to resize
     * @param height to resize
     * @return resized icon
     */
    protected ImageIcon resizeIcon(ImageIcon icon, int width, int height) {
        Image img = icon.getImage();
        Image resizedImage = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);

        return new ImageIcon(resizedImage);
    }

    /**
     * Set size of dialog, set center position and display
     *
     * @return dialog
     */
    protected ConnectionDialog displayDialog() {
        pack();
        setLocationRelativeTo(null);
		setVisible(true);

        return this;
	}
}
