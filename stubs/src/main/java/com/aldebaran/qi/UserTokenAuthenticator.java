// Stand-in for libqi-java's com.aldebaran.qi.UserTokenAuthenticator: the user and token a Session sends to the robot
// before anything else; the robot stand-in accepts or refuses them.
package com.aldebaran.qi;

public class UserTokenAuthenticator {

    final String user;
    final String token;

    public UserTokenAuthenticator(String user, String token) {
        this.user = user;
        this.token = token;
    }
}
