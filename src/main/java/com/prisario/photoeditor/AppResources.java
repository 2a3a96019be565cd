/*
 * Maps resource ids of the app's R class to fixed names grouped by resource kind, so panels read
 * ids from these holders rather than from R. Each field holds one R value; most names equal the
 * resource's own name, a few point to a resource of another name, and two pairs of names share one
 * resource. Lower-case holders keep a handful of ids under camel-case names, and the upper-case
 * holders add only a second name for the five tables they extend.
 */
package com.prisario.photoeditor;

import photo.beauty.sticker.ar.camera.R;

/**
 * Resource ids under the names the editor panels read (one line per name = the R value). The
 * upper-case holders are the same tables under the names some panels use.
 */
public final class AppResources {

    /**
     * Layout ids; item_glitch and layout_template_glitch_menu are the names here that differ from
     * the layout they load.
     */
    public static class LayoutRes {
        public static final int layout_collage_ratio = R.layout.layout_collage_ratio;
        public static final int layout_stitch_glitch_menu = R.layout.layout_stitch_glitch_menu;
        /**
         * Loads the item_glitch_v2 layout, not a layout named item_glitch.
         */
        public static final int item_glitch = R.layout.item_glitch_v2;
        public static final int freestyle_glitch_menu = R.layout.freestyle_glitch_menu;
        public static final int freestyle_layout_pager = R.layout.freestyle_layout_pager;
        public static final int item_freestyle_layout = R.layout.item_freestyle_layout;
        /**
         * Shares the stitch glitch menu layout with layout_stitch_glitch_menu above, so changing
         * that layout changes what both names load.
         */
        public static final int layout_template_glitch_menu = R.layout.layout_stitch_glitch_menu;
        public static final int layout_template_pager_item = R.layout.layout_template_pager_item;
        public static final int item_template = R.layout.item_template;
    }

    /**
     * View ids looked up in those layouts; each name equals its R.id name, so renaming a view id
     * means renaming the field here too or the build fails.
     */
    public static class IdRes {
        public static final int collage_parent = R.id.collage_parent;
        public static final int ratio_hidden = R.id.ratio_hidden;
        public static final int ratio_3_4 = R.id.ratio_3_4;
        public static final int ratio_4_3 = R.id.ratio_4_3;
        public static final int ratio_5_4 = R.id.ratio_5_4;
        public static final int ratio_ig_1_1 = R.id.ratio_ig_1_1;
        public static final int ratio_ig_4_5 = R.id.ratio_ig_4_5;
        public static final int ratio_ins_story = R.id.ratio_ins_story;
        public static final int ratio_movie = R.id.ratio_movie;
        public static final int ratio_1_2 = R.id.ratio_1_2;
        public static final int ratio_2_3 = R.id.ratio_2_3;
        public static final int ratio_3_2 = R.id.ratio_3_2;
        public static final int ratio_9_16 = R.id.ratio_9_16;
        public static final int ratio_16_9 = R.id.ratio_16_9;
        public static final int ratio_post_1 = R.id.ratio_post_1;
        public static final int ratio_cover_1 = R.id.ratio_cover_1;
        public static final int ratio_post_2 = R.id.ratio_post_2;
        public static final int ratio_a4 = R.id.ratio_a4;
        public static final int ratio_a5 = R.id.ratio_a5;
        public static final int ratio_screen = R.id.ratio_screen;
        public static final int ratio_cover_2 = R.id.ratio_cover_2;
        public static final int ratio_post_3 = R.id.ratio_post_3;
        public static final int ratio_header = R.id.ratio_header;
        public static final int btn_close = R.id.btn_close;
        public static final int layout_seek_bar = R.id.layout_seek_bar;
        public static final int tv_progress = R.id.tv_progress;
        public static final int seek_bar_filter = R.id.seek_bar_filter;
        public static final int rv_glitch = R.id.rv_glitch;
        public static final int iv_glitch_thumb = R.id.iv_glitch_thumb;
        public static final int iv_select_frame = R.id.iv_select_frame;
        public static final int tv_glitch_name = R.id.tv_glitch_name;
        public static final int btn_close_menu = R.id.btn_close_menu;
        public static final int rv_layout = R.id.rv_layout;
        public static final int recycler_view = R.id.recycler_view;
        public static final int iv_preview = R.id.iv_preview;
        public static final int download_progress_view = R.id.download_progress_view;
    }

