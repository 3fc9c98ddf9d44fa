/*
 * Binds a server transaction id and database name to the session that opened it, and sends each
 * query, commit and rollback through that session's send, which adds credentials. Close sends
 * nothing; only commit and rollback send a request that ends the transaction.
 */
package org.zenvavel.gpstore.driver.internal;

import org.zenvavel.gpstore.Result;
import org.zenvavel.gpstore.driver.Transaction;
import org.zenvavel.gpstore.meta.TCommitRequest;
import org.zenvavel.gpstore.meta.TQueryRequest;
import org.zenvavel.gpstore.meta.TRollbackRequest;

public class InternalTransaction implements Transaction {
    private final String tid;

    private final String db_name;

    private final InternalSession session;

    public InternalTransaction(String tid, String db_name, InternalSession session) {
        this.tid = tid;
        this.db_name = db_name;
        this.session = session;
    }

    @Override
    public Result run(String sparql) {
        TQueryRequest request = new TQueryRequest(this.tid, this.db_name, sparql);
        return session.send(request);
    }

    /**
     * Sends statements in order and stops at the first failed result, returning it; otherwise it
     * returns the last result, or null when no statements are given. For three statements where
     * the second fails, the third is never sent.
     */
    @Override
    public Result batchRun(String... sparqls) {
        Result result = null;
        for (String sparql : sparqls) {
            TQueryRequest request = new TQueryRequest(this.tid, this.db_name, sparql);
            result = session.send(request);
            if (!result.success()) {
                break;
            }
        }
        return result;
    }

    @Override
    public Result commit() {
        TCommitRequest request = new TCommitRequest(this.tid, this.db_name);
        return session.send(request);
    }

    @Override
    public Result rollback() {
        TRollbackRequest request = new TRollbackRequest(this.tid, this.db_name);
        return session.send(request);
    }

    @Override
    public void close() {

    }
}
