package org.zenvavel.gpstore;

/**
 * Reply to login and connect: status code 0 when the account is right.
 */
public class ConnectResult extends Result {
}
