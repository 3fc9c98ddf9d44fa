/*
 * Talks to the server over HTTP POST: each operation builds a request object for the configured
 * database, adds the token's username and password, and posts its string form to one address
 * derived from the driver URL and protocol. send(String) turns the reply into a Result and
 * converts any failure into a result with code 1005. sendNoParse returns the raw body and throws
 * GpstoreException on failure, so monitor, login, connect, checkExist and checkLoaded parse the
 * JSON themselves. build and batchInsert first upload a local file and pass the returned server
 * path on.
 */
package org.zenvavel.gpstore.driver.internal;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.ContentType;
import cn.hutool.http.Header;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import java.io.File;
import java.net.URI;
import java.util.Objects;

import org.zenvavel.gpstore.ConnectResult;
import org.zenvavel.gpstore.MonitorResult;
import org.zenvavel.gpstore.Result;
import org.zenvavel.gpstore.ShowResult;
import org.zenvavel.gpstore.UploadResult;
import org.zenvavel.gpstore.driver.AuthToken;
import org.zenvavel.gpstore.driver.Session;
import org.zenvavel.gpstore.driver.SessionConfig;
import org.zenvavel.gpstore.driver.Transaction;
import org.zenvavel.gpstore.exception.GpstoreException;
import org.zenvavel.gpstore.log.Log;
import org.zenvavel.gpstore.log.LogFactory;
import org.zenvavel.gpstore.meta.BatchInsertRequest;
import org.zenvavel.gpstore.meta.BuildRequest;
import org.zenvavel.gpstore.meta.CheckpointRequest;
import org.zenvavel.gpstore.meta.ConnectRequest;
import org.zenvavel.gpstore.meta.DropRequest;
import org.zenvavel.gpstore.meta.GpstoreProtocol;
import org.zenvavel.gpstore.meta.GpstoreRequest;
import org.zenvavel.gpstore.meta.IsoLevelEnum;
import org.zenvavel.gpstore.meta.LoadRequest;
import org.zenvavel.gpstore.meta.LoginRequest;
import org.zenvavel.gpstore.meta.MonitorRequest;
import org.zenvavel.gpstore.meta.QueryRequest;
import org.zenvavel.gpstore.meta.ShowDTO;
import org.zenvavel.gpstore.meta.ShowRequest;
import org.zenvavel.gpstore.meta.TBeginRequest;
import org.zenvavel.gpstore.meta.UnLoadRequest;
import org.zenvavel.gpstore.util.JSONUtil;

public class InternalSession implements Session {

    private static final Log log = LogFactory.get(InternalSession.class);

    private final String baseUrl;

    private final SessionConfig config;

    /**
     * Chosen once from the protocol and applied to every body posted by send and sendNoParse; the
     * multipart upload sets its own type.
     */
    private final String contentType;

    private final AuthToken authToken;

    public InternalSession(SessionConfig config, String url, AuthToken authToken) {
        this.config = config;
        this.authToken = authToken;
        URI uri = URI.create(url);
        this.baseUrl = config.protocol().prefix() + "://" + uri.getHost() +
                ":"
                + uri.getPort() +
                "/" + config.protocol().suffix();
        // gRPC bodies go as JSON; every other protocol, GHTTP and SOCKET included, posts
        // form-encoded text.
        if (GpstoreProtocol.GRPC.equals(config.protocol())) {
            this.contentType = ContentType.JSON.getValue();
        } else {
            this.contentType = ContentType.FORM_URLENCODED.getValue();
        }
    }

    @Override
    public Result run(String sparql) {
        QueryRequest queryRequest = new QueryRequest(this.config.database(), this.config.format(), sparql);
        return send(queryRequest);
    }

    @Override
    public Result load() {
        LoadRequest loadRequest = new LoadRequest(this.config.database());
        return send(loadRequest);
    }

    @Override
    public Result unload() {
        UnLoadRequest unLoadRequest = new UnLoadRequest(this.config.database());
        return send(unLoadRequest);
    }

    @Override
    public Result buildEmpty() {
        // An empty path fails the file checks in build and is sent unchanged as the build path.
        return build("");
    }

