// Stand-in for the IntelliJ Platform's Presentation: text, description, icon, enabled and visible state of an action.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public class Presentation {

    private String text;
    private String description;
    private Icon icon;
    private boolean enabled = true;
    private boolean visible = true;

    /**
     * Copies only these five fields, and no setter here notifies property listeners as the
     * platform's Presentation does.
     */
    public Presentation clone() {
        Presentation copy = new Presentation();
        copy.text = text;
        copy.description = description;
        copy.icon = icon;
        copy.enabled = enabled;
        copy.visible = visible;
        return copy;
    }

    public String getText() {
        return text;
    }

    /**
     * Stored exactly as given; the platform's setText also takes a mnemonic marker out of the
     * text.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
