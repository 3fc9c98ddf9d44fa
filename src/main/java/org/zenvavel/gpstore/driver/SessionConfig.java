/*
 * Immutable per-session settings: a database name that must not be null, a result format
 * defaulting to "json", and a protocol defaulting to GHTTP. The static factories vary only the
 * protocol, and defaultConfig targets the "system" database. InternalSession reads these values
 * when building its address and requests, and it dereferences the protocol, so a config built with
 * a null protocol fails there.
 */
package org.zenvavel.gpstore.driver;

import java.io.Serializable;
import java.util.Objects;

import org.zenvavel.gpstore.log.LogFactory;
import org.zenvavel.gpstore.log.dialect.console.ConsoleLog;
import org.zenvavel.gpstore.log.level.LogLevel;
import org.zenvavel.gpstore.meta.GpstoreProtocol;

public class SessionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Milliseconds as handed to the HTTP client's timeout setters: 60000 is one minute to connect,
     * and the read limit below is ten minutes.
     */
    public static final int MAX_CONNECTION_TIMEOUT = 60000;

    public static final int MAX_READ_TIMEOUT = 600000;

    private final String database;

    private final String format;

    private final GpstoreProtocol protocol;

    public SessionConfig(String database) {
        this(database, "json");
    }

    public SessionConfig(String database, String format) {
        this(database, format, GpstoreProtocol.GHTTP);
    }

    public SessionConfig(String database, GpstoreProtocol protocol) {
        this(database, "json", protocol);
    }

    public SessionConfig(String database, String format, GpstoreProtocol protocol) {
        this.database = Objects.requireNonNull(database, "database not null");
        this.format = format;
        this.protocol = protocol;
    }

    public static SessionConfig defaultConfig() {
        return new SessionConfig("system");
    }

    public static SessionConfig withGhttp(String database) {
        return new SessionConfig(database, GpstoreProtocol.GHTTP);
    }

    public static SessionConfig withGrpc(String database) {
        return new SessionConfig(database, GpstoreProtocol.GRPC);
    }

    public static SessionConfig withSocket(String database) {
        return new SessionConfig(database, GpstoreProtocol.SOCKET);
    }

    public String database() {
        return database;
    }

    public String format() {
        return format;
    }

    public GpstoreProtocol protocol() {
        return protocol;
    }

    /**
     * Changes the level of the console log as a whole rather than of this config, so it affects
     * every session; the config itself keeps no level.
     */
    public void setLogLevel(LogLevel level) {
        ConsoleLog.setLevel(level);
        LogFactory.get(SessionConfig.class).info("set console log level {}", level);
    }
}
