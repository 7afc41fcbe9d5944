// Stand-in for the IntelliJ Platform's ProgressIndicator: the text, fraction and cancelled state of a running task.
package com.intellij.openapi.progress;

public class ProgressIndicator {

    private volatile String text;
    private volatile double fraction;
    private volatile boolean indeterminate;
    private volatile boolean canceled;

    public String getText() {
        return text;
    }

    /**
     * Unlike the platform's indicator, this one also prints each text to standard output.
     */
    public void setText(String text) {
        this.text = text;
        System.out.println("Progress: " + text);
    }

    public double getFraction() {
        return fraction;
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
    }

    /**
     * Kept, but the platform's isIndeterminate getter is absent here.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void checkCanceled() {
        if (canceled) {
            throw new ProcessCanceledException();
        }
    }
}
