// Stand-in for libqi-java's com.aldebaran.qi.QiSignalConnection: a listener connected to a signal of a robot object.
package com.aldebaran.qi;

public class QiSignalConnection {

    private final Future<Long> link;
    private final Session session;

    QiSignalConnection(Session session, Future<Long> link) {
        this.session = session;
        this.link = link;
    }

    /** Stops the listener; the result tells when the robot has dropped the link. */
    public Future<Void> disconnect() {
        return link.thenCompose(f -> f.hasError() ? Future.<Void>of(null) : session.unlink(f.get()));
    }
}
