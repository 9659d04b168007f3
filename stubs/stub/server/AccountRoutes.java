/* Part of the stand-in server (see StubServer): Stability AI's account balance and the app API's supporters. */
package stub.server;

import java.util.List;
import java.util.Map;

final class AccountRoutes {
  private AccountRoutes() {}

  /** Credits left on the Stability AI account of StubServer.API_KEY. */
  static double credits = 25.5;

  static final List<Map<String, String>> SUPPORTERS = List.of(
      Map.of("name", "Ada", "message", "Keep it up!"),
      Map.of("name", "Linus", "message", "Thanks for the app"));

  static void register(StubServer server) {
    server.route("/v1/user/balance", exchange -> {
      boolean ok = StubServer.keyOk(exchange, "Authorization");
      // Stability AI lowers this balance as images are made, but here it never changes.
      StubServer.send(exchange, ok ? 200 : 401, ok ? "{\"credits\":" + credits + "}" : "{}");
    });
    server.route("/supporters", exchange -> StubServer.send(exchange, 200, StubServer.GSON.toJson(SUPPORTERS)));
  }
}
