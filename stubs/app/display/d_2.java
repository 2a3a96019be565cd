// Part of the face-effects rendering SDK stand-in: its logger; a_2 is the log level (obfuscated names
// as the app calls them).
package app.display;

public class d_2 {

    public enum a_2 {
        TRACE, INFO
    }
}
