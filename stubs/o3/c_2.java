// Part of the face-effects rendering SDK stand-in: the operation callback of its registration
// (a = success, b = failure; obfuscated names as the app calls them).
package o3;

public interface c_2 {
    void a(int code, String message);

    void b(int error, String message);
}
