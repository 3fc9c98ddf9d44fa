/*
 * Pairs each protocol with the scheme and path that form the request URL. All three use plain http
 * and differ only in the path; GRPC, for example, posts to host:port followed by grpc/api.
 */
package org.zenvavel.gpstore.meta;

/**
 * How a session reaches the server: the URL's scheme and the path after host:port. Each path ends
 * in "api", which uploads replace by "file/upload".
 */
public enum GpstoreProtocol {
    GHTTP("http", "api"),
    GRPC("http", "grpc/api"),
    SOCKET("http", "socket/api");

    private final String prefix;

    private final String suffix;

    GpstoreProtocol(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String prefix() {
        return prefix;
    }

    public String suffix() {
        return suffix;
    }
}
