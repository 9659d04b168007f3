/*
 * Part of the stand-in server (see StubServer): the routes the app calls to connect (A1111 with
 * basic login user/secret when sent, SwarmUI, the cloud key checks, the app API's local models).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ConnectRoutes {
  private ConnectRoutes() {}

  private static final List<String> MODELS = List.of("v1-5-pruned-emaonly", "dreamshaper_8");
  private static final Map<String, List<String>> LOCAL_MODELS = Map.of(
      "sd-v1-5-onnx", List.of("Stable Diffusion 1.5", "1.9 GB", "LOCAL"),
      "sd-v1-5-mediapipe", List.of("Stable Diffusion 1.5", "1.8 GB", "MEDIA_PIPE"));

  private static String title(String model) {
    // The bracketed part is the hex of hashCode, where A1111 puts a short hash of the model file.
    return model + ".safetensors [" + Integer.toHexString(model.hashCode()) + "]";
  }

  /** False (after answering 401) when a basic login other than user/secret is sent. */
  static boolean loginOk(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    // A missing header passes, as on an A1111 without API login, and any other header fails with
    // 401, as on one with login.
    if (auth == null || auth.equals("Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes()))) return true;
    StubServer.send(exchange, 401, "{\"detail\":\"Not authenticated\"}");
    return false;
  }

  private static void json(HttpExchange exchange, Object value) throws IOException {
    StubServer.send(exchange, 200, StubServer.GSON.toJson(value));
  }

  private static void a1111(StubServer server, String path, StubServer.Route route) {
    server.route("/sdapi/v1/" + path, exchange -> {
      if (loginOk(exchange)) route.handle(exchange);
    });
  }

  private static List<Map<String, String>> named(List<String> names, String folder) {
    return names.stream().map(name -> Map.of("name", name, "alias", name, "path", folder + name)).toList();
  }

  private static void keyed(StubServer server, String path, String header, Object answer) {
    server.route(path, exchange -> {
      if (StubServer.keyOk(exchange, header)) json(exchange, answer);
      else StubServer.send(exchange, 401, "{\"error\":\"invalid api key\"}");
    });
  }

  static void register(StubServer server) {
    String[] checkpoint = {title(MODELS.get(0))};
    a1111(server, "options", exchange -> {
      if (exchange.getRequestMethod().equals("POST")) {
        String title = StubServer.body(exchange).get("sd_model_checkpoint").getAsString();
        if (MODELS.stream().map(ConnectRoutes::title).noneMatch(title::equals)) {
          StubServer.send(exchange, 422, "{\"detail\":\"unknown checkpoint\"}");
          return;
        }
        checkpoint[0] = title;
      }
      // A1111 answers a GET with all of its options, but this gives only the checkpoint.
      json(exchange, Map.of("sd_model_checkpoint", checkpoint[0]));
    });
    a1111(server, "sd-models", exchange -> json(exchange, MODELS.stream().map(name -> Map.of(
        "title", title(name), "model_name", name, "filename", name + ".safetensors")).toList()));
    a1111(server, "loras", exchange -> json(exchange, named(List.of("add_detail", "film_grain"), "Lora/")));
    a1111(server, "hypernetworks", exchange -> json(exchange, named(List.of("anime_3"), "hypernetworks/")));
    a1111(server, "embeddings", exchange -> json(exchange, Map.of(
        "loaded", Map.of("easynegative", Map.of("step", 0), "bad_prompt", Map.of("step", 0)), "skipped", Map.of())));
    // SwarmUI's own answer carries more fields than the session id given here.
    server.route("/API/GetNewSession", exchange -> json(exchange, Map.of("session_id", UUID.randomUUID().toString())));
    keyed(server, "/api/v2/find_user", "apikey", Map.of("username", "stub#1"));
    keyed(server, "/api/whoami-v2", "Authorization", Map.of("name", "stub-user"));
    // OpenAI also lists many more models and adds an object field, but here only dall-e-3 appears.
    keyed(server, "/v1/models", "Authorization", Map.of("data", List.of(Map.of("id", "dall-e-3"))));
    keyed(server, "/v1/user/account", "Authorization", Map.of("id", "user-1"));
    server.route("/local/models", exchange -> {
      String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/local/files/";
      json(exchange, LOCAL_MODELS.entrySet().stream().map(model -> Map.of(
          "id", model.getKey(), "name", model.getValue().get(0), "size", model.getValue().get(1),
          "type", model.getValue().get(2),
          "sources", List.of(files + "main/" + model.getKey() + ".zip", files + "mirror/" + model.getKey() + ".zip"))).toList());
    });
    server.route("/local/files/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String id = path.substring(path.lastIndexOf('/') + 1).replace(".zip", "");
      if (!LOCAL_MODELS.containsKey(id)) {
        StubServer.send(exchange, 404, "{\"error\":\"no such model\"}");
        return;
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
        zip.putNextEntry(new ZipEntry("model.json"));
        zip.write(StubServer.GSON.toJson(LOCAL_MODELS.get(id)).getBytes());
        zip.putNextEntry(new ZipEntry("weights/unet.bin"));
        zip.write(id.getBytes());
      }
      StubServer.send(exchange, 200, "application/zip", bytes.toByteArray());
    });
  }
}
