/*
 * Builds a CommenBaseDialog from a layout and a DialogParams object. createCommenDialog inflates
 * params.layoutId and then, in order, applies frame background and padding, sets the title, sets
 * either a custom view or the message, sets up the three buttons, installs the root as content and
 * configures the window. showCommenDialog does the same and also shows the dialog. Several fields
 * come in alias pairs, which are resolved while the dialog is built. Builder.createBottom selects
 * the bottom layout and bottom placement.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import photo.beauty.sticker.ar.camera.R;

/**
 * Dialog built from a layout and a set of parameters. The layout holds lib_dialog_title,
 * lib_dialog_content (with lib_dialog_message) and the buttons lib_dialog_positive,
 * lib_dialog_negative and lib_dialog_neutral. Parts without text are hidden. A button without a
 * listener dismisses the dialog.
 */
public class CommenMaterialDialog {

    public static class DialogParams {
        public String title;
        public CharSequence message;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        /** Same as positiveText / negativeText. */
        public String positiveButtonText;
        public String negativeButtonText;
        public DialogInterface.OnClickListener positiveListener;
        /** Used when positiveListener is null. */
        public DialogInterface.OnClickListener onPositiveClick;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        /** Replaces the message; customView wins over contentView. */
        public View contentView;
        public View customView;
        /** Padding around the content; -1 keeps the layout's. */
        public int contentPaddingLeft = -1;
        public int contentPaddingTop = -1;
        public int contentPaddingRight = -1;
        public int contentPaddingBottom = -1;
        /** Padding of the whole dialog; -1 keeps the layout's. */
        public int paddingLeft = -1;
        public int paddingTop = -1;
        public int paddingRight = -1;
        public int paddingBottom = -1;
        public Drawable backgroundDrawable;
        /** Corner radius set on a shape background; -1 keeps it. */
        public float backgroundCorner = -1;
        public Drawable positiveBackground;
        public Drawable negativeBackground;
        public Drawable neutralBackground;
        public int titleColor = 0xde000000;
        public int contentColor = 0x8a000000;
        public int positiveTextColor = 0xff000000;
        public int negativeTextColor = 0x8a000000;
        /** In pixels; 0 keeps the layout's size. */
        public float contentTextSize;
        public Typeface typeface;
        public boolean cancelable = true;
        public boolean cancelOnTouchOutside = true;
        /** Same as cancelOnTouchOutside; either false keeps the dialog on an outside touch. */
        public boolean canceledOnTouchOutside = true;
        public float dimAmount = 0.5f;
        /**
         * The layout must hold the ids looked up in createCommenDialog; a button id it lacks is
         * skipped.
         */
        public int layoutId = R.layout.camera_material_dialog_layout;
        /** At the bottom of the screen instead of the centre. */
        public boolean bottom;
        /** Spans the screen width (bottom dialogs). */
        public boolean matchWidth;
        public boolean fullScreen;
        /** Applied to the dialog's window when not 0. */
        public int navigationBarColor;
        public boolean lightNavigationBar;
    }

    public static class Builder extends DialogParams {

        public static Builder create(Context context) {
            return new Builder();
        }

        public static Builder createBottom(Context context, boolean matchWidth) {
            Builder builder = new Builder();
            // Bottom dialogs use their own layout, and setupWindow pins them to the bottom at
            // either full width or 90% of the screen.
            builder.layoutId = R.layout.bottom_material_dialog_layout;
            builder.bottom = true;
            builder.matchWidth = matchWidth;
            return builder;
        }
    }

    /**
     * Adds no members; it behaves exactly like Builder.
     */
    public static class MaterialDialogBuilder extends Builder {
    }

    public static CommenBaseDialog createCommenDialog(Context context, DialogParams params) {
        CommenBaseDialog dialog = new CommenBaseDialog(context);
        // Inflated without a parent, so the root element's layout_ attributes are not applied; the
        // window attributes set in setupWindow decide the size.
        View root = LayoutInflater.from(context).inflate(params.layoutId, null);
        setupFrame(root, params);

        TextView titleView = root.findViewById(R.id.lib_dialog_title);
        // A null title hides the title view.
        setText(titleView, params.title, params.titleColor, params.typeface);

        ViewGroup contentLayout = root.findViewById(R.id.lib_dialog_content);
        View custom = params.customView != null ? params.customView : params.contentView;
        if (custom != null) {
            // A view still attached elsewhere is detached first, because addView rejects a child
            // that already has a parent.
            if (custom.getParent() != null) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            // Clearing the content layout also removes the message view, so the message fields are
            // not used when a custom view is set.
            contentLayout.removeAllViews();
            contentLayout.addView(custom);
        } else {
            TextView messageView = root.findViewById(R.id.lib_dialog_message);
            setText(messageView, params.message, params.contentColor, null);
            // Only a positive size is applied, in pixels; for example, 42 gives 42 px text, and 0
            // keeps the layout's size.
            if (params.contentTextSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.contentTextSize);
            }
        }
        // Each side falls back to the layout's own padding when the value is negative; for
        // example, a top of 24 over a layout top of 16 gives 24, while -1 keeps 16.
        contentLayout.setPadding(pick(params.contentPaddingLeft, contentLayout.getPaddingLeft()),
                pick(params.contentPaddingTop, contentLayout.getPaddingTop()),
                pick(params.contentPaddingRight, contentLayout.getPaddingRight()),
                pick(params.contentPaddingBottom, contentLayout.getPaddingBottom()));

