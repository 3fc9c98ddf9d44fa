/*
 * Runs every Session and Transaction operation over HTTP against one GpstoreServerStub, started
 * for the whole class on a free loopback port. A shared driver holds the right account, and a
 * two-triple N-Triples file holds Alice and Bob. The server keeps its databases in one folder and
 * one loaded map for all tests, and its build refuses a name whose file already exists, so each
 * test works on a database name of its own. Queries need build and then load, which the loaded
 * helper does; names reads the sorted name column of a Session or a Transaction alike.
 */
package org.zenvavel.gpstore.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zenvavel.gpstore.MonitorResult;
import org.zenvavel.gpstore.Result;
import org.zenvavel.gpstore.driver.internal.InternalAuthToken;
import org.zenvavel.gpstore.exception.GpstoreException;
import org.zenvavel.gpstore.log.level.LogLevel;
import org.zenvavel.gpstore.stub.GpstoreServerStub;

/**
 * Every session operation through GpstoreDatabase.Driver, against the server stand-in of stubs/.
 */
class SessionTest {

    private static final String NAME = "<http://xmlns.com/foaf/0.1/name>";

    /**
     * ORDER BY makes the returned names a fixed list that assertEquals can compare.
     */
    private static final String NAMES = "SELECT ?name WHERE { ?s " + NAME + " ?name } ORDER BY ?name";

    /**
     * A full N-Triples line ending in " .", so it works both inside INSERT DATA and as the whole
     * content of carol.nt.
     */
    private static final String CAROL = "<http://example.org/carol> " + NAME + " \"Carol\" .";

    /**
     * This is the account GpstoreServerStub is started with below. WRONG differs only in the
     * password, so the server's check answers every request from it with status 1000.
     */
    private static final AuthToken ACCOUNT = new InternalAuthToken("root", "123456");

    private static final AuthToken WRONG = new InternalAuthToken("root", "wrong");

    /**
     * Static, so JUnit makes one directory for the whole class, matching the server and files that
     * start sets up once.
     */
    @TempDir
    static Path dir;

    private static GpstoreServerStub server;

    private static String url;

    private static Driver driver;

    private static String file;

