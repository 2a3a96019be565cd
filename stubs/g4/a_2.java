// Stand-in for the face-effects rendering SDK's AI kit (obfuscated names as the app calls them: f
// getInstance, j loads an AI model, c landmark quality, k max faces, d and l two more limits the app
// sets to 4, e face confidence, i face count). It keeps the settings; no face tracking runs (the SDK's
// registration is refused for want of a licence), so it sees no face: count 0, confidence 0.
package g4;

import f4.c_2;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final Map<c_2, String> models = new HashMap<>();
    private int landmarkQuality;
    private int maxFaces;
    private int limitD;
    private int limitL;

    public static a_2 f() {
        return INSTANCE;
    }

    public void j(String path, c_2 type) {
        models.put(type, path);
    }

    public void c(int quality) {
        landmarkQuality = quality;
    }

    public void k(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    public void d(int value) {
        limitD = value;
    }

    public void l(int value) {
        limitL = value;
    }

    /** Confidence of face index; no face is tracked. */
    public float e(int index) {
        return 0f;
    }

    /** Number of tracked faces; no face is tracked. */
    public int i() {
        return 0;
    }
}
