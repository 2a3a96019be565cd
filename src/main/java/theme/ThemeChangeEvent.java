package theme;

/**
 * Posted on the bus when the app's theme changes; screens redraw their bars on it.
 */
public class ThemeChangeEvent {
}
