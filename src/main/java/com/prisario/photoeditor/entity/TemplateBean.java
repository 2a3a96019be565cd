/*
 * Parses the material server's template list with Gson into categories of templates, then fills in
 * each template's local paths. The paths come from the server URL and the save folder. parse must
 * run before a template's download, save or unzip path is read, because Gson only fills the fields
 * the JSON names. Template then travels between screens as a Parcelable or Serializable. Its
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lb.library.FileUtil;
import com.lb.library.StorageUtil;
import com.prisario.camera.model.download.DownloadPaths;

import java.io.Serializable;
import java.util.List;

/**
 * The template list of the material server (Gson, template/template.json): categories, each with
 * its templates. A template's preview and archive ("template") are paths relative to the server's
 * base URL; width and height give the poster's shape. The archive unzips to a folder holding
 * "preview" (the poster picture) and "layout.json" (its photo cells, see TemplateLayout).
 */
public class TemplateBean {
    /**
     * A path relative to the server's base URL, like each template's "template" and "preview".
     */
    public static final String LIST = "template/template.json";

    private List<Type> types;

    public List<Type> getTypes() {
        return types;
    }

    /**
     * Parses the list and gives each template its download, save and unzip paths.
     */
    public static TemplateBean parse(String json) {
        // Gson leaves any field missing from the JSON as null, so the JSON must hold a "types"
        // list and a "templates" list in each type for the loops below to run.
        TemplateBean bean = new Gson().fromJson(json, TemplateBean.class);
        for (Type type : bean.getTypes()) {
            for (Template template : type.getTemplates()) {
                template.setDownloadPath(StorageUtil.getServerUrl() + template.getTemplate());
                // The local file keeps the download's file name: ".../Template/a.zip".
                template.setSavePath(getSaveDir() + FileUtil.getFileName(template.getDownloadPath()));
                // Cuts the path at its last dot, so ".../Template/a.zip" unzips to
                // ".../Template/a". A path with no dot makes lastIndexOf return -1 and substring
                // throw.
                template.setUnzipPath(template.getSavePath().substring(0, template.getSavePath().lastIndexOf('.')));
            }
        }
        return bean;
    }

    public static String getSaveDir() {
        // The trailing slash lets a file name be appended directly.
        return DownloadPaths.rootDir + "/Template/";
    }

    public static class Type {
        private String type;
        private List<Template> templates;

        public String getType() {
            return type;
        }

        public List<Template> getTemplates() {
            return templates;
        }
    }

    /**
     * template, preview, width and height come from the JSON. downloadPath, savePath and unzipPath
     * are set by parse.
     */
    public static class Template implements Parcelable, Serializable {
        private String template;
        private String preview;
        private int width;
        private int height;
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so adding a field means
         * changing both in step.
         */
        protected Template(Parcel in) {
            template = in.readString();
            preview = in.readString();
            width = in.readInt();
            height = in.readInt();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(template);
            dest.writeString(preview);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild a Template from a Parcel.
         */
        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }
}
