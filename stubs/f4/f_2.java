// Part of the face-effects rendering SDK stand-in: modes of a face beauty parameter.
package f4;

public enum f_2 {
    MODE2, MODE3
}
