/*
 * Each name matches a constant of hutool's Level, which ConsoleLog.setLevel relies on.
 */
package org.zenvavel.gpstore.log.level;

/**
 * Console log levels, lowest first; a level prints its own messages and those above it.
 */
public enum LogLevel {
    ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF
}
