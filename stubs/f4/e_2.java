// Part of the face-effects rendering SDK stand-in: face beauty parameters that take a mode.
package f4;

public enum e_2 {
    REMOVE_POUCH_INTENSITY, REMOVE_NASOLABIAL_FOLDS_INTENSITY, EYE_ENLARGING_INTENSITY, MOUTH_INTENSITY
}
