/*
 * Builds a commit body from the transaction id that a begin reply returned and from the database.
 */
package org.zenvavel.gpstore.meta;

/**
 * Makes a transaction's changes the database's data.
 */
public class TCommitRequest extends GpstoreRequest {

    public TCommitRequest(String tid, String dbName) {
        super("commit");
        put("tid", tid).put("db_name", dbName);
    }
}