    @Override
    public Result build(String rdfTripleFilePath) {
        String dbPath;
        // Only an existing local file is uploaded; a null or empty path, or one not found locally,
        // is passed through unchanged.
        if (Objects.nonNull(rdfTripleFilePath) && !"".equals(rdfTripleFilePath) && FileUtil.exist(rdfTripleFilePath)) {
            dbPath = upload(rdfTripleFilePath);
            // upload returns null when the reply is blank, not JSON, or has a nonzero status; no
            // build request is sent then.
            if (StrUtil.isBlank(dbPath)) {
                return new Result(1005, "upload file error.");
            }
        } else {
            dbPath = rdfTripleFilePath;
        }

        BuildRequest buildRequest = new BuildRequest(this.config.database(), dbPath);
        return send(buildRequest);
    }

    @Override
    public Result drop() {
        DropRequest dropRequest = new DropRequest(this.config.database());
        return send(dropRequest);
    }

    @Override
    public MonitorResult monitor() {
        MonitorRequest monitorRequest = new MonitorRequest(this.config.database());
        // sendNoParse adds no auth, unlike send(GpstoreRequest), so credentials are set here
        // before the request is turned into a string.
        monitorRequest.initAuth(authToken.principal(), authToken.credentials());
        String result = sendNoParse(monitorRequest.toString());
        if (StrUtil.isNotBlank(result) && JSONUtil.isJson(result)) {
            return JSONUtil.toBean(result, MonitorResult.class);
        }
        // Reached on a blank or non-JSON reply; the raw body becomes the exception message.
        throw new GpstoreException(result);
    }

    @Override
    public ConnectResult login() {
        LoginRequest loginRequest = new LoginRequest(authToken.principal(), authToken.credentials());
        // 发送登录请求
        String result = sendNoParse(loginRequest.toString());
        if (StrUtil.isNotBlank(result) && JSONUtil.isJson(result)) {
            return JSONUtil.toBean(result, ConnectResult.class);
        }
        throw new GpstoreException(result);
    }

    @Override
    public ConnectResult connect() {
        ConnectRequest connectRequest = new ConnectRequest(authToken.principal(), authToken.credentials());
        String result = sendNoParse(connectRequest.toString());
        if (StrUtil.isNotBlank(result) && JSONUtil.isJson(result)) {
            return JSONUtil.toBean(result, ConnectResult.class);
        }
        throw new GpstoreException(result);
    }

    @Override
    public Result batchInsert(String rdfTripleFilePath) {
        String dbPath;
        // Same upload-or-pass-through rule as build, but without the null and empty checks; an
        // upload that yields no server path returns code 1005 and inserts nothing.
        if (FileUtil.exist(rdfTripleFilePath)) {
            dbPath = upload(rdfTripleFilePath);
            if (StrUtil.isBlank(dbPath)) {
                return new Result(1005, "upload file error.");
            }
        } else {
            dbPath = rdfTripleFilePath;
        }
        BatchInsertRequest batchInsertRequest = new BatchInsertRequest(this.config.database(), dbPath);
        return send(batchInsertRequest);
    }

    @Override
    public Result checkpoint() {
        CheckpointRequest checkpointRequest = new CheckpointRequest(this.config.database());
        return send(checkpointRequest);
    }

