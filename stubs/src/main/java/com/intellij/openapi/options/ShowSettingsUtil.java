// Stand-in for the IntelliJ Platform's ShowSettingsUtil: shows a settings page in a modal dialog (OK, Cancel, Apply).
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class ShowSettingsUtil {

    private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

    /** Class name of each page a plugin registers to the name it registers with it. */
    private final Map<String, String> displayNames = new HashMap<>();

    public static ShowSettingsUtil getInstance() {
        return INSTANCE;
    }

    /** Called by the IDE for each page of plugin.xml (applicationConfigurable). */
    public void registerConfigurable(String className, String displayName) {
        displayNames.put(className, displayName);
    }

    /**
     * Creates the page, resets it from the stored values and shows it until OK (applies if modified), Cancel or the
     * window is closed; Apply applies and keeps it open. Call on the event thread.
     */
    public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
        T configurable;
        try {
            configurable = configurableClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String name = displayNames.getOrDefault(configurableClass.getName(), configurable.getDisplayName());
        JDialog dialog = new JDialog((Frame) null, name == null ? "Settings" : "Settings - " + name, true);
        JComponent component = configurable.createComponent();
        configurable.reset();

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (configurable.isModified()) {
                apply(configurable, name);
            }
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> apply(configurable, name));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(apply);

        dialog.getContentPane().add(component, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.getRootPane().registerKeyboardAction(e -> dialog.dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        configurable.disposeUIResources();
    }

    private static void apply(Configurable configurable, String name) {
        configurable.apply();
        System.out.println("Settings applied: " + name);
    }
}
