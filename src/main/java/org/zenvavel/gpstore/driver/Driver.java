/*
 * Hands out sessions, with default or given settings, and is closed when no longer needed.
 */
package org.zenvavel.gpstore.driver;

public interface Driver extends AutoCloseable{

    Session session();

    Session session(SessionConfig config);

    @Override
    void close();

}
