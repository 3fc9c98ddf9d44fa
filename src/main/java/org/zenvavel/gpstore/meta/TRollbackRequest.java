/*
 * Builds a rollback body naming the transaction id and its database.
 */
package org.zenvavel.gpstore.meta;

/**
 * Drops a transaction's changes.
 */
public class TRollbackRequest extends GpstoreRequest {

    public TRollbackRequest(String tid, String dbName) {
        super("rollback");
        put("tid", tid).put("db_name", dbName);
    }
}
