/*
 * Builds a connect body that holds only the operation and the account keys.
 */
package org.zenvavel.gpstore.meta;

/**
 * Opens a connection with the account.
 */
public class ConnectRequest extends GpstoreRequest {

    public ConnectRequest(String username, String password) {
        super("connect");
        initAuth(username, password);
    }
}
