/*
 * Adds a database name and a triple count to the status that Result carries; they stay null and 0
 * until their setters run.
 */
package org.zenvavel.gpstore;

/**
 * Reply to monitor: the database's name and its triple count.
 */
public class MonitorResult extends Result {

    private String database;

    private long tripleNum;

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public long getTripleNum() {
        return tripleNum;
    }

    public void setTripleNum(long tripleNum) {
        this.tripleNum = tripleNum;
    }
}
