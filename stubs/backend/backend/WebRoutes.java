// Stands in for the app's backend: the endpoints of the web area (see StandInBackend).
package backend;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
