/*
 * Describes one sticker by bundle name, paths, counts and type, and turns effectType into an
 * effect object through createEffect. createEffect wraps path in a new EffectSource and hands it
 * to one of six effect classes chosen by effectType, returning null for any other type. Equality
 * and hashing use bundleName only. The Parcelable methods move all eleven fields in one fixed
 * order.
 */
package com.prisario.face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.StringUtil;

import o4.a_2;

import source.EffectSource;

import effecttype1.Type1StickerEffect;
import effecttype2.Type2StickerEffect;
import effecttype4.Type4StickerEffect;
import effecttype5.Type5StickerEffect;
import effecttype6.Type6StickerEffect;
import effecttype10.Type10StickerEffect;

public class StickerItem implements Parcelable {

    private String bundleName;
    private String name;
    private String imageUrl;
    private String path;
    private String category;
    private int maxFace;
    private int effectType;
    /**
     * Starts at -1 with the no-argument constructor; building from a parcel overwrites it with
     * whatever was written.
     */
    private int screen = -1;
    private int description;
    /**
     * Travels through the parcel as an int, 1 for true and 0 for false, and any non-zero int reads
     * back as true.
     */
    private boolean enabled;
    private long timestamp;

    public StickerItem() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxFace(int maxFace) {
        this.maxFace = maxFace;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    /**
     * Builds a new effect on every call, each over its own EffectSource for path. Types 0, 3, 7,
     * 8, 9, anything above 10 and any negative value reach default and return null, so callers
     * must check the result.
     */
    public a_2 createEffect() {
        switch (effectType) {
            case 1:
                return new Type1StickerEffect(new EffectSource(path));
            case 2:
                return new Type2StickerEffect(new EffectSource(path));
            case 4:
                return new Type4StickerEffect(new EffectSource(path));
            case 5:
                return new Type5StickerEffect(new EffectSource(path));
            case 10:
                return new Type10StickerEffect(new EffectSource(path));
            case 6:
                return new Type6StickerEffect(new EffectSource(path));
            default:
                return null;
        }
    }

    public String getBundleName() {
        return bundleName;
    }

    /**
     * Two stickers with the same bundleName are equal whatever their paths, types or timestamps;
     * the name comparison itself is left to StringUtil.isEqual.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StickerItem stickerBean = (StickerItem) o;
        return StringUtil.isEqual(bundleName, stickerBean.bundleName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, and a null bundleName hashes to 0.
        return bundleName == null ? 0 : bundleName.hashCode();
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    public int getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxFace() {
        return maxFace;
    }

    @Override
    public String toString() {
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", imageUrl=" + imageUrl +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", screen=" + screen +
                ", description=" + description +
                '}';
    }

    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel source) {
            return new StickerItem(source);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, four ints, enabled as an int and then the timestamp as a long. The
     * Parcel constructor must read them back in this exact order, or every later field comes out
     * wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bundleName);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.path);
        dest.writeString(this.category);
        dest.writeInt(this.maxFace);
        dest.writeInt(this.effectType);
        dest.writeInt(this.description);
        dest.writeInt(this.screen);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeLong(this.timestamp);
    }

    public int getScreen() {
        return screen;
    }

    /**
     * Mirrors writeToParcel; screen and the other fields take the parcel's values in place of the
     * field defaults.
     */
    protected StickerItem(Parcel in) {
        this.bundleName = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.path = in.readString();
        this.category = in.readString();
        this.maxFace = in.readInt();
        this.effectType = in.readInt();
        this.description = in.readInt();
        this.screen = in.readInt();
        this.enabled = in.readInt() != 0;
        this.timestamp = in.readLong();
    }

    /**
     * Type 0 is also a value for which createEffect returns null.
     */
    public boolean isEffectTypeNone() {
        return effectType == 0;
    }
}
