// Stand-in for libqi-java's com.aldebaran.qi.AnyObject: an object on the robot (a service or an object a call returned),
// reached through the Session that got it.
package com.aldebaran.qi;

import java.util.Arrays;

public class AnyObject {

    final Session session;
    final long id;

    AnyObject(Session session, long id) {
        this.session = session;
        this.id = id;
    }

    /** Calls a method of the object on the robot; the result is the method's value or the robot's error. */
    public <T> Future<T> call(String method, Object... args) {
        return session.request(Session.message("obj", id, "call", method, "args", Arrays.asList(args)));
    }

    /** Connects the listener to a signal of the object, e.g. "signal" of an ALMemory subscriber. */
    public QiSignalConnection connect(String signalName, QiSignalListener listener) {
        return session.link(id, signalName, listener);
    }

    @Override
    public String toString() {
        return "AnyObject#" + id;
    }
}
