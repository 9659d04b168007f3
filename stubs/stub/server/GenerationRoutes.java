/* Part of the stand-in server (see StubServer). */
package stub.server;

final class GenerationRoutes {
  private GenerationRoutes() {}

  static void register(StubServer server) {
  }
}
