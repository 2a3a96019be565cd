/*
 * Carries the photo selection's settings to the selection screen as a Parcelable. It is built with
 * chained setters that return this. The font, frame and layout set here are carried along with the
 * chosen group for the shop's "use". The Parcel constructor and writeToParcel must list the fields
 * in the same order and with the same types. The layout Template goes in as a Serializable, while
 * the font and frame go in as Parcelables.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * What the photo selection is for: the function type that decides which editor opens next (0
 * edit, 1 collage, 2 freestyle, 3 stitch, 4 multi-fit, 10 beautify) and how many pictures may be
 * chosen.
 */
public class PhotoSelectParams implements Parcelable {

    private int functionType;
    /**
     * Without setters, one picture may be chosen in a four-column grid.
     */
    private int maxCount = 1;
    private int spanCount = 4;
    private int selectMode;
    /**
     * Shop resource type and group name, for the shop's "use".
     */
    private int resourceType;
    private String resourceGroup;
    private FontEntity fontEntity;
    private FrameBean.Frame frame;
    /**
     * Written as a Serializable, not a Parcelable.
     */
    private Template template;

    public PhotoSelectParams() {
    }

    /**
     * Each read must match writeToParcel's order, or every later field gets the wrong value.
     */
    protected PhotoSelectParams(Parcel in) {
        functionType = in.readInt();
        maxCount = in.readInt();
        spanCount = in.readInt();
        selectMode = in.readInt();
        resourceType = in.readInt();
        resourceGroup = in.readString();
        // The class loader lets the Parcel find the Parcelable's class. A null that was written
        // comes back as null.
        fontEntity = in.readParcelable(FontEntity.class.getClassLoader());
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        // The cast holds because writeToParcel writes a Template. A null comes back as null.
        template = (Template) in.readSerializable();
    }

    public PhotoSelectParams setFunctionType(int functionType) {
        this.functionType = functionType;
        return this;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * The columns of the picture grid.
     */
    public PhotoSelectParams setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /**
     * The shop's "use": what the chosen pictures are to be edited with.
     */
    public PhotoSelectParams setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public PhotoSelectParams setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public PhotoSelectParams setResourceGroup(String resourceGroup) {
        this.resourceGroup = resourceGroup;
        return this;
    }

    public PhotoSelectParams setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        return this;
    }

    public PhotoSelectParams setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        return this;
    }

    public PhotoSelectParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public int getFunctionType() {
        return functionType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(functionType);
        dest.writeInt(maxCount);
        dest.writeInt(spanCount);
        dest.writeInt(selectMode);
        dest.writeInt(resourceType);
        dest.writeString(resourceGroup);
        dest.writeParcelable(fontEntity, flags);
        dest.writeParcelable(frame, flags);
        // writeSerializable serializes the whole Template object graph, so everything it holds
        // must be serializable.
        dest.writeSerializable(template);
    }

    /**
     * Android uses CREATOR to rebuild PhotoSelectParams from a Parcel.
     */
    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            return new PhotoSelectParams(in);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
