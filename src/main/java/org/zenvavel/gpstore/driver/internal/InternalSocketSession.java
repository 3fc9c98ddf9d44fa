/*
 * Session whose constructor keeps the config and auth token and ignores the URL; no method
 * contacts a server. Each method returning a Result, Transaction, MonitorResult or ConnectResult
 * returns null, checkExist and checkLoaded return false, and close does nothing. InternalDriver
 * creates InternalSession rather than this class for every protocol, so sessions obtained from a
 * driver are InternalSession even when the config names the socket protocol.
 */
package org.zenvavel.gpstore.driver.internal;

import org.zenvavel.gpstore.ConnectResult;
import org.zenvavel.gpstore.MonitorResult;
import org.zenvavel.gpstore.Result;
import org.zenvavel.gpstore.driver.AuthToken;
import org.zenvavel.gpstore.driver.Session;
import org.zenvavel.gpstore.driver.SessionConfig;
import org.zenvavel.gpstore.driver.Transaction;
import org.zenvavel.gpstore.meta.IsoLevelEnum;

public class InternalSocketSession implements Session {

    private final SessionConfig config;

    private final AuthToken authToken;

    /**
     * The url parameter is neither stored nor used.
     */
    public InternalSocketSession(SessionConfig config, String url, AuthToken authToken) {
        this.config = config;
        this.authToken = authToken;
    }

    @Override
    public Result run(String sparql) {
        return null;
    }

    /**
     * Unlike InternalSession.close, this declares a checked Exception, so callers holding this
     * type must handle it.
     */
    @Override
    public void close() throws Exception {

    }

    @Override
    public Transaction beginTransaction() {
        return null;
    }

    @Override
    public Transaction beginTransaction(IsoLevelEnum level) {
        return null;
    }

    @Override
    public Result load() {
        return null;
    }

    @Override
    public Result unload() {
        return null;
    }

    @Override
    public Result build(String filePath) {
        return null;
    }

    @Override
    public Result buildEmpty() {
        return null;
    }

    @Override
    public Result drop() {
        return null;
    }

    @Override
    public MonitorResult monitor() {
        return null;
    }

    @Override
    public ConnectResult login() {
        return null;
    }

    @Override
    public ConnectResult connect() {
        return null;
    }

    @Override
    public Result batchInsert(String filePath) {
        return null;
    }

    @Override
    public Result checkpoint() {
        return null;
    }

    @Override
    public boolean checkExist() {
        return false;
    }

    @Override
    public boolean checkLoaded() {
        return false;
    }

    @Override
    public Result send(String data) {
        return null;
    }

}
