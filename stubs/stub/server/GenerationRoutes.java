/* Part of the stand-in server (see StubServer): the text-to-image routes of every remote source. */
package stub.server;

import com.google.gson.JsonArray;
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

  /** Horde jobs by id, with the number of status checks made so far. */
  private static final Map<String, JsonObject> hordeJobs = new ConcurrentHashMap<>();

  static void register(StubServer server) {
    server.route("/sdapi/v1/txt2img", exchange -> {
      JsonObject body = StubServer.body(exchange);
      String image = slowRender(body);
      StubServer.send(exchange, 200, "{\"images\":[" + (image == null ? "" : "\"" + image + "\"") + "]}");
    });
    server.route("/sdapi/v1/interrupt", GenerationRoutes::interrupt);
    server.route("/sdapi/v1/samplers", exchange -> StubServer.send(exchange, 200,
        "[{\"name\":\"Euler a\"},{\"name\":\"Euler\"},{\"name\":\"DPM++ 2M\"}]"));

    server.route("/API/GetNewSession", exchange ->
        StubServer.send(exchange, 200, "{\"session_id\":\"" + UUID.randomUUID() + "\"}"));
    server.route("/API/GenerateText2Image", exchange -> {
      JsonObject body = StubServer.body(exchange);
      String image = slowRender(body);
      StubServer.send(exchange, 200,
          "{\"images\":[" + (image == null ? "" : "\"data:image/png;base64," + image + "\"") + "]}");
    });
    server.route("/API/InterruptAll", GenerationRoutes::interrupt);

    server.route("/api/v2/generate/async", exchange -> {
      if (!StubServer.keyOk(exchange, "apikey")) {
        StubServer.send(exchange, 401, "{\"message\":\"Invalid API key\"}");
        return;
      }
      String id = UUID.randomUUID().toString();
      JsonObject job = StubServer.body(exchange);
      job.addProperty("checks", 0);
      hordeJobs.put(id, job);
      StubServer.send(exchange, 202, "{\"id\":\"" + id + "\"}");
    });
    // The first check of a job reports it waiting in the queue, later checks report it done.
    server.route("/api/v2/generate/check/", exchange -> {
      JsonObject job = hordeJobs.get(lastSegment(exchange));
      int checks = job.get("checks").getAsInt();
      job.addProperty("checks", checks + 1);
      StubServer.send(exchange, 200, checks == 0
          ? "{\"done\":false,\"wait_time\":4,\"queue_position\":2}"
          : "{\"done\":true,\"wait_time\":0,\"queue_position\":0}");
    });
    server.route("/api/v2/generate/status/", exchange -> {
      JsonObject job = hordeJobs.remove(lastSegment(exchange));
      JsonObject params = job.getAsJsonObject("params");
      JsonObject generation = new JsonObject();
      generation.addProperty("img", render(job.get("prompt").getAsString(), params));
      JsonObject status = new JsonObject();
      status.addProperty("done", true);
      status.add("generations", array(generation));
      StubServer.send(exchange, 200, status.toString());
    });

    server.route("/models/", exchange -> {
      if (!StubServer.keyOk(exchange, "Authorization")) {
        StubServer.send(exchange, 401, "{\"error\":\"Invalid credentials\"}");
        return;
      }
      JsonObject body = StubServer.body(exchange);
      JsonObject parameters = body.getAsJsonObject("parameters");
      StubServer.send(exchange, 200, "image/png", StubServer.render(body.get("inputs").getAsString(),
          0, parameters.get("width").getAsInt(), parameters.get("height").getAsInt()));
    });

    server.route("/v1/images/generations", exchange -> {
      if (!StubServer.keyOk(exchange, "Authorization")) {
        StubServer.send(exchange, 401, "{\"error\":{\"message\":\"Incorrect API key provided\"}}");
        return;
      }
      JsonObject body = StubServer.body(exchange);
      String[] size = body.get("size").getAsString().split("x");
      JsonObject image = new JsonObject();
      image.addProperty("b64_json", StubServer.renderBase64(body.get("prompt").getAsString(), 0,
          Integer.parseInt(size[0]), Integer.parseInt(size[1])));
      JsonObject response = new JsonObject();
      response.add("data", array(image));
      StubServer.send(exchange, 200, response.toString());
    });

    server.route("/v1/generation/", exchange -> {
      if (!exchange.getRequestURI().getPath().endsWith("/text-to-image")) {
        StubServer.send(exchange, 404, "{\"message\":\"Not found\"}");
      } else if (!StubServer.keyOk(exchange, "Authorization")) {
        StubServer.send(exchange, 401, "{\"message\":\"Incorrect API key\"}");
      } else {
        JsonObject body = StubServer.body(exchange);
        StringBuilder prompt = new StringBuilder();
        for (JsonElement text : body.getAsJsonArray("text_prompts")) {
          prompt.append(text.getAsJsonObject().get("text").getAsString()).append('|');
        }
        JsonObject artifact = new JsonObject();
        artifact.addProperty("base64", render(prompt.toString(), body));
        artifact.addProperty("finishReason", "SUCCESS");
        JsonObject response = new JsonObject();
        response.add("artifacts", array(artifact));
        StubServer.send(exchange, 200, response.toString());
      }
    });
  }

  private static void interrupt(HttpExchange exchange) throws IOException {
    interrupted.set(true);
    StubServer.send(exchange, 200, "{}");
  }

  /** Takes 50 ms per step; null when interrupted on the way. */
  private static String slowRender(JsonObject body) {
    interrupted.set(false);
    for (int step = 0; step < body.get("steps").getAsInt(); step++) {
      if (interrupted.get()) {
        return null;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return null;
      }
    }
    return render(body.get("prompt").getAsString(), body);
  }

  /** Renders from the request's width, height and (possibly blank) seed. */
  private static String render(String prompt, JsonObject params) {
    String seed = params.has("seed") ? params.get("seed").getAsString() : "";
    return StubServer.renderBase64(prompt, seed.isBlank() ? 0 : Long.parseLong(seed),
        params.get("width").getAsInt(), params.get("height").getAsInt());
  }

  private static JsonArray array(JsonElement element) {
    JsonArray array = new JsonArray();
    array.add(element);
    return array;
  }

  private static String lastSegment(HttpExchange exchange) {
    String path = exchange.getRequestURI().getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
