/*
 * Tests the app's HTTP client against a live server and against small local servers started inside
 * the tests. Calls given the shared recorder report through callbacks, which append to the
 * synchronized calls list that twoCalls waits on and copies. Several tests point the static
 * Constants.SERVER_URL at a port of their own before making requests. The last test swaps in a
 * capturing IHttpRequest, so URL building is checked with no network at all.
 */
package ru.garvezo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;

import ru.belvanor.wot.AppTestBase;
import ru.belvanor.wot.http.HttpHelper;
import ru.belvanor.wot.utils.Constants;
import ru.garvezo.http.cookie.PersistentCookieStore;

/** HTTP library. */
public class HttpClientTest extends AppTestBase {

    /** Records callbacks as "start", "ok:body", "error:message", "conn:message|url". */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Appends one tagged string per callback, so a test can compare the exact order and count of
     * callbacks.
     */
    private final HttpResponse recorder = new HttpResponse() {
        public void onStart() { calls.add("start"); }
        public void onError(String m) { calls.add("error:" + m); }
        public void onSuccess(String s) { calls.add("ok:" + s); }
        public void onConnectionError(String m, String url) { calls.add("conn:" + m + "|" + url); }
    };

    /** Waits for onStart and one result, then checks that nothing more comes. */
    private List<String> twoCalls(String returned) throws Exception {
        // A request handed a callback is expected to return an empty string at once, with its
        // result arriving only through the callbacks.
        assertEquals("", returned);
        waitFor(() -> calls.size() >= 2);
        // The pause gives a stray third callback time to arrive, so the exact-list assertions also
        // catch duplicate reports.
        Thread.sleep(100);
        // Copied so that later additions cannot change the list being asserted.
        return new ArrayList<>(calls);
    }

    @Test
    public void loginBlocksThenANewHelperSendsTheSessionAndCallbacksGetTheAnswer() throws Exception {
        login();
        assertTrue(data().getSessionId().startsWith("s-"));

        // A fresh store built from app() still finds the cookie, so the session outlives the store
        // instance that saved it.
        HttpCookie cookie = new PersistentCookieStore(app()).get(URI.create(Constants.SERVER_URL + "/")).get(0);
        assertEquals("session=" + data().getSessionId(), cookie.getName() + "=" + cookie.getValue());
        // With no callback set, the helper returns the response body itself.
        assertEquals("ok", new HttpHelper(app()).reconnect());

        List<String> got = twoCalls(new HttpHelper(app()).setHttpResponse(recorder).sendEvent(7, "x", 1));
        assertEquals(List.of("start", "ok:ok"), got);
        // The server records the event as action|value|app under the logged-in user's id.
        assertEquals(List.of("7|x|1"), server.events("1001"));
    }

    @Test
    public void aRefusalGoesToOnErrorWithItsMessage() throws Exception {
        // No login has happened, so there is no session cookie and the server refuses the request.
        List<String> got = twoCalls(new HttpHelper(app()).setHttpResponse(recorder).reconnect());
        assertEquals("start", got.get(0));
        assertTrue(got.get(1), got.get(1).startsWith("error:Сессия не найдена"));
        // Without a callback, the refusal message becomes the return value.
        assertEquals("Сессия не найдена, войдите заново", new HttpHelper(app()).reconnect());
    }

    @Test
    public void nothingListeningIsAConnectionError() throws Exception {
        // The port is free only briefly: the socket is closed when the block ends, leaving nothing
        // listening there.
        try (ServerSocket s = new ServerSocket(0)) {
            Constants.SERVER_URL = "http://127.0.0.1:" + s.getLocalPort();
        }
        List<String> got = twoCalls(new HttpHelper(app()).setHttpResponse(recorder).reconnect());
        assertEquals("start", got.get(0));
        // The failing URL is passed with the path and the trailing "?" that the helper adds.
        assertTrue(got.get(1), got.get(1).startsWith("conn:") && got.get(1).endsWith("|" + Constants.SERVER_URL + "/reconnect?"));
        // Unlike a refusal, a connection error without a callback returns an empty string.
        assertEquals("", new HttpHelper(app()).reconnect());
    }

    @Test
    public void anEmptyBodyIsAConnectionErrorEvenWith200() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 sends status 200 with no body at all.
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        try {
            Constants.SERVER_URL = "http://127.0.0.1:" + empty.getAddress().getPort();
            List<String> got = twoCalls(new HttpHelper(app()).setHttpResponse(recorder).reconnect());
            assertEquals(List.of("start", "conn:response code:200|" + Constants.SERVER_URL + "/reconnect?"), got);
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void aPutSendsItsMethodAndBody() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            // Echoes "METHOD:body", so one string shows both the method and the body that arrived.
            byte[] b = (ex.getRequestMethod() + ":" + new String(ex.getRequestBody().readAllBytes())).getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        echo.start();
        try {
            HttpRequest put = new HttpRequest();
            put.setType(HttpRequest.Type.PUT);
            put.setBody(RequestBody.create(MediaType.get("text/plain"), "x=1"));
            assertEquals("PUT:x=1", put.doRequest("http://127.0.0.1:" + echo.getAddress().getPort() + "/"));
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void processUrlPutsThePathUnderTheServerAndOpensTheQuery() {
        final List<String> urls = new ArrayList<>();
        final HttpResponse[] set = new HttpResponse[1];
        // Records every URL and the callback it receives, instead of sending anything.
        IHttpRequest capture = new IHttpRequest() {
            public String doRequest(String url) { urls.add(url); return "body"; }
            public void setCallback(HttpResponse r) { set[0] = r; }
        };
        // Fixing the server URL makes the expected URLs predictable.
        ru.garvezo.http.HttpHelper helper = new ru.garvezo.http.HttpHelper(app(), capture) {
            public String getServerUrl() { return "http://h:1"; }
        };
        // With no callback set, processUrl passes doRequest's return value through.
        assertEquals("body", helper.processUrl("a"));
        helper.setHttpResponse(recorder).processUrl("a?x=1");
        helper.processUrl("/b");
        assertEquals(List.of("http://h:1/a?", "http://h:1/a?x=1&", "http://h:1/b?"), urls);
        // Identity check: setHttpResponse hands the very same recorder to the request through
        // setCallback.
        assertTrue(set[0] == recorder);
    }
}
