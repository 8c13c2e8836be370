/*
 * Runs `ResponseChecker` against a throwaway loopback HTTP server and records the single outcome
 * the checker reports. `check()` starts the server on a daemon thread that counts every connection
 * in `asked`. The first `silent` connections are read and then held open with no reply; each later
 * connection gets the given status line and a fixed JSON body. The test waits until the listener
 * has recorded something and asserts exactly one outcome. The `finally` block closes the server
 * socket and the held sockets, which ends the accept loop.
 */
package com.qingxiang.jmzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.manager.ResponseChecker;
import com.valvavo.ucarselfdrive.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The trade query after a timed-out booking or car command (ResponseChecker over NetworkManager): a query that
 * times out is asked again until one is answered; any other error ends the check at once. The server here answers
 * the first `silent` connections with silence and the rest with `answer`.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCheckerTest {
    /**
     * The listener appends here, and each test method gets its own instance and list.
     */
    private final List<Object> outcome = new ArrayList<>();

    @Test
    public void timedOutQueriesAreAskedAgainUntilAnswered() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Two silent connections and up to three queries: the first two go unanswered and the
        // third gets the 200, so `asked` ends at 3.
        check(2, "HTTP/1.1 200 OK", asked, 3);
        assertEquals(3, asked.get());
        assertTrue(outcome.get(0) instanceof BaseResponse);
        // The "1" comes from the fixed JSON body the server writes.
        assertEquals("1", ((BaseResponse) outcome.get(0)).getStatus());
    }

    @Test
    public void anotherErrorEndsTheCheckWithoutAskingAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        check(0, "HTTP/1.1 500 Internal Server Error", asked, 3);
        // A single connection proves the 500 ended the check without another query.
        assertEquals(1, asked.get());
        assertTrue(outcome.get(0) instanceof VolleyError);
        assertTrue(!(outcome.get(0) instanceof TimeoutError));
    }

    private void check(int silent, String status, AtomicInteger asked, int requestCounts) throws Exception {
        AppRun.begin();
        UserInfo rider = new UserInfo();
        rider.setUserId("10001");
        rider.setPhone("13800000000");
        // `rider` is set as the current user in `UserDataManager` before the checker is built.
        UserDataManager.instance().setUserInfo(rider);
        // Backlog 50, bound to the loopback address only, on a free port.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Held sockets are kept open rather than closed, so the client gets silence instead of a
        // closed connection; the `finally` block closes them.
        List<Socket> held = new ArrayList<>();
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    // The whole request is consumed before counting or replying, so a connection
                    // is counted only once its request has arrived.
                    readRequest(socket.getInputStream());
                    // With `silent` = 2, connections 1 and 2 are held and connection 3 onward is
                    // answered.
                    if (asked.incrementAndGet() <= silent) {
                        held.add(socket);
                        continue;
                    }
                    byte[] body = "{\"status\":\"1\",\"message\":\"成功\",\"isShow\":\"0\",\"success\":\"1\"}".getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // `Content-Length` uses the UTF-8 byte count, not the character count, since
                    // the body's Chinese text takes three bytes per character.
                    out.write((status + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                    socket.close();
                }
            } catch (Exception e) {
                // the server socket closed: the test is over
            }
        });
        // As a daemon thread it cannot keep the JVM alive if the loop is still blocked.
        thread.setDaemon(true);
        thread.start();
        try {
            ResponseChecker<BaseResponse> checker = new ResponseChecker<>("http://127.0.0.1:" + server.getLocalPort() + "/tradeQuery/query",
                    requestCounts, ResponseChecker.RequestType.DOUBLE_LIGHT, "DC001");
            checker.setRequestSettings(new RequestSettings(false, 500));
            checker.setOnCheckerResponsedListener(new ResponseChecker.OnCheckerResponsedListener<BaseResponse>() {
                @Override
                public void onDataReturn(BaseResponse response) {
                    outcome.add(response);
                }

                @Override
                public void onError(VolleyError error) {
                    outcome.add(error);
                }
            });
            // Starts the queries; results come back through the listener set above.
            checker.checkerResponse(BaseResponse.class);
            AppRun.idleUntil("the check's outcome", () -> !outcome.isEmpty());
            // Exactly one outcome: neither a retry nor a late answer may report a second time.
            assertEquals(1, outcome.size());
        } finally {
            server.close();
            for (Socket socket : held) {
                socket.close();
            }
        }
    }

    /**
     * Reads byte by byte until the blank line that ends the headers, then skips as many body bytes
     * as `content-length` gives, or none when that header is absent. In "content-length: 42\r\n",
     * `at + 15` skips the 15 characters of "content-length:", and the trimmed " 42" parses to 42.
     */
    private static void readRequest(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            head.write(in.read());
        }
        String headers = head.toString("ISO-8859-1").toLowerCase();
        int at = headers.indexOf("content-length:");
        int length = at < 0 ? 0 : Integer.parseInt(headers.substring(at + 15, headers.indexOf("\r\n", at)).trim());
        for (int i = 0; i < length; i++) {
            in.read();
        }
    }
}
