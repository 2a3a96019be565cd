/*
 * Gives every page transformer a common order of steps: transformPage first resets the page in
 * applyBaseTransform, then lets the subclass apply its effect in transformPageContent, then calls
 * the applyExtraTransform hook. Because the reset runs on each call, a page never keeps the
 * rotation, scale, pivot or alpha left by an earlier transformer.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseSlideTransformer implements ViewPager.PageTransformer {
    private float lastPosition;

    protected boolean isFadeEnabled() {
        return true;
    }

    protected boolean isTranslationFixed() {
        return false;
    }

    protected abstract void transformPageContent(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        if (position <= 1.0f && position >= 0.0f) {
            lastPosition = position;
        }
        applyBaseTransform(page, position);
        transformPageContent(page, position);
        applyExtraTransform(page, position);
    }

    protected void applyExtraTransform(View page, float position) {

    }

    protected void applyBaseTransform(View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // Unless translation is fixed, this cancels the pager's own scroll so that pages stay
        // stacked in one place; width 1080 at position 0.5 gives -540.
        page.setTranslationX(isTranslationFixed() ? 0.0f : -width * position);
        if (isFadeEnabled()) {
            page.setAlpha((position <= -1.0f || position >= 1.0f) ? 0.0f : 1.0f);
            page.setEnabled(false);
        } else {
            page.setEnabled(true);
            page.setAlpha(1.0f);
        }
    }
}
