/*
 * STAND-IN, not the real server: a small replacement of the RDF graph database server that the
 * driver posts to, written from the driver's own requests so that it can be tried and tested on a
 * machine without that server. hutool's HTTP server takes the requests; Apache Jena keeps the RDF
 * data in memory and runs SPARQL. Databases are N-Triples files "<name>.nt" in its data folder.
 */
package org.zenvavel.gpstore.stub;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.net.multipart.MultipartFormData;
import cn.hutool.core.net.multipart.UploadFile;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.server.HttpServerRequest;
import cn.hutool.http.server.HttpServerResponse;
import cn.hutool.http.server.SimpleServer;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.jena.query.Query;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.query.QueryParseException;
import org.apache.jena.query.ResultSetFormatter;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.update.UpdateAction;

public class GpstoreServerStub {

    private final String username;

    private final String password;

    private final File dataDir;

    private final Map<String, Model> loaded = new HashMap<>();

    private final Map<String, Txn> transactions = new HashMap<>();

    private SimpleServer server;

    /**
     * A transaction: its database and its own copy of that database's data.
     */
    private record Txn(String db, Model model) {
    }

    public GpstoreServerStub(String username, String password, File dataDir) {
        this.username = username;
        this.password = password;
        this.dataDir = FileUtil.mkdir(dataDir);
    }

    /**
     * Arguments, each optional: port (9000), username (root), password (123456), data folder
     * (target/gpstore-data).
     */
    public static void main(String[] args) {
        String[] given = {"9000", "root", "123456", "target/gpstore-data"};
        System.arraycopy(args, 0, given, 0, Math.min(args.length, given.length));
        int port = new GpstoreServerStub(given[1], given[2], new File(given[3])).start(Integer.parseInt(given[0]));
        System.out.println("server stand-in on http://127.0.0.1:" + port + ", data in " + given[3]);
    }

    /**
     * Listens on this machine's loopback address; port 0 takes a free one. Returns the port.
     */
    public int start(int port) {
        server = new SimpleServer("127.0.0.1", port);
        server.addAction("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.getRawServer().stop(0);
    }

    private synchronized void handle(HttpServerRequest request, HttpServerResponse response) {
        JSONObject reply;
        try {
            reply = request.getPath().endsWith("/file/upload") ? upload(request)
                    : answer(JSONUtil.parseObj(request.getBody()));
        } catch (RuntimeException e) {
            reply = new JSONObject().set("statusCode", 1000).set("statusMsg", String.valueOf(e.getMessage()));
        }
        response.write(reply.toString(), "application/json");
    }

    private JSONObject upload(HttpServerRequest request) {
        MultipartFormData form = request.getMultipart();
        check(form.getParam("username"), form.getParam("password"));
        UploadFile file = form.getFile("file");
        File target = FileUtil.file(dataDir, "upload", IdUtil.fastSimpleUUID() + "-" + file.getFileName());
        try {
            file.write(FileUtil.touch(target));
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
        return ok().set("filepath", target.getAbsolutePath());
    }

    private JSONObject answer(JSONObject request) {
        check(request.getStr("username"), request.getStr("password"));
        String db = request.getStr("db_name");
        switch (request.getStr("operation")) {
            case "login":
            case "connect":
                return ok();
            case "show":
                JSONArray databases = new JSONArray();
                for (String name : FileUtil.listFileNames(dataDir.getPath())) {
                    name = StrUtil.removeSuffix(name, ".nt");
                    databases.add(new JSONObject().set("database", name)
                            .set("status", loaded.containsKey(name) ? "loaded" : "unloaded"));
                }
                return ok().set("responseBody", databases);
            case "build":
                if (file(db).exists()) {
                    throw new IllegalArgumentException("database already exists: " + db);
                }
                Model model = ModelFactory.createDefaultModel();
                String path = request.getStr("db_path");
                if (StrUtil.isNotEmpty(path)) {
                    if (!new File(path).isFile()) {
                        throw new IllegalArgumentException("no such file: " + path);
                    }
                    RDFDataMgr.read(model, path);
                }
                write(db, model);
                return ok();
            case "load":
                loaded.put(db, read(db));
                return ok();
            case "unload":
                data(db);
                loaded.remove(db);
                return ok();
            case "drop":
                FileUtil.del(stored(db));
                loaded.remove(db);
                return ok();
            case "monitor":
                long triples = loaded.containsKey(db) ? data(db).size() : read(db).size();
                return ok().set("database", db).set("tripleNum", triples);
            case "query":
                return query(data(db), request.getStr("sparql"));
            case "batchInsert":
                RDFDataMgr.read(data(db), request.getStr("file"));
                return ok();
            case "checkpoint":
                write(db, data(db));
                return ok();
            case "begin":
                String tid = IdUtil.fastSimpleUUID();
                transactions.put(tid, new Txn(db, ModelFactory.createDefaultModel().add(data(db))));
                return ok().set("tid", tid);
            case "tquery":
                return query(transaction(request).model(), request.getStr("sparql"));
            case "commit":
                Txn committed = transaction(request);
                data(committed.db());
                loaded.put(committed.db(), committed.model());
                transactions.remove(request.getStr("tid"));
                return ok();
            case "rollback":
                transaction(request);
                transactions.remove(request.getStr("tid"));
                return ok();
            default:
                throw new IllegalArgumentException("unknown operation: " + request.getStr("operation"));
        }
    }

    private JSONObject query(Model model, String sparql) {
        Query query;
        try {
            query = QueryFactory.create(sparql);
        } catch (QueryParseException e) {
            // Not a query: run it as an update, which throws when it does not parse either.
            UpdateAction.parseExecute(sparql, model);
            return ok();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (QueryExecution execution = QueryExecutionFactory.create(query, model)) {
            if (query.isSelectType()) {
                ResultSetFormatter.outputAsJSON(out, execution.execSelect());
            } else if (query.isAskType()) {
                ResultSetFormatter.outputAsJSON(out, execution.execAsk());
            } else {
                throw new IllegalArgumentException("only SELECT and ASK queries are answered");
            }
        }
        JSONObject reply = ok();
        reply.putAll(JSONUtil.parseObj(out.toString(StandardCharsets.UTF_8)));
        return reply;
    }

    private void check(String user, String pass) {
        if (!username.equals(user) || !password.equals(pass)) {
            throw new IllegalArgumentException("wrong username or password");
        }
    }

    private static JSONObject ok() {
        return new JSONObject().set("statusCode", 0).set("statusMsg", "success");
    }

    private File file(String db) {
        return new File(dataDir, db + ".nt");
    }

    private File stored(String db) {
        if (!file(db).isFile()) {
            throw new IllegalArgumentException("no such database: " + db);
        }
        return file(db);
    }

    private Model read(String db) {
        return RDFDataMgr.loadModel(stored(db).getPath(), Lang.NTRIPLES);
    }

    private Model data(String db) {
        stored(db);
        if (!loaded.containsKey(db)) {
            throw new IllegalArgumentException("database not loaded: " + db);
        }
        return loaded.get(db);
    }

    private Txn transaction(JSONObject request) {
        Txn txn = transactions.get(request.getStr("tid"));
        if (txn == null) {
            throw new IllegalArgumentException("no such transaction: " + request.getStr("tid"));
        }
        return txn;
    }

    private void write(String db, Model model) {
        try (OutputStream out = FileUtil.getOutputStream(file(db))) {
            RDFDataMgr.write(out, model, Lang.NTRIPLES);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
    }
}