    @BeforeAll
    static void start() throws IOException {
        server = new GpstoreServerStub("root", "123456", dir.resolve("data").toFile());
        // Port 0 lets the server take any free port; start returns the one it got, so the test
        // never depends on a fixed port being free.
        url = "http://127.0.0.1:" + server.start(0);
        driver = GpstoreDatabase.Driver(url, ACCOUNT);
        // Two triples, so a freshly built copy monitors as 2 and NAMES returns Alice and then Bob.
        file = Files.writeString(dir.resolve("people.nt"), "<http://example.org/alice> " + NAME
                + " \"Alice\" .\n<http://example.org/bob> " + NAME + " \"Bob\" .\n").toString();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * Build and then load on the same session: GpstoreServerStub answers queries only for a loaded
     * database, and build alone writes the file without loading it.
     */
    private static Session loaded(SessionConfig config) {
        Session session = driver.session(config);
        assertTrue(session.build(file).success());
        assertTrue(session.load().success());
        return session;
    }

    /**
     * Takes the QueryRunner side of a Session or a Transaction, so one helper reads both views.
     * The message of a non-zero reply shows on failure, and each row's name comes back in ORDER BY
     * order.
     */
    private static List<String> names(QueryRunner runner) {
        Result result = runner.run(NAMES);
        assertEquals(0, result.getStatusCode(), result.statusMsg());
        return result.rows().stream().map(row -> row.get("name")).collect(Collectors.toList());
    }

    @Test
    void runAnswersRowsAndAppliesUpdates() {
        Session session = loaded(SessionConfig.withGhttp("run"));
        assertEquals(List.of("Alice", "Bob"), names(session));
        // GpstoreServerStub fails to parse INSERT DATA as a query and runs it as an update on the
        // loaded model, so the next query sees Carol without a checkpoint.
        assertTrue(session.run("INSERT DATA { " + CAROL + " }").success());
        assertEquals(List.of("Alice", "Bob", "Carol"), names(session));
    }

    @Test
    void buildLoadUnloadMonitorAndDrop() {
        Session session = driver.session(SessionConfig.withGhttp("life"));
        assertFalse(session.checkExist());
        assertTrue(session.build(file).success());
        assertTrue(session.checkExist());
        assertFalse(session.checkLoaded());
        assertTrue(session.load().success());
        assertTrue(session.checkLoaded());
        MonitorResult monitor = session.monitor();
        assertEquals("life", monitor.getDatabase());
        // people.nt holds two triples, and the database is loaded at this point, so
        // GpstoreServerStub counts them from the in-memory model.
        assertEquals(2, monitor.getTripleNum());
        assertTrue(session.unload().success());
        assertFalse(session.checkLoaded());
        assertTrue(session.drop().success());
        assertFalse(session.checkExist());

        Session empty = driver.session(SessionConfig.withGhttp("empty"));
        // The empty database is never loaded, so GpstoreServerStub's monitor reads the stored
        // file, which holds 0 triples.
        assertTrue(empty.buildEmpty().success());
        assertEquals(0, empty.monitor().getTripleNum());
    }

    @Test
    void loginAndConnectCheckTheAccount() {
        Session session = driver.session(SessionConfig.withGhttp("account"));
        assertTrue(session.login().success());
        assertTrue(session.connect().success());
        // A second driver on the same URL with the WRONG token; here its failures come back as
        // unsuccessful results, not exceptions.
        Session wrong = GpstoreDatabase.Driver(url, WRONG).session(SessionConfig.withGhttp("account"));
        assertFalse(wrong.login().success());
        assertFalse(wrong.connect().success());
    }

    @Test
    void batchInsertAndCheckpointOutliveUnload() throws IOException {
        Session session = loaded(SessionConfig.withGhttp("batch"));
        // carol.nt holds the single line CAROL, which goes into the loaded copy only.
        assertTrue(session.batchInsert(Files.writeString(dir.resolve("carol.nt"), CAROL).toString()).success());
        // Checkpoint writes the loaded model to the database file. Without it, the unload below
        // would lose Carol, because load rereads that file.
        assertTrue(session.checkpoint().success());
        assertTrue(session.unload().success());
        assertTrue(session.load().success());
        assertEquals(List.of("Alice", "Bob", "Carol"), names(session));
    }

    @Test
    void sendPostsAPrebuiltBody() {
        // Builds and loads the send database; the session that posts the body is a second one on
        // the same name.
        loaded(SessionConfig.withGhttp("send"));
        // The body carries the account itself and no format key. NAMES contains no double quote or
        // backslash, so it can be pasted into the JSON string as it is.
        Result result = driver.session(SessionConfig.withGhttp("send")).send("{\"operation\":\"query\","
                + "\"db_name\":\"send\",\"username\":\"root\",\"password\":\"123456\",\"sparql\":\"" + NAMES + "\"}");
        assertEquals(2, result.rows().size());
    }

    @Test
    void transactionsCommitOrRollBack() {
        Session session = loaded(SessionConfig.withGhttp("txn"));
        // Begin gives the transaction its own copy of the loaded data, so its insert stays
        // invisible to the session until commit puts that copy in place.
        Transaction commit = session.beginTransaction();
        assertTrue(commit.run("INSERT DATA { " + CAROL + " }").success());
        assertEquals(List.of("Alice", "Bob"), names(session));
        assertTrue(commit.commit().success());
        assertEquals(List.of("Alice", "Bob", "Carol"), names(session));

        // This transaction starts from the three committed names. Deleting Alice and Bob leaves
        // Carol alone in its copy only, and rollback discards that copy.
        Transaction rollback = session.beginTransaction();
        assertTrue(rollback.batchRun("DELETE WHERE { ?s " + NAME + " \"Alice\" }",
                "DELETE WHERE { ?s " + NAME + " \"Bob\" }").success());
        assertEquals(List.of("Carol"), names(rollback));
        assertTrue(rollback.rollback().success());
        assertEquals(List.of("Alice", "Bob", "Carol"), names(session));
    }

    @Test
    void everyProtocolReachesTheServer() {
        // GpstoreServerStub sends every path except one ending in /file/upload to the same answer
        // logic, so api, grpc/api and socket/api differ here only in the URL.
        for (SessionConfig config : List.of(SessionConfig.withGhttp("ghttp"), SessionConfig.withGrpc("grpc"),
                SessionConfig.withSocket("socket"))) {
            // The protocol's name is the failure message, which tells which pass of the loop
            // broke.
            assertEquals(List.of("Alice", "Bob"), names(loaded(config)), config.protocol().name());
        }
        // Login needs no database on the server, so a session made without a config still
        // succeeds.
        assertTrue(driver.session().login().success());
    }

    @Test
    void logLevelDecidesWhetherRequestsArePrinted() {
        Session session = loaded(SessionConfig.withGhttp("log"));
        // System.out is swapped for a buffer so the test can read what the console logger prints;
        // autoflush makes each line land at once.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            session.run(NAMES);
            // At the default INFO level, no request body is printed.
            assertFalse(printed.toString().contains("send data"));
            SessionConfig.defaultConfig().setLogLevel(LogLevel.DEBUG);
            session.beginTransaction();
            // The expected text follows GpstoreRequest's insertion order: operation from its
            // constructor, then db_name and isolevel, with serializable sent as 3.
            assertTrue(printed.toString().contains("\"operation\":\"begin\",\"db_name\":\"log\",\"isolevel\":3"));
            assertTrue(printed.toString().contains("\"tid\""));
        } finally {
            // Reset in finally, so a failed assertion leaves neither DEBUG nor the captured stream
            // in place for later tests.
            SessionConfig.defaultConfig().setLogLevel(LogLevel.INFO);
            System.setOut(console);
        }
    }

