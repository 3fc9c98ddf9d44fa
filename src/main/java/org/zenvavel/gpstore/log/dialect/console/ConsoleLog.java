/*
 * Adapts hutool's console logger to the driver's Log interface and maps each LogLevel to hutool's
 * Level by its name.
 */
package org.zenvavel.gpstore.log.dialect.console;

import cn.hutool.log.level.Level;

import org.zenvavel.gpstore.log.Log;
import org.zenvavel.gpstore.log.level.LogLevel;

/**
 * hutool's console logger; the driver starts it at INFO, so no debug line is printed by default.
 */
public class ConsoleLog extends cn.hutool.log.dialect.console.ConsoleLog implements Log {

    private static final long serialVersionUID = 1L;

    static {
        // Runs once, when the class is first initialized (for example by the first
        // LogFactory.get), and replaces any level set on hutool's console logger before then.
        setLevel(LogLevel.INFO);
    }

    public ConsoleLog(Class<?> clazz) {
        super(clazz);
    }

    /**
     * Sets the level of every console logger.
     */
    public static void setLevel(LogLevel level) {
        cn.hutool.log.dialect.console.ConsoleLog.setLevel(Level.valueOf(level.name()));
    }
}
