/*
 * Describes the username, password and realm a driver sends to the server.
 */
package org.zenvavel.gpstore.driver;

public interface AuthToken {

    String principal();

    String credentials();

    String realm();
}
