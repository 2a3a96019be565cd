/*
 * Holds one beauty or filter setting: a key, a stored value, off and preset reference values, and
 * a range that applyTo uses to push the setting onto a faceBeauty object. applyTo first derives a
 * real value by passing value, minValue and maxValue to ProgressUtil.interpolate. It then picks a
 * setter by matching fuKey against fixed key strings, and treats any unmatched key of type 2 or 3
 * as a filter name. Identity rests on fuKey alone, and the Parcelable methods write and read all
 * nine fields in one fixed order.
 */
package com.prisario.face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.FloatUtils;
import com.lb.library.progress.ProgressUtil;

import m4.b_2;

public class BeautyItem implements Parcelable {

    private int nameId;
    private int iconId;
    /**
     * Selects the setter in applyTo and is the only field that equals and hashCode use; for a type
     * 2 or 3 item that matches no listed key, it becomes the filter name.
     */
    private String fuKey;
    /**
     * applyTo never passes this on directly, only the result of interpolating it between minValue
     * and maxValue.
     */
    private float value;
    private int type;
    private float offValue;
    private float presetValue;
    /**
     * There is no setter for minValue, so it stays 0 unless a parcel supplies another value;
     * maxValue can be changed through setMaxValue.
     */
    private float minValue = 0;
    private float maxValue = 1;

    public BeautyItem() {
    }

    public boolean isTypeFour() {
        return type == 4;
    }

    /**
     * Only types 2 and 3 let an unmatched key reach setFilterName and setFilterLevel in applyTo.
     * An isOrigin item is type 3, so it sets the filter name to "origin".
     */
    public boolean isIntensityType() {
        return type == 2 || type == 3;
    }

    public boolean isChangedFromOff() {
        return !FloatUtils.isEqual(value, offValue);
    }

    public boolean isOrigin() {
        return type == 3 && "origin".equals(fuKey);
    }

    public boolean isChangedFromPreset() {
        return !FloatUtils.isEqual(value, presetValue);
    }

