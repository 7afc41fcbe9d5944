/*
 * Wraps one command argument; toString masks a hidden value as four asterisks, while getValue
 * always returns the real text.
 */
package com.norvemex.robot.sdkplugin.common.process;

public class ProcessParameter {

    private String value;
    private boolean hide;

    public ProcessParameter(String value) {
        this(value, false);
    }

    public ProcessParameter(String value, boolean hide) {
        this.value = value;
        this.hide = hide;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return hide ? "****" : value;
    }
}
