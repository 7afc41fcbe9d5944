// Stand-in for the IntelliJ Platform's JBColor: a color of the light theme (the one the stand-in shows).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {

    public static final JBColor black = new JBColor(Color.black);
    public static final JBColor lightGray = new JBColor(Color.lightGray);

    private JBColor(Color color) {
        super(color.getRGB());
    }
}
