// Part of the ad SDK stand-in: display options of its ad screens and dialogs (dark theme).
package p5;

public class AdOptionsBuilder {
    private boolean darkTheme;

    public AdOptionsBuilder setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        return this;
    }
}
