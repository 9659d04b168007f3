/*
 * Stand-in for the servers the app talks to: AUTOMATIC1111 and SwarmUI, the Horde, Hugging Face,
 * OpenAI and Stability AI clouds, and the app's own API. One loopback HTTP server (the JDK's
 * com.sun.net.httpserver) that holds its state in memory; tests and the README's start run it.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {
  /** The one API key that the stand-in clouds accept. */
  public static final String API_KEY = "stub-key";

  public static final Gson GSON = new Gson();

  /** A handler of one route. */
  public interface Route {
    void handle(HttpExchange exchange) throws IOException;
  }

  private final HttpServer http;

  private StubServer(HttpServer http) {
    this.http = http;
    ConnectRoutes.register(this);
    GenerationRoutes.register(this);
    AccountRoutes.register(this);
  }

  /** Starts on a free loopback port. */
  public static StubServer start() throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.setExecutor(Executors.newCachedThreadPool());
    StubServer server = new StubServer(http);
    http.start();
    return server;
  }

  /** The base URL, ending with a slash. */
  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  /** Answers every request whose path starts with [path]; an unexpected error answers 500. */
  public void route(String path, Route route) {
    // Any method reaches the handler, where the real servers refuse a wrong one, such as a GET of
    // txt2img, with 405.
    http.createContext(path, exchange -> {
      try {
        route.handle(exchange);
      } catch (RuntimeException e) {
        send(exchange, 500, "{\"error\":\"" + e + "\"}");
      } finally {
        exchange.close();
      }
    });
  }

  public static JsonObject body(HttpExchange exchange) throws IOException {
    String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
  }

  public static void send(HttpExchange exchange, int code, String json) throws IOException {
    send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
  }

  public static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** True when the request carries [API_KEY] as a bearer token or in the given header. */
  public static boolean keyOk(HttpExchange exchange, String header) {
    String value = exchange.getRequestHeaders().getFirst(header);
    // The bare key passes even in Authorization, which OpenAI rejects without the Bearer prefix.
    return value != null && (value.equals(API_KEY) || value.equals("Bearer " + API_KEY));
  }

  /** A PNG of the given size whose colours and shapes follow from the prompt and seed. */
  public static byte[] render(String prompt, long seed, int width, int height) {
    Random random = new Random(prompt.hashCode() * 31L + seed);
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(random.nextInt(0xFFFFFF)));
    g.fillRect(0, 0, width, height);
    for (int i = 0; i < 6; i++) {
      g.setColor(new Color(random.nextInt(0xFFFFFF)));
      g.fillOval(random.nextInt(width), random.nextInt(height), 1 + random.nextInt(width), 1 + random.nextInt(height));
    }
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "png", out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }

  public static String renderBase64(String prompt, long seed, int width, int height) {
    return Base64.getEncoder().encodeToString(render(prompt, seed, width, height));
  }
}
