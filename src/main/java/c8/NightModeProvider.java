/*
 * Reports whether night mode is on, as each implementer decides.
 */
package c8;

public interface NightModeProvider {
    boolean isNightMode();
}
