/*
 * Builds a login body of operation, username and password and nothing else.
 */
package org.zenvavel.gpstore.meta;

/**
 * Checks the account.
 */
public class LoginRequest extends GpstoreRequest {

    public LoginRequest(String username, String password) {
        super("login");
        initAuth(username, password);
    }
}
