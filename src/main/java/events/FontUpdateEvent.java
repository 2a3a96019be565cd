package events;

/**
 * The font list was fetched again: font lists reload it.
 */
public class FontUpdateEvent {
}
