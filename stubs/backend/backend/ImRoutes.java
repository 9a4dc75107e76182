// Stands in for the app's backend: the endpoints of the im area (see StandInBackend).
package backend;

final class ImRoutes {

    private ImRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
