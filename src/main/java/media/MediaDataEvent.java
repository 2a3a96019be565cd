package media;

/**
 * The place media are saved to changed (a new storage folder was chosen).
 */
public class MediaDataEvent {
}