    public void setFuKey(String fuKey) {
        this.fuKey = fuKey;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setOffValue(float offValue) {
        this.offValue = offValue;
    }

    public void setPresetValue(float presetValue) {
        this.presetValue = presetValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void applyTo(b_2 faceBeauty) {
        // Every branch below receives this derived value, not value itself.
        float realValue = ProgressUtil.interpolate(minValue, maxValue, value);
        // The chain stops at the first key that matches, so each key reaches exactly one setter,
        // and a key such as "blur_level" never falls through to the filter branch.
        if("blur_level".equals(fuKey)) {
            faceBeauty.setBlurLevel(realValue);
        }else if("color_level".equals(fuKey)) {
            faceBeauty.setColorLevel(realValue);
        }else if("red_level".equals(fuKey)) {
            faceBeauty.setRedLevel(realValue);
        }else if("eye_bright".equals(fuKey)) {
            faceBeauty.setEyeBright(realValue);
        }else if("tooth_whiten".equals(fuKey)) {
            faceBeauty.setToothWhiten(realValue);
        }else if("remove_pouch_strength".equals(fuKey)) {
            faceBeauty.setRemovePouchStrength(realValue);
        }else if("remove_nasolabial_folds_strength".equals(fuKey)) {
            faceBeauty.setRemoveNasolabialFoldsStrength(realValue);
        }else if("cheek_thinning".equals(fuKey)) {
            faceBeauty.setCheekThinning(realValue);
        }else if("cheek_v".equals(fuKey)) {
            faceBeauty.setCheekV(realValue);
        }else if("cheek_narrow_v2".equals(fuKey)) {
            faceBeauty.setCheekNarrow(realValue);
        }else if("cheek_small_v2".equals(fuKey)) {
            faceBeauty.setCheekSmall(realValue);
        }else if("eye_enlarging_v2".equals(fuKey)) {
            faceBeauty.setEyeEnlarging(realValue);
        }else if("intensity_chin".equals(fuKey)) {
            faceBeauty.setIntensityChin(realValue);
        }else if("intensity_forehead_v2".equals(fuKey)) {
            faceBeauty.setIntensityForehead(realValue);
        }else if("intensity_nose_v2".equals(fuKey)) {
            faceBeauty.setIntensityNose(realValue);
        }else if("intensity_mouth".equals(fuKey)) {
            faceBeauty.setIntensityMouth(realValue);
        }else if("intensity_canthus".equals(fuKey)) {
            faceBeauty.setIntensityCanthus(realValue);
        }else if("intensity_eye_space".equals(fuKey)) {
            faceBeauty.setIntensityEyeSpace(realValue);
        }else if("intensity_eye_rotate".equals(fuKey)) {
            faceBeauty.setIntensityEyeRotate(realValue);
        }else if("intensity_long_nose".equals(fuKey)) {
            faceBeauty.setIntensityLongNose(realValue);
        }else if("intensity_philtrum".equals(fuKey)) {
            faceBeauty.setIntensityPhiltrum(realValue);
        }else if("intensity_smile".equals(fuKey)) {
            faceBeauty.setIntensitySmile(realValue);
        }else {
            // filter items: switch the filter only when it changed, then apply its level
            if(isIntensityType()) {
                String filterName = faceBeauty.getFilterName();
                if (!fuKey.equals(filterName)) {
                    faceBeauty.setFilterName(fuKey);
                }
                faceBeauty.setFilterLevel(realValue);
            }
        }
    }

    public String getFuKey() {
        return fuKey;
    }

    /**
     * Two items keyed "blur_level" are equal even if one has value 0.3 and the other 0.8, because
     * only fuKey is compared; two null keys are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BeautyItem type = (BeautyItem) o;
        if (fuKey != null)
            return fuKey.equals(type.fuKey);
        return type.fuKey == null;
    }

    public int getIconId() {
        return iconId;
    }

    public float getMaxValue() {
        return maxValue;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal keys give equal hashes, and a null key hashes to 0.
        return fuKey != null ? fuKey.hashCode() : 0;
    }

    public float getMinValue() {
        return minValue;
    }

    public int getNameId() {
        return nameId;
    }

    public float getOffValue() {
        return offValue;
    }

    public float getPresetValue() {
        return presetValue;
    }

    @Override
    public String toString() {
        return "BeautyItem{" +
                "mType=" + type +
                ", mIconId=" + iconId +
                ", mNameId=" + nameId +
                ", mFUKey='" + fuKey + '\'' +
                ", mValue=" + value +
                ", mOffValue=" + offValue +
                ", mPresetValue=" + presetValue +
                ", mMinValue=" + minValue +
                ", mMaxValue=" + maxValue +
                '}';
    }

    public static final Creator<BeautyItem> CREATOR = new Creator<BeautyItem>() {
        @Override
        public BeautyItem createFromParcel(Parcel source) {
            return new BeautyItem(source);
        }

        @Override
        public BeautyItem[] newArray(int size) {
            return new BeautyItem[size];
        }
    };

    /**
     * Writes three ints, one string and five floats; the Parcel constructor must read them in this
     * exact order, since moving one write shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.iconId);
        dest.writeInt(this.nameId);
        dest.writeString(this.fuKey);
        dest.writeFloat(this.value);
        dest.writeFloat(this.offValue);
        dest.writeFloat(this.presetValue);
        dest.writeFloat(this.minValue);
        dest.writeFloat(this.maxValue);
    }

    /**
     * Reads in writeToParcel's order; the parcel's minValue and maxValue replace the field
     * defaults of 0 and 1.
     */
    protected BeautyItem(Parcel in) {
        this.type = in.readInt();
        this.iconId = in.readInt();
        this.nameId = in.readInt();
        this.fuKey = in.readString();
        this.value = in.readFloat();
        this.offValue = in.readFloat();
        this.presetValue = in.readFloat();
        this.minValue = in.readFloat();
        this.maxValue = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
