package g6;

/**
 * Progress of a shot, a recording or a save. All calls arrive on the main thread.
 */
public interface TakeStateListener {

    void onTakeStarted(EditResult result);

    /**
     * Burst: (max << 32) | count. Video: the recorded milliseconds.
     */
    void onTakeProgress(EditResult result, long progress);

    void onTakeEnded(EditResult result);
}
