// Part of the face-effects rendering SDK stand-in: a bundle (effect data file) by path; b() gives the
// path. The stand-in never opens the file.
package source;

public class EffectSource {
    private final String path;

    public EffectSource(String path) {
        this.path = path;
    }

    public String b() {
        return path;
    }
}
