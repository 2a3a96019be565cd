package config;

import android.os.Build;

/**
 * Settings of the face-effects engine: the device (one model needs its front frames turned), its
 * performance level (above 1: finer beauty modes and blur switching) and the AI model bundles.
 */
public final class FuConfig {

    public static String deviceModel = Build.MODEL == null ? "" : Build.MODEL;
    public static int deviceLevel = Runtime.getRuntime().availableProcessors() >= 8 ? 2 : 1;
    public static String faceModelPath = "model/ai_face_processor.bundle";
    public static String handModelPath = "model/ai_hand_processor.bundle";
    public static String humanModelPath = "model/ai_human_processor.bundle";

    private FuConfig() {
    }
}
