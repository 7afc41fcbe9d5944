// Stand-in for libqi-java's com.aldebaran.qi.QiSignalListener: called with the arguments of each emission of a signal.
package com.aldebaran.qi;

@FunctionalInterface
public interface QiSignalListener {

    void onSignalReceived(Object... args);
}
