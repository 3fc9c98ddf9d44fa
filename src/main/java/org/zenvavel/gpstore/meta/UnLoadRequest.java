/*
 * Builds an unload body that carries only the database name.
 */
package org.zenvavel.gpstore.meta;

/**
 * Takes a database out of memory.
 */
public class UnLoadRequest extends GpstoreRequest {

    public UnLoadRequest(String dbName) {
        super("unload");
        put("db_name", dbName);
    }
}
