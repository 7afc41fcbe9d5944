/*
 * Defines the three selection states of an SDK tree node and their click cycle: UNCHECKED goes to
 * UPDATE, UPDATE to CHECKED, and CHECKED back to UNCHECKED.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

public enum SdkCheckState {

    UPDATE {
        @Override
        public SdkCheckState nextState() {
            return CHECKED;
        }
    },
    CHECKED {
        @Override
        public SdkCheckState nextState() {
            return UNCHECKED;
        }
    },
    UNCHECKED {
        @Override
        public SdkCheckState nextState() {
            return UPDATE;
        }
    };

    public abstract SdkCheckState nextState();
}
