/*
 * Supplies the photo editor with its tool bars. Each list getter builds a new ArrayList of
 * ToolItem entries, and each entry is made from a numeric code, a drawable and a label string,
 * added in a fixed order. Codes 100 and 101 stand for filters and adjust in every list that holds
 * them. The other small codes are local to one list and name different tools in different lists,
 * so they must be read per list. Five getters reuse getBasicTools. addPermissionTip fills a given
 * container with a tip whose button asks the activity for permissions.
 */
package com.prisario.camera.config.peditor;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisario.gallery.dialog.PermissionDialogCallback;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.lb.library.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import editorconfig.PhotoEditorConfig;
import editorconfig.ToolItem;

import photo.beauty.sticker.ar.camera.R;

public class PhotoEditorUIConfig implements PhotoEditorConfig {
    @Override
    public List<ToolItem> getMainTools() {
        // Main tools: add photo carries code 2 and frame code 3, yet frame is listed first, so the
        // insertion order does not follow the codes.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(0, R.drawable.vector_p_function_fit_background, R.string.p_background));
        list.add(new ToolItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(3, R.drawable.vector_p_function_frame, R.string.p_frame));
        list.add(new ToolItem(2, R.drawable.vector_p_function_add, R.string.p_photo));
        return list;
    }

    @Override
    public List<ToolItem> getFitTools() {
        // Fit tools use codes 0 to 3 in insertion order: background, border, shadow, size.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(0, R.drawable.vector_p_function_fit_background, R.string.p_background));
        list.add(new ToolItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        list.add(new ToolItem(2, R.drawable.vector_p_function_fit_shadow, R.string.p_shadow));
        list.add(new ToolItem(3, R.drawable.vector_p_function_fit_size, R.string.p_size));
        return list;
    }

    @Override
    public List<ToolItem> getFilterTools() {
        // Filters and adjust come first here, then border as 1 and add photo as 2.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(1, R.drawable.vector_p_function_border, R.string.p_border));
        list.add(new ToolItem(2, R.drawable.vector_p_function_add, R.string.p_photo));
        return list;
    }

    @Override
    public List<ToolItem> getEditTools() {
        // Mosaic carries code 0 but is fifth, after adjust and the crop and flip entries coded 2
        // to 4; replace is 5, delete is 6, and code 1 is unused.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(2, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new ToolItem(3, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        list.add(new ToolItem(4, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        list.add(new ToolItem(0, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        list.add(new ToolItem(5, R.drawable.vector_p_function_replace, R.string.p_replace));
        list.add(new ToolItem(6, R.drawable.vector_p_function_delete, R.string.p_delete));
        return list;
    }

    @Override
    public List<ToolItem> getDefaultTools() {
        // Default, menu, last, sticker and text tools all return getBasicTools, so editing that
        // list changes all five.
        return getBasicTools();
    }

    @Override
    public List<ToolItem> getMatteTools() {
        // The matte list holds a single entry with code 2.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(2, R.drawable.background_matte, R.string.p_matte));
        return list;
    }

    @Override
    public List<ToolItem> getMenuTools() {
        return getBasicTools();
    }

    @Override
    public boolean isPermissionTipShown() {
        return false;
    }

    @Override
    public void addPermissionTip(PhotoSelectActivity activity, LinearLayout layout) {
        // Existing children are removed first, so repeated calls leave only one tip in the
        // container.
        layout.removeAllViews();
        // Inflated with a null parent, so no layout params from the parent are applied; the params
        // passed to addView below supply them instead.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_read_media_permission_tip, null);
        view.findViewById(R.id.permission_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the activity passed to this method, so the permission
                // request runs against that screen.
                PermissionHelper.requestPermissions(activity, 144, 3, new PermissionDialogCallback());
            }
        });
        view.setVisibility(View.VISIBLE);
        // The tip is forced visible with a transparent background, and the container's padding is
        // cleared, so the tip blends into the container and spans its full width.
        view.setBackgroundColor(Color.TRANSPARENT);
        layout.setPadding(0, 0, 0, 0);
        // Full width, and the height of the tip's content.
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public List<ToolItem> getCropTools() {
        // Crop tools: crop is 1 and frame 0, while stickers, text and mosaic use 3, 2 and 6,
        // leaving 4 and 5 unused in this list.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(1, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(0, R.drawable.vector_p_function_frame, R.string.p_frame));
        list.add(new ToolItem(3, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        list.add(new ToolItem(2, R.drawable.vector_p_function_text, R.string.p_text));
        list.add(new ToolItem(6, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        return list;
    }

    @Override
    public List<ToolItem> getBasicTools() {
        List<ToolItem> list = new ArrayList<>();
        // Basic entries pass 0 instead of a drawable, so they carry only a label; here filters and
        // adjust are coded 0 and 1, not 100 and 101.
        list.add(new ToolItem(0, 0, R.string.p_filters));
        list.add(new ToolItem(1, 0, R.string.p_adjust));
        return list;
    }

    @Override
    public List<ToolItem> getBackgroundTools() {
        // Background tools: background is 1 and layout 0, and add photo is 6 here, not 2 as in the
        // main list.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(1, R.drawable.vector_p_function_background, R.string.p_background));
        list.add(new ToolItem(0, R.drawable.vector_p_function_layout, R.string.p_layout));
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(3, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        list.add(new ToolItem(2, R.drawable.vector_p_function_text, R.string.p_text));
        list.add(new ToolItem(6, R.drawable.vector_p_function_add, R.string.p_photo));
        return list;
    }

    @Override
    public boolean isLayoutSupported() {
        return true;
    }

    @Override
    public List<ToolItem> getPositionTools() {
        // Position tools: crop is 6, rotate 2, the flips 4 and 5, mosaic 3 and replace 7, so the
        // listed order is not numeric and code 1 is unused.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(0, R.drawable.vector_p_function_position, R.string.p_position));
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(6, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new ToolItem(2, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        list.add(new ToolItem(4, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        list.add(new ToolItem(5, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        list.add(new ToolItem(3, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        list.add(new ToolItem(7, R.drawable.vector_p_function_replace, R.string.p_replace));
        return list;
    }

    @Override
    public List<ToolItem> getMirrorTools() {
        List<ToolItem> list = new ArrayList<>();
        // Mirror tools are label-only like the basic tools, with mirror as 0 and shape as 1.
        list.add(new ToolItem(0, 0, R.string.p_mirror));
        list.add(new ToolItem(1, 0, R.string.p_shape));
        return list;
    }

    @Override
    public List<ToolItem> getLastTools() {
        return getBasicTools();
    }

    @Override
    public boolean isMirrorSupported() {
        return true;
    }

    @Override
    public List<ToolItem> getSwapTools() {
        // Swap tools use each code from 0 to 11 once besides adjust at 101; the move entries are 5
        // to 8 for left, right, up and down, and mosaic, coded 2, is listed near the end.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(0, R.drawable.vector_p_function_swap, R.string.p_swap));
        list.add(new ToolItem(1, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(3, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        list.add(new ToolItem(4, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        list.add(new ToolItem(5, R.drawable.vector_p_function_move_left, R.string.p_left));
        list.add(new ToolItem(6, R.drawable.vector_p_function_move_right, R.string.p_right));
        list.add(new ToolItem(7, R.drawable.vector_p_function_move_up, R.string.p_up));
        list.add(new ToolItem(8, R.drawable.vector_p_function_move_down, R.string.p_down));
        list.add(new ToolItem(9, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new ToolItem(2, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        list.add(new ToolItem(10, R.drawable.vector_p_function_replace, R.string.p_replace));
        list.add(new ToolItem(11, R.drawable.vector_p_function_delete, R.string.p_delete));
        return list;
    }

    @Override
    public List<ToolItem> getStickerTools() {
        return getBasicTools();
    }

    @Override
    public List<ToolItem> getRotateTools() {
        // Same entries as the swap list minus swap and delete, renumbered: rotate 0, mosaic 1,
        // flips 2 and 3, moves 4 to 7, crop 8, replace 9.
        List<ToolItem> list = new ArrayList<>();
        list.add(new ToolItem(0, R.drawable.vector_p_function_rotate, R.string.p_rotate));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(2, R.drawable.vector_p_function_v_flip, R.string.p_v_flip));
        list.add(new ToolItem(3, R.drawable.vector_p_function_h_flip, R.string.p_h_flip));
        list.add(new ToolItem(4, R.drawable.vector_p_function_move_left, R.string.p_left));
        list.add(new ToolItem(5, R.drawable.vector_p_function_move_right, R.string.p_right));
        list.add(new ToolItem(6, R.drawable.vector_p_function_move_up, R.string.p_up));
        list.add(new ToolItem(7, R.drawable.vector_p_function_move_down, R.string.p_down));
        list.add(new ToolItem(8, R.drawable.vector_p_function_crop, R.string.p_crop));
        list.add(new ToolItem(1, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
        list.add(new ToolItem(9, R.drawable.vector_p_function_replace, R.string.p_replace));
        return list;
    }

    @Override
    public List<ToolItem> getRatioTools() {
        List<ToolItem> list = new ArrayList<>();
        // Ratio tools are the fit tools with ratio added at code 0, which shifts background,
        // border, shadow and size to 1 to 4.
        list.add(new ToolItem(0, R.drawable.vector_p_function_ratio, R.string.p_ratio));
        list.add(new ToolItem(1, R.drawable.vector_p_function_fit_background, R.string.p_background));
        list.add(new ToolItem(2, R.drawable.vector_p_function_border, R.string.p_border));
        list.add(new ToolItem(3, R.drawable.vector_p_function_fit_shadow, R.string.p_shadow));
        list.add(new ToolItem(4, R.drawable.vector_p_function_fit_size, R.string.p_size));
        return list;
    }

    @Override
    public List<ToolItem> getTemplateTools() {
        List<ToolItem> list = new ArrayList<>();
        // Template tools list add photo first as 1 and template second as 0; code 2 is unused
        // here.
        list.add(new ToolItem(1, R.drawable.vector_p_function_add, R.string.p_photo));
        list.add(new ToolItem(0, R.drawable.vector_p_function_template, R.string.p_template));
        list.add(new ToolItem(3, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        return list;
    }

    @Override
    public List<ToolItem> getRatioBackgroundTools() {
        List<ToolItem> list = new ArrayList<>();
        // Ratio-background tools: ratio 1, background 3, layout 0, stickers 5, text 4 and add
        // photo 8, so codes 2, 6 and 7 are not used.
        list.add(new ToolItem(1, R.drawable.vector_p_function_ratio, R.string.p_ratio));
        list.add(new ToolItem(3, R.drawable.vector_p_function_background, R.string.p_background));
        list.add(new ToolItem(0, R.drawable.vector_p_function_layout, R.string.p_layout));
        list.add(new ToolItem(100, R.drawable.vector_p_function_filter, R.string.p_filters));
        list.add(new ToolItem(101, R.drawable.vector_p_function_adjust, R.string.p_adjust));
        list.add(new ToolItem(5, R.drawable.vector_p_function_sticker, R.string.p_stickers));
        list.add(new ToolItem(4, R.drawable.vector_p_function_text, R.string.p_text));
        list.add(new ToolItem(8, R.drawable.vector_p_function_add, R.string.p_photo));
        return list;
    }

    @Override
    public List<ToolItem> getTextTools() {
        return getBasicTools();
    }
}