    @Override
    public boolean checkExist() {
        MonitorRequest monitorRequest = new MonitorRequest(this.config.database());
        monitorRequest.initAuth(authToken.principal(), authToken.credentials());
        String data = sendNoParse(monitorRequest.toString());
        if (StrUtil.isNotBlank(data) && JSONUtil.isJson(data)) {
            MonitorResult monitorResult = JSONUtil.toBean(data, MonitorResult.class);
            // True only for a zero status whose database name matches this config's; a blank or
            // non-JSON reply also gives false, while a transport failure throws from sendNoParse.
            if (monitorResult.getStatusCode() == 0 &&
                    this.config.database().equals(monitorResult.getDatabase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkLoaded() {
        // No database is set, so the reply lists databases; the loop looks for this config's
        // database with status "loaded". For example, if the list holds only "system" as loaded
        // and the config names another database, the result is false.
        ShowRequest showRequest = new ShowRequest();
        showRequest.initAuth(authToken.principal(), authToken.credentials());

        String jsonStr = sendNoParse(showRequest.toString());

        if (StrUtil.isNotBlank(jsonStr) && JSONUtil.isJson(jsonStr)) {
            ShowResult result = JSONUtil.toBean(jsonStr, ShowResult.class);
            if (result != null && result.getResponseBody() != null) {
                for (ShowDTO item : result.getResponseBody()) {
                    if (item.getDatabase().equals(this.config.database())) {
                        if ("loaded".equals(item.getStatus())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Transaction beginTransaction() {
        return beginTransaction(IsoLevelEnum.serializable);
    }

    @Override
    public Transaction beginTransaction(IsoLevelEnum level) {
        TBeginRequest beginRequest = new TBeginRequest(this.config.database(), level);
        Result result = send(beginRequest);
        // send reports transport failures as a Result rather than throwing, so they fail this
        // check too; a transaction needs both success and a non-blank tid, which
        // InternalTransaction sends with each later request.
        if (result.success() && StrUtil.isNotBlank(result.tid())) {
            return new InternalTransaction(result.tid(), this.config.database(), this);
        }
        throw new RuntimeException("begin transaction error: " + result.statusMsg());
    }

    @Override
    public void close() {

    }


    private String upload(String filePath) {
        File ntFile = FileUtil.file(filePath);
        // Every "/api" in the base address is removed before "/file/upload" is appended, so
        // uploads go to a different path than other calls.
        HttpRequest uploadRequest = HttpUtil.createPost(baseUrl.replace("/api", "") + "/file/upload");
        uploadRequest.setConnectionTimeout(SessionConfig.MAX_CONNECTION_TIMEOUT);
        uploadRequest.setReadTimeout(SessionConfig.MAX_READ_TIMEOUT);
        uploadRequest.header(Header.CONTENT_TYPE, ContentType.MULTIPART.getValue(), true);

        // Credentials travel as form fields beside the file rather than through initAuth; an
        // exception from execute is not caught and propagates out of build or batchInsert.
        HttpResponse response = uploadRequest.form("file", ntFile)
                .form("username", authToken.principal())
                .form("password", authToken.credentials())
                .execute();

        String data = response.body();
        response.close();

        // Returns the server-side file path only for a JSON reply with status 0; any other reply
        // gives null, which callers treat as an upload error.
        if (StrUtil.isNotBlank(data) && JSONUtil.isJson(data)) {
            UploadResult uploadResult = JSONUtil.toBean(data, UploadResult.class);
            if (uploadResult.getStatusCode() == 0) {
                return uploadResult.getFilepath();
            }
        }

        return null;
    }

    /**
     * Adds the token's credentials to the request, then posts its string form; run, load, build
     * and the transaction requests all go through here.
     */
    public Result send(GpstoreRequest request) {
        request.initAuth(authToken.principal(), authToken.credentials());
        return send(request.toString());
    }

    @Override
    public Result send(String body) {
        try {
            HttpRequest request = HttpUtil.createPost(baseUrl);
            request.setConnectionTimeout(SessionConfig.MAX_CONNECTION_TIMEOUT);
            request.setReadTimeout(SessionConfig.MAX_READ_TIMEOUT);

            request.header(Header.ACCEPT_ENCODING, "gzip");

            HttpResponse response = request.body(body, contentType).execute();
            String responseBody = response.body();
            log.debug("\r\nsend data:\r\n{}\r\nrecive data:\r\n{}", body, responseBody);

            // Parsing happens before close; any exception from the request, the read or the parse
            // lands in the catch and comes back as code 1005 with the exception message, so this
            // method does not throw.
            Result result = Result.instance().build(responseBody);
            response.close();
            return result;
        } catch (Exception e) {
            log.error("request fail: {}, request body: {}", e.getMessage(), body);
            return new Result(1005, e.getMessage());
        }

    }

    /**
     * Same request as send but returns the raw body, so callers can parse it into other result
     * types; failures are logged and rethrown as GpstoreException instead of becoming a Result.
     */
    protected String sendNoParse(String body) {
        try {
            HttpRequest request = HttpUtil.createPost(baseUrl);
            request.setConnectionTimeout(SessionConfig.MAX_CONNECTION_TIMEOUT);
            request.setReadTimeout(SessionConfig.MAX_READ_TIMEOUT);

            request.header(Header.ACCEPT_ENCODING, "gzip");

            HttpResponse response = request.body(body, contentType).execute();
            String responseBody = response.body();
            log.debug("\r\nsend data:\r\n{}\r\nrecive data:\r\n{}", body, responseBody);
            response.close();
            return responseBody;
        } catch (Exception e) {
            log.error("request fail: {}, request body: {}", e.getMessage(), body);
            throw new GpstoreException(e.getMessage());
        }
    }

}
