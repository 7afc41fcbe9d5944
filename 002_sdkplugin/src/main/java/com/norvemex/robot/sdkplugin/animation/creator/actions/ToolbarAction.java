/*
 * Base for toolbar actions that act as on/off switches and keep every Presentation the platform
 * hands them in step. Each update records any Presentation not seen before. The very first one
 * triggers init() once, and later ones copy enabled state, icon, text and description from the
 * first recorded one. Subclasses change the recorded presentations through the protected setters.
 * The getters read the first recorded Presentation, or the template presentation if none is
 * recorded yet. The switch flag starts on; setSwitchOn fires the subclass callbacks, while
 * switchOnOff only flips the flag.
 */
package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.norvemex.robot.sdkplugin.common.actions.CheckTermOfServiceAction;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ToolbarAction extends CheckTermOfServiceAction {
    /**
     * True until the first update; getAndSet clears it atomically, so init() runs at most once
     * even if two updates overlap.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(true);
    private final AtomicBoolean switchOn = new AtomicBoolean(true);
    /**
     * A concurrent queue lets the setters iterate while update adds entries without a
     * ConcurrentModificationException; the head is the first Presentation ever recorded.
     */
    private final Queue<Presentation> presentations = new ConcurrentLinkedQueue<>();

    protected RobotConnectionManager connectionManager = RobotConnectionManager.getInstance();

    protected abstract void init();
    protected abstract void onSwitchOn();
    protected abstract void onSwitchOff();

    public void update(@NotNull AnActionEvent e) {
        // A null event throws IllegalArgumentException naming parameter e before any state
        // changes.
        if (e == null) {
            reportNull(0);
        }

        super.update(e);
        Presentation presentation = e.getPresentation();
        // Each distinct Presentation is recorded once; later updates for one already recorded
        // change nothing here.
        if (!this.presentations.contains(presentation)) {
            this.presentations.add(presentation);
            if (this.initializing.getAndSet(false)) {
                init();
            }
            else {
                // The head of the queue is the Presentation recorded when init() ran, so new
                // places start with the state the subclass gave the first one.
                Presentation original = this.presentations.peek();
                if (original != null) {
                    presentation.setEnabled(original.isEnabled());
                    presentation.setIcon(original.getIcon());
                    presentation.setText(original.getText());
                    presentation.setDescription(original.getDescription());
                }
            }
        }
    }

    /**
     * Is this switched on.
     * 
     */
    public boolean isSwitchOn() {
        return this.switchOn.get();
    }

    /**
     * Set the state of this switch.
     * 
     * @param switchOn The state of this switch that you want to set.
     */
    protected void setSwitchOn(boolean switchOn) {
        this.switchOn.set(switchOn);
        if (switchOn)
            onSwitchOn();
        else
            onSwitchOff();
    }

    /**
     * Toggle this switch.
     */
    public void switchOnOff() {
        // Only flips the flag; unlike setSwitchOn it calls neither onSwitchOn nor onSwitchOff.
        this.switchOn.set(!this.switchOn.get());
    }

    protected Icon getIcon() {
        return original().getIcon();
    }

    protected boolean isEnabled() {
        return original().isEnabled();
    }

    protected String getText() {
        return original().getText();
    }

    protected String getDescription() {
        return original().getDescription();
    }

    private Presentation original() {
        Presentation original = this.presentations.peek();
        // Before any update has recorded a Presentation, the template presentation is used, so the
        // getters still have something to read.
        return original != null ? original : getTemplatePresentation();
    }

    protected void setIcon(Icon icon) {
        // Applies to every recorded Presentation so that they all show the same icon; the enabled,
        // text and description setters below work the same way.
        for (Presentation presentation: this.presentations)
            presentation.setIcon(icon);
    }

    protected void setEnabled(boolean enabled) {
        for (Presentation presentation: this.presentations)
            presentation.setEnabled(enabled);
    }

    protected void setText(String text) {
        for (Presentation presentation: this.presentations)
            presentation.setText(text);
    }

    protected void setDescription(String description) {
        for (Presentation presentation: this.presentations)
            presentation.setDescription(description);
    }

    private static void reportNull(int index) {
        // The index argument is not used; the message always names parameter e of update.
        String format =
                "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        throw new IllegalArgumentException(
                String.format(format, "e", "com/norvemex/robot/sdkplugin/animation/creator/actions/ToolbarAction",
                        "update"));
    }
}
