/*
 * Builds a batchInsert body naming the target database and the path of an RDF file on the server.
 */
package org.zenvavel.gpstore.meta;

/**
 * Adds the triples of an RDF file on the server to a database.
 */
public class BatchInsertRequest extends GpstoreRequest {

    public BatchInsertRequest(String dbName, String file) {
        super("batchInsert");
        put("db_name", dbName);
        put("file", file);
    }
}
