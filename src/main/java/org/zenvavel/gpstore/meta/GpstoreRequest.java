/*
 * Subclasses fill one insertion-ordered map through put, so the JSON from toString starts with
 * operation and then lists the keys as they were added, for example operation, db_name, isolevel
 * for begin.
 */
package org.zenvavel.gpstore.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.zenvavel.gpstore.util.JSONUtil;

/**
 * One request body: the operation's name and its keys, serialized as JSON by toString.
 */
public class GpstoreRequest {

    private final Map<String, Object> body = new LinkedHashMap<>();

    protected GpstoreRequest(String operation) {
        put("operation", operation);
    }

    protected final GpstoreRequest put(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /**
     * Appends the account after the keys already there; a second call overwrites the values in
     * place.
     */
    public void initAuth(String username, String password) {
        put("username", username).put("password", password);
    }

    @Override
    public String toString() {
        return JSONUtil.toJsonStr(body);
    }
}
