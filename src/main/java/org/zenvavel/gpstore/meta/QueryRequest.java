/*
 * Builds a query body whose keys follow in this order: database, result format, SPARQL text.
 */
package org.zenvavel.gpstore.meta;

/**
 * Runs a SPARQL query or update on a loaded database.
 */
public class QueryRequest extends GpstoreRequest {

    public QueryRequest(String dbName, String format, String sparql) {
        super("query");
        put("db_name", dbName).put("format", format).put("sparql", sparql);
    }
}
