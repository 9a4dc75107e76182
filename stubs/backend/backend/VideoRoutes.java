// Stands in for the app's backend: the endpoints of the video area (see StandInBackend).
package backend;

final class VideoRoutes {

    private VideoRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
