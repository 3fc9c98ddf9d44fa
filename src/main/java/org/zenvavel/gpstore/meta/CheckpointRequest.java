/*
 * Builds a checkpoint body that names only the database to write out.
 */
package org.zenvavel.gpstore.meta;

/**
 * Writes a database to the server's disk.
 */
public class CheckpointRequest extends GpstoreRequest {

    public CheckpointRequest(String dbName) {
        super("checkpoint");
        put("db_name", dbName);
    }
}
