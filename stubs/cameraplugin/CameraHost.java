// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package cameraplugin;

/** The camera, its controller and the controller's event reporter. */
public class CameraHost {
    public interface Events {
        void reportError(String message);
    }

    public static class Controller {
        public final Events events;

        public Controller(Events events) {
            this.events = events;
        }
    }

    public final Controller controller;

    public CameraHost(Controller controller) {
        this.controller = controller;
    }
}
