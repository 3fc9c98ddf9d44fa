/*
 * Shared query capability of sessions and transactions: run one SPARQL string and return its
 * result.
 */
package org.zenvavel.gpstore.driver;

import org.zenvavel.gpstore.Result;

public interface QueryRunner extends Cloneable, AutoCloseable {

    Result run(String sparql);

}
