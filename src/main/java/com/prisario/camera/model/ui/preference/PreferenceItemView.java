/*
 * A settings row that inflates a fixed layout, reads its configuration from XML attributes and
 * picks one of three Preference kinds, handing it this view. Afterwards the public setters for
 * summary, tips and value, the reset, and the default click behaviour are all forwarded to that
 * preference. The row intercepts every touch, so clicks land on the row itself. An external click
 * listener is stored beside the internal one and takes the place of performClick. Value changes go
 * out through notifyPreferenceChanged to an optional listener.
 */
package com.prisario.camera.model.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.ViewUtil;

import app.attrs.AttrIds;
import preference.ArrayPreference;
import preference.KeyPreference;
import preference.Preference;
import preference.TextPreference;

import photo.beauty.sticker.ar.camera.R;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mSummeryView;
    private TextView mTipsView;
    private ImageView mSelectBox;
    private Preference mPreference;
    private View.OnClickListener mOnClickListener;
    private OnPreferenceChangedListener mOnPreferenceChangedListener;
    /**
     * Fixed at construction; when true, the select box is restyled as a narrow, half-transparent
     * indicator.
     */
    private final boolean arrowItem;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must define these five ids, since the fields are used without null checks.
        inflate(context, R.layout.preference_list_item, this);
        mIconView = findViewById(com.google.android.material.R.id.icon);
        mTitleView = findViewById(com.google.android.material.R.id.title);
        mSummeryView = findViewById(R.id.summary);
        mTipsView = findViewById(R.id.tips);
        mSelectBox = findViewById(com.google.android.material.R.id.checkbox);
        // obtainAttributes does not resolve theme attributes or styles, so only values written
        // directly on the XML tag are seen.
        TypedArray array = getResources().obtainAttributes(attrs, AttrIds.preferenceItemView);
        String group = array.getString(3);
        String key = array.getString(5);
        int arrayId = array.getResourceId(6, 0);
        String tips = array.getString(11);
        String title = array.getString(9);
        String summary = array.getString(8);
        // read but not used
        array.getString(10);
        int iconId = array.getResourceId(4, 0);
        boolean checkBox = array.getBoolean(2, false);
        int iconHintId = array.getResourceId(1, 0);
        // Fallback colours apply when the attribute is absent.
        int titleColor = array.getColor(12, 0xDE000000);
        int summeryColor = array.getColor(7, 0x8A000000);
        arrowItem = array.getBoolean(0, false);
        array.recycle();
        mTitleView.setTextColor(titleColor);
        mSummeryView.setTextColor(summeryColor);
        if (arrowItem) {
            ((LinearLayout.LayoutParams) mSelectBox.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mSelectBox.setPadding(0, 0, mSelectBox.getPaddingRight(), 0);
            mSelectBox.setAlpha(0.5f);
        }
        mTitleView.setText(title);
        // A group and a key together make a stored preference: with a string-array resource it
        // becomes an ArrayPreference, otherwise a KeyPreference. If either is missing, the row
        // only shows text.
        if (group != null && key != null) {
            if (arrayId != 0) {
                String[] entries = getResources().getStringArray(arrayId);
                mPreference = new ArrayPreference(this, group, key, entries);
            } else {
                mPreference = new KeyPreference(this, group, key, title, summary, checkBox);
            }
        } else {
            mPreference = new TextPreference(this, title, summary);
        }
        // The preference's own summary and selection are passed back through its setters so that
        // its initial state goes through the same update path.
        mPreference.setSummary(mPreference.getSummary());
        mPreference.setDefaultTips(tips);
        mPreference.setIcon(iconId);
        mPreference.setIconHint(iconHintId);
        mPreference.setSelected(mPreference.isSelected());
        // Registers the row with the base class; the override below keeps this registration and
        // stores any other listener.
        setOnClickListener(this);
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public Preference getPreference() {
        return mPreference;
    }

    public ImageView getSelectBox() {
        return mSelectBox;
    }

    public TextView getSummeryView() {
        return mSummeryView;
    }

    public TextView getTipsView() {
        return mTipsView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public boolean isArrowItem() {
        return arrowItem;
    }

    public void notifyPreferenceChanged(Object value) {
        // Does nothing when no listener is set.
        if (mOnPreferenceChangedListener != null) {
            mOnPreferenceChangedListener.onPreferenceChanged(this, value);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to the row, so child views never receive clicks.
        return true;
    }

    @Override
    public void onClick(View v) {
        // An external listener, when present, fully replaces the preference's own click handling.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        } else {
            mPreference.performClick();
        }
    }

    public void resetPreferenceValue() {
        mPreference.resetValue();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled rows are drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
        // The filter matches only this view itself.
        ViewUtil.setViewEnabled(this, enabled, new ViewUtil.ViewFilter<View>() {
            @Override
            public boolean isTarget(View view) {
                return view == PreferenceItemView.this;
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Only the row's own registration reaches the base class; any other listener is stored and
        // called from onClick.
        if (l != this) {
            mOnClickListener = l;
        } else {
            super.setOnClickListener(l);
        }
    }

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener onPreferenceChangedListener) {
        mOnPreferenceChangedListener = onPreferenceChangedListener;
    }

    public void setPreferenceValue(Object value) {
        mPreference.setValue(value);
    }

    public void setSummary(String text) {
        mPreference.setSummary(text);
    }

    public void setTips(String tips) {
        mPreference.setTips(tips);
    }

    public void setTips(int tipsId) {
        // Resources.getString throws Resources.NotFoundException for an unknown id.
        setTips(getResources().getString(tipsId));
    }

    public interface OnPreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView view, Object value);
    }
}
