/*
 * Builds a build body holding the new database's name and its source path, which may be empty.
 */
package org.zenvavel.gpstore.meta;

/**
 * Creates a database from an RDF file on the server, or empty for an empty path.
 */
public class BuildRequest extends GpstoreRequest {

    public BuildRequest(String dbName, String dbPath) {
        super("build");
        put("db_name", dbName);
        put("db_path", dbPath);
    }
}
