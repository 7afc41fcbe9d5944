// Stand-in for the IntelliJ Platform's Notification: shown by printing it; the launcher's "click" command activates
// its link as a click in the balloon would.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import javax.swing.event.HyperlinkEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Notification {

    private static final List<Notification> SHOWN = new ArrayList<>();

    private final String groupId;
    private final String title;
    private final String content;
    private final NotificationType type;
    private final NotificationListener listener;

    public Notification(String groupId, String title, String content, NotificationType type, NotificationListener listener) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
        this.type = type;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationType getType() {
        return type;
    }

    public void expire() {
        synchronized (SHOWN) {
            SHOWN.remove(this);
        }
    }

    /**
     * The project is ignored here; IntelliJ shows the notification in that project.
     */
    public void notify(Project project) {
        synchronized (SHOWN) {
            SHOWN.add(this);
            System.out.println("Notification " + SHOWN.size() + " [" + type + "] " + title + ": " + content);
        }
    }

    /** The notifications shown and not expired, in the order they were shown. */
    public static List<Notification> getShown() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }

    /** Activates the first link of the notification's content, as a click on it would. */
    public void clickLink() {
        Matcher link = Pattern.compile("href=['\"]([^'\"]*)['\"]").matcher(content);
        String href = link.find() ? link.group(1) : "";
        URL url = null;
        try {
            url = new URL(href);
        } catch (Exception e) {
            // not an absolute address: the listener reads the description
        }
        if (listener != null) {
            listener.hyperlinkUpdate(this, new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, url, href));
        }
    }
}
