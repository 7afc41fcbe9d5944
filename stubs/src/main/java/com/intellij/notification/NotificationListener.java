// Stand-in for the IntelliJ Platform's NotificationListener: called when a link of a notification is activated.
package com.intellij.notification;

import com.intellij.ide.BrowserUtil;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {

    void hyperlinkUpdate(Notification notification, HyperlinkEvent event);

    /** Opens the activated link in the browser. */
    class UrlOpeningListener implements NotificationListener {

        private final boolean expireNotification;

        public UrlOpeningListener(boolean expireNotification) {
            this.expireNotification = expireNotification;
        }

        @Override
        public void hyperlinkUpdate(Notification notification, HyperlinkEvent event) {
            // Acts on every event type, unlike IntelliJ's ACTIVATED-only check.
            BrowserUtil.browse(event.getDescription());
            if (expireNotification) {
                notification.expire();
            }
        }
    }
}
