package filterset;

/**
 * A named group of filters as shown in the editor's set strip: name, short letter, thumbnail and
 * the colour that frames its filters. The letter and a number name each filter of the set.
 */
public class FilterSet {

    private final int nameRes;
    private final String letter;
    private final int thumbRes;
    private final int color;

    public FilterSet(int nameRes, String letter, int thumbRes, int color) {
        this.nameRes = nameRes;
        this.letter = letter;
        this.thumbRes = thumbRes;
        this.color = color;
    }

    public int getName() {
        return nameRes;
    }

    public String getLetter() {
        return letter;
    }

    public int getColor() {
        return color;
    }
}