    /**
     * Drawable ids; every name but select_frame_adjust matches the drawable it points to.
     */
    public static class DrawableRes {
        public static final int ic_ratio_3_4 = R.drawable.ic_ratio_3_4;
        public static final int ic_ratio_4_3 = R.drawable.ic_ratio_4_3;
        public static final int ic_ratio_5_4 = R.drawable.ic_ratio_5_4;
        public static final int ic_ratio_ig_1_1 = R.drawable.ic_ratio_ig_1_1;
        public static final int ic_ratio_ig_4_5 = R.drawable.ic_ratio_ig_4_5;
        public static final int ic_ratio_ins_story = R.drawable.ic_ratio_ins_story;
        public static final int ic_ratio_movie = R.drawable.ic_ratio_movie;
        public static final int ic_ratio_1_2 = R.drawable.ic_ratio_1_2;
        public static final int ic_ratio_2_3 = R.drawable.ic_ratio_2_3;
        public static final int ic_ratio_3_2 = R.drawable.ic_ratio_3_2;
        public static final int ic_ratio_9_16 = R.drawable.ic_ratio_9_16;
        public static final int ic_ratio_16_9 = R.drawable.ic_ratio_16_9;
        public static final int ic_ratio_post_1 = R.drawable.ic_ratio_post_1;
        public static final int ic_ratio_cover_1 = R.drawable.ic_ratio_cover_1;
        public static final int ic_ratio_post_2 = R.drawable.ic_ratio_post_2;
        public static final int ic_ratio_a4 = R.drawable.ic_ratio_a4;
        public static final int ic_ratio_a5 = R.drawable.ic_ratio_a5;
        public static final int ic_ratio_screen = R.drawable.ic_ratio_screen;
        public static final int ic_ratio_cover_2 = R.drawable.ic_ratio_cover_2;
        public static final int ic_ratio_post_3 = R.drawable.ic_ratio_post_3;
        public static final int ic_ratio_header = R.drawable.ic_ratio_header;
        public static final int glitch_none_thumb = R.drawable.glitch_none_thumb;
        public static final int select_frame_none = R.drawable.select_frame_none;
        public static final int select_frame_glitch = R.drawable.select_frame_glitch;
        public static final int ic_glitch_none = R.drawable.ic_glitch_none;
        /**
         * Reuses the select_frame_glitch drawable instead of one under its own name, so both names
         * show the same frame.
         */
        public static final int select_frame_adjust = R.drawable.select_frame_glitch;
    }

    /**
     * Color ids, each under its own resource name.
     */
    public static class ColorRes {
        public static final int selected_color = R.color.selected_color;
        public static final int select_frame_background = R.color.select_frame_background;
        public static final int select_color = R.color.select_color;
        public static final int select_frame_bg = R.color.select_frame_bg;
    }

    /**
     * String ids, each under its own resource name.
     */
    public static class StringRes {
        public static final int ratio_screen = R.string.ratio_screen;
        public static final int glitch_none = R.string.glitch_none;
        public static final int network_unavailable = R.string.network_unavailable;
    }

    /**
     * The camel-case holders give resources a name of their own, e.g. drawColorItem loads the
     * item_draw_color layout.
     */
    public static class layout {
        public static final int drawColorItem = R.layout.item_draw_color;
    }

    /**
     * colorImage is the view id inside that item layout.
     */
    public static class id {
        public static final int colorImage = R.id.colorImage;
    }

    public static class drawable {
        /**
         * Points to the photoeditor_dialog_background drawable, named dialogBackground here.
         */
        public static final int dialogBackground = R.drawable.photoeditor_dialog_background;
        public static final int drawColorBackground = R.drawable.draw_color_background;
        public static final int drawColorChecked = R.drawable.draw_color_checked;
    }

    public static class style {
        /**
         * The PhotoEditorDialogAnimation style under the name dialogAnimation.
         */
        public static final int dialogAnimation = R.style.PhotoEditorDialogAnimation;
    }

    /**
     * The upper-case holders declare nothing; through inheritance LAYOUT_RES.item_template, for
     * one, reads the very same static field as LayoutRes.item_template.
     */
    public static class LAYOUT_RES extends LayoutRes {
    }

    public static class ID_RES extends IdRes {
    }

    public static class DRAWABLE_RES extends DrawableRes {
    }

    public static class COLOR_RES extends ColorRes {
    }

    public static class STRING_RES extends StringRes {
    }
}
