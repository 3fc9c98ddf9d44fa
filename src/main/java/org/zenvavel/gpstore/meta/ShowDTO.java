/*
 * Plain bean for one entry of a show reply, with a getter and a setter per field; both fields are
 * null until set.
 */
package org.zenvavel.gpstore.meta;

/**
 * One database of a show reply and its status, "loaded" or "unloaded".
 */
public class ShowDTO {

    private String database;

    private String status;

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
