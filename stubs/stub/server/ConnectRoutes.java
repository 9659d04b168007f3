/* Part of the stand-in server (see StubServer). */
package stub.server;

final class ConnectRoutes {
  private ConnectRoutes() {}

  static void register(StubServer server) {
  }
}
