/*
 * Part of the stand-in server (see StubServer): what the app calls while connecting. AUTOMATIC1111's
 * options, models, loras, hypernetworks and embeddings (HTTP basic login "user"/"secret" when sent),
 * SwarmUI's session, the key checks of the Horde, Hugging Face, OpenAI and Stability AI, and the app
 * API's catalogue of on-device models with their zip downloads.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ConnectRoutes {
  private ConnectRoutes() {}

  static final String LOGIN = "user";
  static final String PASSWORD = "secret";

  private static final List<String> MODELS = List.of("v1-5-pruned-emaonly", "dreamshaper_8");
  private static final List<String> LORAS = List.of("add_detail", "film_grain");
  private static final List<String> HYPER_NETWORKS = List.of("anime_3");
  private static final List<String> EMBEDDINGS = List.of("easynegative", "bad_prompt");
  /** On-device models: id to {name, size, type}. */
  private static final Map<String, List<String>> LOCAL_MODELS = Map.of(
      "sd-v1-5-onnx", List.of("Stable Diffusion 1.5", "1.9 GB", "LOCAL"),
      "sd-v1-5-mediapipe", List.of("Stable Diffusion 1.5 (MediaPipe)", "1.8 GB", "MEDIA_PIPE"));

  /** The A1111 checkpoint in use, changed through POST /sdapi/v1/options. */
  private static volatile String checkpoint = title(MODELS.get(0));

  private static String title(String model) {
    return model + ".safetensors [" + Integer.toHexString(model.hashCode()) + "]";
  }

  /** False (after answering 401) when the request carries a login other than user/secret. */
  static boolean loginOk(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    String good = "Basic " + Base64.getEncoder()
        .encodeToString((LOGIN + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
    if (auth == null || auth.equals(good)) return true;
    StubServer.send(exchange, 401, "{\"detail\":\"Not authenticated\"}");
    return false;
  }

  private static void a1111(StubServer server, String path, StubServer.Route route) {
    server.route("/sdapi/v1/" + path, exchange -> {
      if (loginOk(exchange)) route.handle(exchange);
    });
  }

  private static void json(HttpExchange exchange, Object value) throws IOException {
    StubServer.send(exchange, 200, StubServer.GSON.toJson(value));
  }

  /** Answers 401 unless the request carries the key in [header]. */
  private static void keyed(StubServer server, String path, String header, Object answer) {
    server.route(path, exchange -> {
      if (StubServer.keyOk(exchange, header)) json(exchange, answer);
      else StubServer.send(exchange, 401, "{\"error\":\"invalid api key\"}");
    });
  }

  static void register(StubServer server) {
    a1111(server, "options", exchange -> {
      if (exchange.getRequestMethod().equals("POST")) {
        String title = StubServer.body(exchange).get("sd_model_checkpoint").getAsString();
        if (MODELS.stream().map(ConnectRoutes::title).noneMatch(title::equals)) {
          StubServer.send(exchange, 422, "{\"detail\":\"unknown checkpoint\"}");
          return;
        }
        checkpoint = title;
      }
      json(exchange, Map.of("sd_model_checkpoint", checkpoint));
    });
    a1111(server, "sd-models", exchange -> json(exchange, MODELS.stream().map(name -> Map.of(
        "title", title(name), "model_name", name, "hash", Integer.toHexString(name.hashCode()),
        "filename", "/models/Stable-diffusion/" + name + ".safetensors")).toList()));
    a1111(server, "loras", exchange -> json(exchange, LORAS.stream()
        .map(name -> Map.of("name", name, "alias", name, "path", "/models/Lora/" + name + ".safetensors")).toList()));
    a1111(server, "hypernetworks", exchange -> json(exchange, HYPER_NETWORKS.stream()
        .map(name -> Map.of("name", name, "path", "/models/hypernetworks/" + name + ".pt")).toList()));
    a1111(server, "embeddings", exchange -> {
      Map<String, Object> loaded = new LinkedHashMap<>();
      EMBEDDINGS.forEach(name -> loaded.put(name, Map.of("step", 0, "vectors", 1)));
      json(exchange, Map.of("loaded", loaded, "skipped", Map.of()));
    });
    server.route("/API/GetNewSession", exchange ->
        json(exchange, Map.of("session_id", UUID.randomUUID().toString(), "user_id", "local")));
    keyed(server, "/api/v2/find_user", "apikey", Map.of("username", "stub#1", "kudos", 0));
    keyed(server, "/api/whoami-v2", "Authorization", Map.of("name", "stub-user", "type", "user"));
    keyed(server, "/v1/models", "Authorization", Map.of("object", "list", "data", List.of(Map.of("id", "dall-e-3"))));
    keyed(server, "/v1/user/account", "Authorization", Map.of("id", "user-1", "email", "user@stub"));
    server.route("/local/models", exchange -> {
      String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/local/files/";
      List<Map<String, Object>> models = new ArrayList<>();
      LOCAL_MODELS.forEach((id, info) -> models.add(Map.of("id", id, "name", info.get(0), "size", info.get(1),
          "type", info.get(2), "sources", List.of(base + "main/" + id + ".zip", base + "mirror/" + id + ".zip"))));
      json(exchange, models);
    });
    server.route("/local/files/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String id = path.substring(path.lastIndexOf('/') + 1).replace(".zip", "");
      List<String> info = LOCAL_MODELS.get(id);
      if (info == null) {
        StubServer.send(exchange, 404, "{\"error\":\"no such model\"}");
        return;
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
        zip.putNextEntry(new ZipEntry("model.json"));
        zip.write(StubServer.GSON.toJson(Map.of("id", id, "name", info.get(0), "type", info.get(2)))
            .getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("weights/unet.bin"));
        zip.write(id.getBytes(StandardCharsets.UTF_8));
      }
      StubServer.send(exchange, 200, "application/zip", bytes.toByteArray());
    });
  }
}
