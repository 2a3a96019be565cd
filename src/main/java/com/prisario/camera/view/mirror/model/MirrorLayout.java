/*
 * Plain data holder for one mirror layout, filled through its setters by MirrorLayoutLoader while
 * parsing XML and read back through the getters. Equality and hash code look only at thumbPath.
 * Two entries with the same thumbnail path therefore count as equal in sets and as map keys, even
 * when every other field differs. thumbPath must be set before either method is called, because
 * both dereference it.
 */
package com.prisario.camera.view.mirror.model;

public class MirrorLayout {

    private int type;
    private String name;
    private String thumbPath;
    private int number;
    private String overPath;
    private int orientation;
    /**
     * Holds the integer read from the "one" tag; two, three and four come from the tags of the
     * same names.
     */
    private int one;
    private int two;
    private int three;
    private int four;
    private float rotate;

    public int getType() {
        return type;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setOverPath(String overPath) {
        this.overPath = overPath;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public float getRotate() {
        return rotate;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public int getOne() {
        return one;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public int getTwo() {
        return two;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public int getThree() {
        return three;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MirrorLayout mirrorLayout = (MirrorLayout) o;

        // Only thumbPath decides equality; name, type, rotate and the four integers are ignored.
        if (!thumbPath.equals(mirrorLayout.thumbPath)) return false;

        return true;
    }

    public int getFour() {
        return four;
    }

    @Override
    public int hashCode() {
        return thumbPath.hashCode();
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getOverPath() {
        return overPath;
    }
}
