package app.quavalin;

import app.quavalin.specs.NativeQuavalinHttpSpec;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends requests off the calling thread. Each request ends in exactly one event carrying its id:
 * "QuavalinHttpResponse" (status, headers as JSON, body) or "QuavalinHttpError" (error: "timeout",
 * "cancelled" or "failed", with a message).
 */
public final class QuavalinHttpModule extends NativeQuavalinHttpSpec {

  // The requests under way by id; whoever removes one sends its event.
  private final Map<String, HttpURLConnection> calls = new ConcurrentHashMap<>();
  private final ExecutorService work = Executors.newCachedThreadPool();

  public QuavalinHttpModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void start(String requestId, String method, String url, String headers, String body, double timeoutMs) {
    HttpURLConnection connection;
    try {
      // openConnection only parses the URL; nothing is sent yet.
      connection = (HttpURLConnection) new URL(url).openConnection();
    } catch (IOException e) {
      error(requestId, "failed", e.toString());
      return;
    }
    calls.put(requestId, connection);
    work.execute(() -> send(requestId, connection, method, headers, body, (int) timeoutMs));
  }

  private void send(String id, HttpURLConnection connection, String method, String headers, String body, int timeoutMs) {
    try {
      // A request cancelled before its turn is not sent.
      if (calls.get(id) != connection) return;
      connection.setRequestMethod(method);
      // The timeout applies to connecting and to each wait for data.
      connection.setConnectTimeout(timeoutMs);
      connection.setReadTimeout(timeoutMs);
      JSONObject sent = new JSONObject(headers);
      for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
        String key = keys.next();
        connection.setRequestProperty(key, sent.getString(key));
      }
      if (body != null && !body.isEmpty()) {
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      int status = connection.getResponseCode();
      String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
      JSONObject received = new JSONObject();
      for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
        // The status line is listed under a null name.
        if (header.getKey() != null) received.put(header.getKey(), String.join(", ", header.getValue()));
      }
      if (!calls.remove(id, connection)) return;
      WritableMap event = Arguments.createMap();
      event.putString("id", id);
      event.putDouble("status", status);
      event.putString("headers", received.toString());
      event.putString("body", text);
      getReactApplicationContext().emitDeviceEvent("QuavalinHttpResponse", event);
    } catch (Exception e) {
      if (calls.remove(id, connection)) error(id, e instanceof SocketTimeoutException ? "timeout" : "failed", e.toString());
    } finally {
      connection.disconnect();
    }
  }

  // Disconnecting makes the sending thread fail; its event is dropped, as the request is no longer listed.
  @Override
  public void cancel(String rawValue) {
    HttpURLConnection connection = calls.remove(rawValue);
    if (connection == null) return;
    connection.disconnect();
    error(rawValue, "cancelled", "cancelled");
  }

  private void error(String id, String error, String message) {
    WritableMap event = Arguments.createMap();
    event.putString("id", id);
    event.putString("error", error);
    event.putString("message", message);
    getReactApplicationContext().emitDeviceEvent("QuavalinHttpError", event);
  }

  // A response without a body (a null stream) reads as "".
  private static String read(InputStream in) throws IOException {
    if (in == null) return "";
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    in.close();
    return out.toString("UTF-8");
  }
}
