// Stands in for the app's backend: the endpoints of the wallet area (see StandInBackend).
package backend;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
