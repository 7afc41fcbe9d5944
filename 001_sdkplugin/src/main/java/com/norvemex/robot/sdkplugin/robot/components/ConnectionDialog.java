package com.norvemex.robot.sdkplugin.robot.components;

import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ConnectionDialog extends ClosableDialog {

    protected ImageIcon getRobotIcon() {
        return new ImageIcon(getClass().getResource("/icons/common/robot_network_96.png"));
    }

    protected ImageIcon getTabletIcon() {
        return new ImageIcon(getClass().getResource("/icons/common/tablet_network_96.png"));
    }

    protected ImageIcon resizeIcon(ImageIcon icon, int width, int height) {
        Image img = icon.getImage();
        Image resizedImg = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        return new ImageIcon(resizedImg);
    }

    protected ConnectionDialog displayDialog() {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        return this;
    }
}
