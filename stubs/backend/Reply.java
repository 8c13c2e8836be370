// Part of the stand-in for the app's backend server (see BackendStandIn): a success whose envelope message the app
// shows (e.g. what a cancellation refunded), returned by an Endpoint in place of the bare data.
package backend;

public final class Reply {
    final String message;
    final Object data;

    public Reply(String message, Object data) {
        this.message = message;
        this.data = data;
    }
}
