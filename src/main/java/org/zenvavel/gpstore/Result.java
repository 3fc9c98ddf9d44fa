/*
 * Holds one server reply. build parses the JSON text once, copies statusCode, statusMsg and tid
 * into fields, and keeps the parsed object, from which rows later reads the SELECT bindings.
 * Results made by the constructors or by instance have no parsed reply, so their rows are always
 * empty.
 */
package org.zenvavel.gpstore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import org.zenvavel.gpstore.util.JSONUtil;

/**
 * A server reply: its status code (0 is success) and message, a transaction id where the reply
 * carries one, and the rows of a SELECT.
 */
public class Result {

    private int statusCode;

    private String statusMsg;

    private String tid;

    private JSONObject reply;

    public Result() {
    }

    public Result(int code, String msg) {
        this.statusCode = code;
        this.statusMsg = msg;
    }

    public static Result instance() {
        return new Result();
    }

    /**
     * Fills this result from the reply's JSON text.
     */
    public Result build(String reply) {
        this.reply = JSONUtil.parseObj(reply);
        // The reply must carry statusCode: getInt gives null for a missing key, and unboxing that
        // null into the int field throws.
        this.statusCode = this.reply.getInt("statusCode");
        this.statusMsg = this.reply.getStr("statusMsg");
        // tid stays null when the reply has none.
        this.tid = this.reply.getStr("tid");
        return this;
    }

    public boolean success() {
        return statusCode == 0;
    }

    public String tid() {
        return tid;
    }

    public String statusMsg() {
        return statusMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * The SELECT rows of the reply (SPARQL JSON results.bindings), each variable with its value;
     * empty for any other reply.
     */
    public List<Map<String, String>> rows() {
        List<Map<String, String>> rows = new ArrayList<>();
        JSONArray bindings = reply == null ? null : reply.getByPath("results.bindings", JSONArray.class);
        if (bindings != null) {
            for (JSONObject binding : bindings.jsonIter()) {
                Map<String, String> row = new LinkedHashMap<>();
                // Each binding maps a variable to an object whose value key holds the term, so
                // {"name":{"type":"literal","value":"Bob"}} becomes name=Bob; a variable left
                // unbound in that solution is absent from the row.
                binding.forEach((name, value) -> row.put(name, ((JSONObject) value).getStr("value")));
                rows.add(row);
            }
        }
        return rows;
    }
}
