// Part of the face-effects rendering SDK stand-in: AI model types.
package f4;

public enum c_2 {
    FUAITYPE_FACEPROCESSOR, FUAITYPE_HANDGESTURE, FUAITYPE_HUMAN_PROCESSOR
}
