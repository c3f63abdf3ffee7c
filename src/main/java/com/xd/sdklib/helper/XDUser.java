/*
 * Holds the current account in one static slot: null means logged out, setUser replaces it, and
 * hasLoggedin only tests for null.
 */
package com.xd.sdklib.helper;

public class XDUser {

    private static XDUser user;
    public final String name;
    public final String token;
    /**
     * Exposed only through isGuester.
     */
    private final boolean guest;

    public XDUser(String name, String token, boolean guest) {
        this.name = name;
        this.token = token;
        this.guest = guest;
    }

    public static boolean hasLoggedin() {
        return user != null;
    }

    public static XDUser getUser() {
        return user;
    }

    public static void setUser(XDUser loggedIn) {
        user = loggedIn;
    }

    public boolean isGuester() {
        return guest;
    }
}
