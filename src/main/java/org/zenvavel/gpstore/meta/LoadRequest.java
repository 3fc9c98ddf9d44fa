/*
 * Builds a load body that carries only the database name.
 */
package org.zenvavel.gpstore.meta;

/**
 * Brings a database into memory.
 */
public class LoadRequest extends GpstoreRequest {

    public LoadRequest(String dbName) {
        super("load");
        put("db_name", dbName);
    }
}
