// Part of the face-effects rendering SDK stand-in: input transform matrices of a render input.
package f4;

public enum i_2 {
    CCROT90_FLIPVERTICAL
}
