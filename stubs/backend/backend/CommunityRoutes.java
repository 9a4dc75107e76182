// Stands in for the app's backend: the endpoints of the community area (see StandInBackend).
package backend;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
