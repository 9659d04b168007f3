/* Part of the stand-in server (see StubServer): the text-to-image routes of every remote source. */
package stub.server;

import static stub.server.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

final class GenerationRoutes {
  private GenerationRoutes() {}

  /** Set by an interrupt call; ends the running A1111 or SwarmUI generation. */
  private static final AtomicBoolean interrupted = new AtomicBoolean();

  /** Horde jobs by id: the request and the number of status checks so far. */
  private static final Map<String, JsonObject> hordeJobs = new ConcurrentHashMap<>();

  static void register(StubServer server) {
    server.route("/sdapi/v1/txt2img", exchange -> slowGenerate(exchange, ""));
    server.route("/sdapi/v1/interrupt", GenerationRoutes::interrupt);
    server.route("/sdapi/v1/samplers", exchange ->
        send(exchange, 200, "[{\"name\":\"Euler a\"},{\"name\":\"Euler\"},{\"name\":\"DPM++ 2M\"}]"));

    try {
      server.route("/API/GetNewSession", exchange ->
          send(exchange, 200, "{\"session_id\":\"" + UUID.randomUUID() + "\"}"));
    } catch (IllegalArgumentException routed) {
      // The connection routes open sessions already.
    }
    // The session_id in the body is never checked, while SwarmUI rejects a request whose session
    // it does not know.
    server.route("/API/GenerateText2Image", exchange -> slowGenerate(exchange, "data:image/png;base64,"));
    server.route("/API/InterruptAll", GenerationRoutes::interrupt);

    server.route("/api/v2/generate/async", exchange -> {
      if (denied(exchange, "apikey")) return;
      String id = UUID.randomUUID().toString();
      JsonObject job = body(exchange);
      job.addProperty("checks", 0);
      hordeJobs.put(id, job);
      send(exchange, 202, "{\"id\":\"" + id + "\"}");
    });
    // The first check of a job finds it waiting in the queue, later ones find it done.
    server.route("/api/v2/generate/check/", exchange -> {
      // An unknown id makes this throw, so the route answers 500 where the Horde answers 404.
      JsonObject job = hordeJobs.get(lastSegment(exchange));
      int checks = job.get("checks").getAsInt();
      job.addProperty("checks", checks + 1);
      send(exchange, 200, checks == 0
          ? "{\"done\":false,\"wait_time\":4,\"queue_position\":2}"
          : "{\"done\":true,\"wait_time\":0,\"queue_position\":0}");
    });
    server.route("/api/v2/generate/status/", exchange -> {
      JsonObject job = hordeJobs.remove(lastSegment(exchange));
      // The Horde sends a download link unless told otherwise, but this always sends base64.
      String image = renderRequest(job.get("prompt").getAsString(), job.getAsJsonObject("params"));
      send(exchange, 200, "{\"done\":true,\"generations\":[{\"img\":\"" + image + "\"}]}");
    });

    server.route("/models/", exchange -> {
      if (denied(exchange, "Authorization")) return;
      JsonObject body = body(exchange);
      JsonObject parameters = body.getAsJsonObject("parameters");
      send(exchange, 200, "image/png", render(body.get("inputs").getAsString(), 0,
          parameters.get("width").getAsInt(), parameters.get("height").getAsInt()));
    });

    server.route("/v1/images/generations", exchange -> {
      if (denied(exchange, "Authorization")) return;
      JsonObject body = body(exchange);
      String[] size = body.get("size").getAsString().split("x");
      String image = renderBase64(body.get("prompt").getAsString(), 0,
          Integer.parseInt(size[0]), Integer.parseInt(size[1]));
      // OpenAI sends a url unless response_format asks for b64_json, and this ignores that field.
      send(exchange, 200, "{\"data\":[{\"b64_json\":\"" + image + "\"}]}");
    });

    server.route("/v1/generation/", exchange -> {
      if (denied(exchange, "Authorization")) return;
      JsonObject body = body(exchange);
      StringBuilder prompt = new StringBuilder();
      for (JsonElement text : body.getAsJsonArray("text_prompts")) {
        prompt.append(text.getAsJsonObject().get("text").getAsString()).append('|');
      }
      String image = renderRequest(prompt.toString(), body);
      send(exchange, 200, "{\"artifacts\":[{\"base64\":\"" + image + "\",\"finishReason\":\"SUCCESS\"}]}");
    });
  }

  /** Answers 401 unless the request carries the stand-in's key in [header]. */
  private static boolean denied(HttpExchange exchange, String header) throws IOException {
    if (keyOk(exchange, header)) return false;
    send(exchange, 401, "{\"message\":\"Invalid API key\"}");
    return true;
  }

  private static void interrupt(HttpExchange exchange) throws IOException {
    interrupted.set(true);
    send(exchange, 200, "{}");
  }

  /** Takes 50 ms per step, then answers the image behind [prefix]; no image when interrupted. */
  private static void slowGenerate(HttpExchange exchange, String prefix) throws IOException {
    JsonObject body = body(exchange);
    interrupted.set(false);
    try {
      for (int step = 0; step < body.get("steps").getAsInt() && !interrupted.get(); step++) Thread.sleep(50);
    } catch (InterruptedException e) {
      interrupted.set(true);
    }
    // An interrupted A1111 still answers with the image made so far, but here the images list
    // comes back empty.
    String image = interrupted.get() ? "" : "\"" + prefix + renderRequest(body.get("prompt").getAsString(), body) + "\"";
    send(exchange, 200, "{\"images\":[" + image + "]}");
  }

  /** Renders at the request's width and height with its seed, if any. */
  private static String renderRequest(String prompt, JsonObject params) {
    String seed = params.has("seed") ? params.get("seed").getAsString() : "";
    return renderBase64(prompt, seed.isBlank() ? 0 : Long.parseLong(seed),
        params.get("width").getAsInt(), params.get("height").getAsInt());
  }

  private static String lastSegment(HttpExchange exchange) {
    String path = exchange.getRequestURI().getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
