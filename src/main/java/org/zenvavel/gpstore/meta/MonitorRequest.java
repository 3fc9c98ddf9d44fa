/*
 * Builds a monitor body naming the one database whose figures are wanted.
 */
package org.zenvavel.gpstore.meta;

/**
 * Asks for a database's name and triple count.
 */
public class MonitorRequest extends GpstoreRequest {

    public MonitorRequest(String dbName) {
        super("monitor");
        put("db_name", dbName);
    }
}
