/*
 * Builds a tquery body that ties the SPARQL text to a begun transaction by its id.
 */
package org.zenvavel.gpstore.meta;

/**
 * Runs a SPARQL query or update inside a transaction.
 */
public class TQueryRequest extends GpstoreRequest {

    public TQueryRequest(String tid, String dbName, String sparql) {
        super("tquery");
        put("tid", tid).put("db_name", dbName).put("sparql", sparql);
    }
}