        // The primary field wins when non-null; the alias is used only when it is null. The same
        // holds for the negative text and the positive listener.
        String positiveText = params.positiveText != null ? params.positiveText : params.positiveButtonText;
        String negativeText = params.negativeText != null ? params.negativeText : params.negativeButtonText;
        DialogInterface.OnClickListener positiveListener = params.positiveListener != null ? params.positiveListener : params.onPositiveClick;
        setupButton(dialog, root, R.id.lib_dialog_positive, positiveText, params.positiveTextColor, params.positiveBackground,
                params.typeface, positiveListener, DialogInterface.BUTTON_POSITIVE);
        setupButton(dialog, root, R.id.lib_dialog_negative, negativeText, params.negativeTextColor, params.negativeBackground,
                params.typeface, params.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        // The neutral button takes negativeTextColor, since there is no neutral colour field.
        setupButton(dialog, root, R.id.lib_dialog_neutral, params.neutralText, params.negativeTextColor, params.neutralBackground,
                params.typeface, params.neutralListener, DialogInterface.BUTTON_NEUTRAL);

        // The buttons hold the dialog reference, so they are wired before the content is set;
        // window set-up follows setContentView.
        dialog.setContentView(root);
        setupWindow(dialog, params);
        return dialog;
    }

    public static CommenBaseDialog showCommenDialog(Context context, DialogParams params) {
        CommenBaseDialog dialog = createCommenDialog(context, params);
        dialog.show();
        return dialog;
    }

    static void setupFrame(View root, DialogParams params) {
        Drawable background = params.backgroundDrawable;
        if (background != null) {
            // The corner radius is applied only to a GradientDrawable and only when
            // backgroundCorner is 0 or more. mutate gives this drawable its own state, so
            // drawables sharing the same constant state, such as one loaded from resources, keep
            // their radius.
            if (params.backgroundCorner >= 0 && background instanceof GradientDrawable) {
                background = background.mutate();
                ((GradientDrawable) background).setCornerRadius(params.backgroundCorner);
            }
            root.setBackground(background);
        }
        root.setPadding(pick(params.paddingLeft, root.getPaddingLeft()), pick(params.paddingTop, root.getPaddingTop()),
                pick(params.paddingRight, root.getPaddingRight()), pick(params.paddingBottom, root.getPaddingBottom()));
    }

    static void setupWindow(CommenBaseDialog dialog, DialogParams params) {
        dialog.setCancelable(params.cancelable);
        // Outside touches cancel the dialog only when both flags are true; if either is false, the
        // dialog stays.
        dialog.setCanceledOnTouchOutside(params.cancelOnTouchOutside && params.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setDimAmount(params.dimAmount);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenWidth = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        // fullScreen wins over bottom and matchWidth. In the other two cases the height stays as
        // the window had it.
        if (params.fullScreen) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (params.bottom) {
            attributes.gravity = Gravity.BOTTOM;
            // On a 1080-pixel-wide screen, a bottom dialog without matchWidth is 972 px wide, and
            // a centred dialog is 918 px.
            attributes.width = params.matchWidth ? WindowManager.LayoutParams.MATCH_PARENT : (int) (screenWidth * 0.9f);
        } else {
            attributes.width = (int) (screenWidth * 0.85f);
        }
        window.setAttributes(attributes);
        // A colour of 0 counts as unset, so the navigation bar is left as it is.
        if (params.navigationBarColor != 0) {
            window.setNavigationBarColor(params.navigationBarColor);
            // The light-navigation bit exists only from API 26 (O); on older devices only the
            // colour is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decor = window.getDecorView();
                int ui = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(params.lightNavigationBar ? ui | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : ui & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    static void setupButton(final CommenBaseDialog dialog, View root, int id, String text, int color, Drawable background,
                            Typeface typeface, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = root.findViewById(id);
        // A layout without this button id is allowed, and the button is skipped.
        if (button == null) {
            return;
        }
        // A null text hides the button, but its click listener is still attached.
        setText(button, text, color, typeface);
        if (background != null) {
            button.setBackground(background);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A supplied listener gets the dialog and the button constant but does not dismiss
                // the dialog; it must call dismiss itself if needed.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private static void setText(TextView view, CharSequence text, int color, Typeface typeface) {
        if (view == null) {
            return;
        }
        // Only null hides the view; an empty string leaves it visible with no text.
        if (text == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        view.setTextColor(color);
        // A null typeface keeps the one from the layout.
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * Any negative value, not only -1, means keep the fallback.
     */
    private static int pick(int value, int fallback) {
        return value >= 0 ? value : fallback;
    }
}
