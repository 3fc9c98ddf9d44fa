/*
 * Runs one database through its whole life against a server. A driver built from the URL and
 * account in the arguments opens a session on database example, which builds it from the file,
 * loads it and queries it. It then inserts a triple inside a transaction, commits, queries again,
 * reports the triple count and drops the database. Each step prints its status code, its message
 * and any rows, and try-with-resources closes the session before the driver.
 */
package org.zenvavel.gpstore.example;

import java.io.File;

import org.zenvavel.gpstore.MonitorResult;
import org.zenvavel.gpstore.Result;
import org.zenvavel.gpstore.driver.Driver;
import org.zenvavel.gpstore.driver.GpstoreDatabase;
import org.zenvavel.gpstore.driver.Session;
import org.zenvavel.gpstore.driver.SessionConfig;
import org.zenvavel.gpstore.driver.Transaction;
import org.zenvavel.gpstore.driver.internal.InternalAuthToken;

/**
 * A caller's part: builds a database from an N-Triples file, queries it, changes it in a
 * transaction, monitors and drops it. Arguments: server url, username, password, file.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // ORDER BY keeps the rows in name order, so the two printed selects can be compared row by
        // row.
        String select = "SELECT ?s ?name WHERE { ?s <http://xmlns.com/foaf/0.1/name> ?name } ORDER BY ?name";
        try (Driver driver = GpstoreDatabase.Driver(args[0], new InternalAuthToken(args[1], args[2]));
             Session session = driver.session(new SessionConfig("example"))) {
            // hutool resolves a relative path against the classpath, so the file goes by its absolute path.
            print("build", session.build(new File(args[3]).getAbsolutePath()));
            print("load", session.load());
            print("select", session.run(select));
            Transaction transaction = session.beginTransaction();
            print("insert", transaction.run("INSERT DATA { <http://example.org/carol> "
                    + "<http://xmlns.com/foaf/0.1/name> \"Carol\" }"));
            // The commit comes before the second select, so only that select's rows include Carol.
            print("commit", transaction.commit());
            print("select", session.run(select));
            MonitorResult monitor = session.monitor();
            System.out.println("monitor: " + monitor.getDatabase() + " has " + monitor.getTripleNum() + " triples");
            print("drop", session.drop());
        }
    }

    private static void print(String step, Result result) {
        System.out.println(step + ": " + result.getStatusCode() + " " + result.statusMsg()
                + (result.rows().isEmpty() ? "" : " " + result.rows()));
    }
}
