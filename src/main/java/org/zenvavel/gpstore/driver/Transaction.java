/*
 * A transaction runs queries singly or in order, then ends with commit or rollback; its close
 * declares no checked exception.
 */
package org.zenvavel.gpstore.driver;

import org.zenvavel.gpstore.Result;

public interface Transaction extends QueryRunner {

    Result batchRun(String... sparql);

    Result commit();

    Result rollback();

    @Override
    void close();

}
