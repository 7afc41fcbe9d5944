/*
 * Checks that an action behind the terms-of-service check runs its work only once
 * TermDialog.accept has recorded the terms as accepted. The IDE config path is pointed at a
 * temporary folder first, so acceptance starts unset and is not read from or written to a real
 * configuration. An anonymous subclass counts calls of performAction.
 */
package com.norvemex.robot.sdkplugin.common.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.common.util.term.components.TermDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

public class CheckTermOfServiceActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void performsTheActionOnlyOnceTheTermsAreAccepted() throws Exception {
        // Must be set before any terms check, so acceptance starts unset in the empty folder.
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        AtomicInteger performed = new AtomicInteger();
        CheckTermOfServiceAction action = new CheckTermOfServiceAction() {
            @Override
            protected void performAction(AnActionEvent e) {
                performed.incrementAndGet();
            }
        };

        // headless, the terms dialog cannot be shown, so they are not accepted
        action.actionPerformed(null);
        assertEquals(0, performed.get());

        // Accepts the terms directly without the dialog; after this, actionPerformed must reach
        // performAction exactly once.
        TermDialog.accept();
        action.actionPerformed(null);
        assertEquals(1, performed.get());
    }
}
