// Stands in for the app's backend: the endpoints of the home area (see StandInBackend).
package backend;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
