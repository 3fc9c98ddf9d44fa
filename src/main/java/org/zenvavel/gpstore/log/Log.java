package org.zenvavel.gpstore.log;

/**
 * The driver's logger: hutool's Log, whose messages take {} placeholders.
 */
public interface Log extends cn.hutool.log.Log {
}
