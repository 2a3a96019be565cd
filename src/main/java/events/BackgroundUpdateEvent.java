package events;

/**
 * The material list was fetched again: background lists reload it.
 */
public class BackgroundUpdateEvent {
}
