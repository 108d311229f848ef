/*
 * Runs a local HTTP server on a free loopback port and drives the HTTP module against it. Each
 * start call carries an id, and its outcome arrives later as an event with that id, which event
 * polls for for up to ten seconds. The echo path replies 201 with the method, one request header
 * and the body. The slow path holds every request until the latch is released, which makes the
 * timeout and cancel cases possible.
 */
package app.quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.WritableMap;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
  @Test
  public void sendsOffTheMainThreadAndReportsEachOutcome() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build the base URL.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    CountDownLatch release = new CountDownLatch(1);
    server.createContext("/echo", exchange -> {
      byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Note") + " "
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("X-Reply", "yes");
      exchange.sendResponseHeaders(201, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.createContext("/slow", exchange -> {
      try { release.await(); } catch (InterruptedException e) { }
      exchange.close();
    });
    // A thread pool lets echo requests be served while slow handlers are blocked on the latch.
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    QuavalinHttpModule http = TestHost.module("NativeQuavalinHttp");
    try {
      http.start("1", "POST", base + "/echo", "{\"X-Note\":\"hi\"}", "text", 5000);
      Map<String, Object> response = event("QuavalinHttpResponse", "1");
      // Numbers come through the event map as doubles, hence 201.0.
      assertEquals(201.0, response.get("status"));
      assertEquals("POST hi text", response.get("body"));
      assertTrue(((String) response.get("headers")).contains("\"yes\""));

      // A 200 ms timeout against a handler that never answers must end in "timeout".
      http.start("2", "GET", base + "/slow", "{}", "", 200);
      assertEquals("timeout", event("QuavalinHttpError", "2").get("error"));

      http.start("3", "GET", base + "/slow", "{}", "", 5000);
      http.cancel("3");
      assertEquals("cancelled", event("QuavalinHttpError", "3").get("error"));
    } finally {
      // Releasing the latch frees the blocked slow handlers so the server can stop.
      release.countDown();
      server.stop(0);
    }
  }

  // Waits for the event of this name and request id.
  private static Map<String, Object> event(String name, String id) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      for (Object payload : TestHost.events(name)) {
        Map<String, Object> event = ((WritableMap) payload).toHashMap();
        if (id.equals(event.get("id"))) return event;
      }
    }
    throw new AssertionError("no " + name + " for " + id);
  }
}
