/*
 * Declares what a session can do against one database: queries, transactions, build, load, unload
 * and drop, file-based batch insert, checkpoints, monitoring, login and connect, existence and
 * load checks, and raw sending of a request body.
 */
package org.zenvavel.gpstore.driver;

import org.zenvavel.gpstore.ConnectResult;
import org.zenvavel.gpstore.MonitorResult;
import org.zenvavel.gpstore.Result;
import org.zenvavel.gpstore.meta.IsoLevelEnum;

public interface Session extends QueryRunner {

    Transaction beginTransaction();

    Transaction beginTransaction(IsoLevelEnum level);

    Result load();

    Result unload();

    Result build(String filePath);

    Result buildEmpty();

    Result drop();

    MonitorResult monitor();

    ConnectResult login();

    ConnectResult connect();

    Result batchInsert(String filePath);

    Result checkpoint();

    boolean checkExist();

    boolean checkLoaded();

    Result send(String data);

}
