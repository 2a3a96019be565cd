package events;

/**
 * The material list was fetched again: decoration lists reload it.
 */
public class DecorateUpdateEvent {
}
