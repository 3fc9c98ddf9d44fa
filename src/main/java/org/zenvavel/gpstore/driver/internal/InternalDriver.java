/*
 * Keeps the server URL and auth token, both required non-null, and creates a fresh InternalSession
 * on every session call, whatever protocol the config names; the no-argument form uses the default
 * config on the "system" database. Close has nothing to release, since sessions are not tracked.
 */
package org.zenvavel.gpstore.driver.internal;

import java.util.Objects;

import org.zenvavel.gpstore.driver.AuthToken;
import org.zenvavel.gpstore.driver.Driver;
import org.zenvavel.gpstore.driver.Session;
import org.zenvavel.gpstore.driver.SessionConfig;

public class InternalDriver implements Driver {

    private final AuthToken authToken;

    private final String url;

    public InternalDriver(String url, AuthToken authToken) {
        this.url = Objects.requireNonNull(url, "url is null");
        this.authToken = Objects.requireNonNull(authToken, "auth token is null");
    }

    @Override
    public Session session() {
        return session(SessionConfig.defaultConfig());
    }

    @Override
    public Session session(SessionConfig config) {
        return new InternalSession(config, url, authToken);
    }

    @Override
    public void close() {

    }
}
