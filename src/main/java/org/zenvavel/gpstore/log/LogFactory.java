/*
 * Hands out a new ConsoleLog on every call; the loggers share only the level that ConsoleLog
 * keeps.
 */
package org.zenvavel.gpstore.log;

import org.zenvavel.gpstore.log.dialect.console.ConsoleLog;

public class LogFactory {

    /**
     * A console logger named after the class; its level is the one set by ConsoleLog.setLevel.
     */
    public static Log get(Class<?> clazz) {
        return new ConsoleLog(clazz);
    }
}
