/*
 * Builds a drop body that carries only the database name.
 */
package org.zenvavel.gpstore.meta;

/**
 * Removes a database.
 */
public class DropRequest extends GpstoreRequest {

    public DropRequest(String dbName) {
        super("drop");
        put("db_name", dbName);
    }
}
