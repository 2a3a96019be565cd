/*
 * Holds the three material lists Gson fills from the server response. Only GroupBean is
 * Parcelable. When parcelled, its item list is flattened to a list of url strings and rebuilt into
 * DataListBean objects on the other side.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The material list of the resource server (Gson): background, sticker and decoration groups, each
 * with a preview image and the files it holds. URLs are relative to the server's base URL.
 */
public class ResourceBean {
    /**
     * Field names must match the keys of the server's JSON.
     */
    private List<GroupBean> backgrounds;
    private List<GroupBean> stickers;
    private List<GroupBean> decorates;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }

    public static class GroupBean implements Parcelable {
        private String group_name;
        private String preview_bg_url;
        private List<DataListBean> dataList;

        /**
         * The item list is rebuilt from the url strings written by writeToParcel. Since a
         * DataListBean holds only its url, nothing is lost.
         */
        protected GroupBean(Parcel in) {
            group_name = in.readString();
            preview_bg_url = in.readString();
            dataList = new ArrayList<>();
            for (String url : in.createStringArrayList()) {
                DataListBean bean = new DataListBean();
                bean.url = url;
                dataList.add(bean);
            }
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(preview_bg_url);
            // Flattens the items to their urls; a null url is written as a null entry.
            List<String> urls = new ArrayList<>();
            for (DataListBean bean : dataList) {
                urls.add(bean.url);
            }
            dest.writeStringList(urls);
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        public static class DataListBean {
            /**
             * Relative to the server's base URL, like the group preview.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
