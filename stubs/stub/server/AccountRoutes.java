/* Part of the stand-in server (see StubServer). */
package stub.server;

final class AccountRoutes {
  private AccountRoutes() {}

  static void register(StubServer server) {
  }
}
