// Stands in for the app's backend: the endpoints of the ui area (see StandInBackend).
package backend;

final class UiRoutes {

    private UiRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
