package org.zenvavel.gpstore.util;

/**
 * The driver's JSON helpers: hutool's JSONUtil (isJson, toBean, parseObj, toJsonStr, ...) as it is.
 */
public class JSONUtil extends cn.hutool.json.JSONUtil {
}
