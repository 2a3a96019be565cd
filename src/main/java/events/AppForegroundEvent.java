package events;

/**
 * The app came back to the foreground.
 */
public class AppForegroundEvent {
}
