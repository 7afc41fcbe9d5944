// Stand-in for the IntelliJ Platform's Logger: writes to the standard error stream (info and trace only with -Didea.log.debug=true).
package com.intellij.openapi.diagnostic;

public class Logger {

    private final String category;

    private Logger(String category) {
        this.category = category;
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    /**
     * Printed only when idea.log.debug is true, whereas the platform logs info at its default
     * level.
     */
    public void info(String message) {
        if (Boolean.getBoolean("idea.log.debug")) {
            log("INFO", message, null);
        }
    }

    public void trace(Throwable t) {
        if (Boolean.getBoolean("idea.log.debug")) {
            log("TRACE", null, t);
        }
    }

    public void warn(String message) {
        log("WARN", message, null);
    }

    public void warn(Throwable t) {
        log("WARN", null, t);
    }

    /**
     * Only printed to standard error; the platform's error also goes to the IDE's error reporting.
     */
    public void error(String message) {
        log("ERROR", message, null);
    }

    public void error(Throwable t) {
        log("ERROR", null, t);
    }

    public void error(String message, Throwable t) {
        log("ERROR", message, t);
    }

    private void log(String level, String message, Throwable t) {
        System.err.println(level + " - " + category + " - " + (message != null ? message : String.valueOf(t)));
        if (t != null && Boolean.getBoolean("idea.log.debug")) {
            t.printStackTrace();
        }
    }
}