    @Test
    void failedUploadsAndSilentServersGiveCode1005OrThrow() throws IOException {
        Session wrong = GpstoreDatabase.Driver(url, WRONG).session(SessionConfig.withGhttp("upload"));
        assertEquals(1005, wrong.build(file).getStatusCode());
        assertEquals(1005, wrong.batchInsert(file).getStatusCode());

        // Binding port 0 and closing the socket at once gives a port with no listener, so
        // connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Session silent = GpstoreDatabase.Driver("http://127.0.0.1:" + closedPort, ACCOUNT).session();
        assertEquals(1005, silent.run(NAMES).getStatusCode());
        assertThrows(GpstoreException.class, silent::monitor);
        assertThrows(GpstoreException.class, silent::login);
    }

    @Test
    void transactionsFailOnMissingDatabasesAndStopAtTheFirstFailure() {
        // missing was never built, so GpstoreServerStub's begin fails on the absent file, and
        // beginTransaction throws instead of returning a Transaction.
        assertThrows(RuntimeException.class, () -> driver.session(SessionConfig.withGhttp("missing")).beginTransaction());
        Transaction transaction = loaded(SessionConfig.withGhttp("stop")).beginTransaction();
        // NOT SPARQL parses neither as a query nor as an update, so the first statement fails. The
        // INSERT after it must not have run, since the transaction's own view below still lacks
        // Carol.
        assertFalse(transaction.batchRun("NOT SPARQL", "INSERT DATA { " + CAROL + " }").success());
        assertEquals(List.of("Alice", "Bob"), names(transaction));
    }

    @Test
    void nullUrlOrTokenThrows() {
        assertThrows(NullPointerException.class, () -> GpstoreDatabase.Driver(null, ACCOUNT));
        assertThrows(NullPointerException.class, () -> GpstoreDatabase.Driver(url, null));
    }
}
