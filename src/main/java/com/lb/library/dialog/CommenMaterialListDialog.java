/*
 * Builds and shows a single-choice list dialog from a Builder. The builder's fields feed, in this
 * order, the frame, the title, the list adapter, the negative button and the window; then the
 * dialog is shown and returned. The adapter reads builder.items, builder.checkedIndex and the
 * colours each time a row is bound, so the builder stays in use for as long as the dialog does. A
 * row tap hands the dialog and the row index to onItemClickListener and then dismisses the dialog.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Single-choice list dialog. Its layout holds lib_dialog_title, lib_dialog_list and the buttons of
 * CommenMaterialDialog; each row (itemLayoutId) holds lib_dialog_item_text. The checked row shows
 * in the accent colour. A tap on a row tells the listener the row index and closes the dialog.
 */
public class CommenMaterialListDialog {

    public static class Builder extends CommenMaterialDialog.DialogParams {
        /**
         * Filled by create; the adapter indexes it directly, so an empty list shows a list with no
         * rows.
         */
        public List<String> items = new ArrayList<>();
        /**
         * -1 marks no checked row, because no adapter position is ever -1.
         */
        public int checkedIndex = -1;
        public DialogInterface.OnClickListener onItemClickListener;
        public int accentColor = 0xff000000;
        /**
         * Row layout; it must hold lib_dialog_item_text, because getView looks the text view up
         * there.
         */
        public int itemLayoutId = R.layout.camera_material_list_dialog_item;

        public Builder() {
            // Replaces the layout inherited from DialogParams. showListDialog reads layoutId when
            // it runs, so a caller can still set another layout after construction.
            layoutId = R.layout.camera_material_list_dialog_layout;
        }

        /**
         * Copies the given list, so later changes to the caller's list do not reach the dialog;
         * null leaves the list empty.
         */
        public static Builder create(Context context, List<String> items) {
            Builder builder = new Builder();
            if (items != null) {
                builder.items.addAll(items);
            }
            return builder;
        }
    }

    public static CommenBaseDialog showListDialog(Context context, final Builder builder) {
        final CommenBaseDialog dialog = new CommenBaseDialog(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are not applied here.
        View root = inflater.inflate(builder.layoutId, null);
        CommenMaterialDialog.setupFrame(root, builder);
        TextView titleView = root.findViewById(R.id.lib_dialog_title);
        // A null title hides the view with GONE, so it takes up no space.
        if (builder.title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
            titleView.setTextColor(builder.titleColor);
        }
        ListView listView = root.findViewById(R.id.lib_dialog_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return builder.items.size();
            }

            @Override
            public Object getItem(int position) {
                return builder.items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row index doubles as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is, so both the text and the colour are set on every
                // bind and no old colour is left behind. Example: checkedIndex 2 gives row 2
                // accentColor and every other row contentColor.
                View view = convertView != null ? convertView : inflater.inflate(builder.itemLayoutId, parent, false);
                TextView textView = view.findViewById(R.id.lib_dialog_item_text);
                textView.setText(builder.items.get(position));
                textView.setTextColor(position == builder.checkedIndex ? builder.accentColor : builder.contentColor);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.onItemClickListener != null) {
                    // The listener runs before dismiss, so it still gets the open dialog together
                    // with the index of the tapped row.
                    builder.onItemClickListener.onClick(dialog, position);
                }
                dialog.dismiss();
            }
        });
        // negativeText wins; negativeButtonText is used only when negativeText is null.
        String negativeText = builder.negativeText != null ? builder.negativeText : builder.negativeButtonText;
        CommenMaterialDialog.setupButton(dialog, root, R.id.lib_dialog_negative, negativeText, builder.negativeTextColor,
                builder.negativeBackground, builder.typeface, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.setContentView(root);
        CommenMaterialDialog.setupWindow(dialog, builder);
        dialog.show();
        return dialog;
    }
}
