package events;

/**
 * The draft store changed; isChanged() tells the draft list to reload.
 */
public class DraftUpdateEvent {
    private final boolean changed;

    public DraftUpdateEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
