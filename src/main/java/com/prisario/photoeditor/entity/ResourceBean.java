package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * The material list of the resource server (Gson): background and sticker groups, each with a
 * preview image and the files it holds. URLs are relative to the server's base URL.
 */
public class ResourceBean {
    private List<GroupBean> backgrounds;
    private List<GroupBean> stickers;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public static class GroupBean {
        private String group_name;
        private String preview_bg_url;
        private List<DataListBean> dataList;

        public String getGroup_name() {
            return group_name;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
