/*
 * Plain holder of a username, password and optional realm, stored as given with no checks;
 * principal and credentials return the first two, which InternalSession attaches to each request
 * it sends.
 */
package org.zenvavel.gpstore.driver.internal;

import org.zenvavel.gpstore.driver.AuthToken;

public class InternalAuthToken implements AuthToken {

    private final String username;

    private final String password;

    private final String realm;

    /**
     * Leaves realm null.
     */
    public InternalAuthToken(String username, String password) {
        this(username, password, null);
    }

    public InternalAuthToken(String username, String password, String realm) {
        this.username = username;
        this.password = password;
        this.realm = realm;
    }

    @Override
    public String principal() {
        return this.username;
    }

    @Override
    public String credentials() {
        return this.password;
    }

    @Override
    public String realm() {
        return this.realm;
    }

}
