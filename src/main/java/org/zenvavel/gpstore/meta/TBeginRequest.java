/*
 * Builds a begin body in which the level goes out as its number, so serializable sends 3.
 */
package org.zenvavel.gpstore.meta;

/**
 * Starts a transaction on a database.
 */
public class TBeginRequest extends GpstoreRequest {

    public TBeginRequest(String dbName, IsoLevelEnum level) {
        super("begin");
        put("db_name", dbName);
        put("isolevel", level.value());
    }
}
