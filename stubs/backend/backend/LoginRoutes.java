// Stands in for the app's backend: the endpoints of the login area (see StandInBackend).
package backend;

final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
