/*
 * Tests AsyncGet and AsyncPost against a JDK HttpServer on a loopback port that the system picks,
 * using one handler that answers by path. The paths give header redirects, a page whose onload
 * replaces the location, an endless self-redirect, a market redirect, an echo of the POST body,
 * and 500 for anything else. Each GET records every URL passed to onUrl and every exception passed
 * to onError in the shared list seen. doInBackground is called directly, so every request runs to
 * completion on the test thread before the assertions.
 */
package com.garleno.sdk.nativeads.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestsTest {
    /**
     * Created fresh in start and stopped in stop, so each test gets its own port.
     */
    private HttpServer server;
    private String base;
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, so base can only be built from getAddress
        // after create has bound it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", x -> {
            String p = x.getRequestURI().getPath(), body = "";
            // 302 is the default, so redirecting paths only add a Location header; paths that
            // reach the final else become 500 with an empty body.
            int code = 302;
            // The /a chain goes /a to /b by header, then /b to /c by script, then /c to port 1,
            // where nothing answers, so the chain ends in a connection error.
            if (p.equals("/a")) x.getResponseHeaders().add("Location", "/b");
            else if (p.equals("/b")) { code = 200; body = "<body onload=\"document.location.replace('" + base + "/c')\">"; }
            else if (p.equals("/c")) x.getResponseHeaders().add("Location", "http://127.0.0.1:1/");
            else if (p.equals("/loop")) x.getResponseHeaders().add("Location", base + "/loop");
            else if (p.equals("/m")) x.getResponseHeaders().add("Location", "market://details?id=x");
            else if (p.equals("/echo")) { code = 200; body = "got:\n" + new String(x.getRequestBody().readAllBytes()) + "\r\nend\n"; }
            else code = 500;
            byte[] b = body.getBytes();
            // A length of -1 tells HttpServer there is no body; 0 would instead mean a chunked
            // body of unknown length.
            x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
    }

    @After
    public void stop() { server.stop(0); }

    /**
     * Subclasses AsyncGet only to record its callbacks in order; null and 2000 are passed through
     * unchanged.
     */
    private void get(String path) {
        new AsyncGet(base + path, null, 2000) {
            @Override protected void onUrl(String url) { seen.add(url); }
            @Override protected void onError(Exception e) { seen.add(e); }
        }.doInBackground();
    }

    @Test
    public void getFollowsHeaderAndScriptRedirectsUntilAnError() {
        get("/a");
        // The unreachable URL is still reported through onUrl before the attempt to reach it fails
        // at index 4.
        assertEquals(List.of(base + "/a", base + "/b", base + "/c", "http://127.0.0.1:1/"), seen.subList(0, 4));
        assertTrue(seen.get(4) instanceof Exception);
    }

    @Test
    public void getStopsAfterFiveHopsAndAtMarket() {
        get("/loop");
        // Six entries for a URL that redirects to itself show that the chain is cut off instead of
        // being followed forever.
        assertEquals(6, seen.size());
        seen.clear();
        get("/m");
        // A market Location ends the chain at once, so only the starting URL is recorded.
        assertEquals(List.of(base + "/m"), seen);
    }

    @Test
    public void postReturnsAnswerWithoutLineBreaksOrNullOnError() {
        // The echo answer is "got:\n" + "a=1" + "\r\nend\n"; the expected "got:a=1end" shows that
        // every \r and \n is removed from the result.
        assertEquals("got:a=1end", new AsyncPost(base + "/echo", "a=1", null, 2000).doInBackground());
        // /x falls to the 500 branch, so the POST returns null and onError is called exactly once.
        assertNull(new AsyncPost(base + "/x", "a=1", null, 2000) {
            @Override protected void onError(Exception e) { seen.add(e); }
        }.doInBackground());
        assertEquals(1, seen.size());
    }
}
