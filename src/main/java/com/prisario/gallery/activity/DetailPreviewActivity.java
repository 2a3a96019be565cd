/*
 * Shows a gallery item's path, file size, pixel size, date and place on a read-only screen that is
 * opened with the item as a parcelable extra. Without that extra the screen closes at once, and a
 * date of 0 leaves the date blank.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DateFormatUtil;

import java.util.Locale;

import photo.beauty.sticker.ar.camera.R;

/**
 * The details of a picture or video: path, size, resolution, date and place.
 */
public class DetailPreviewActivity extends BaseGalleryActivity {
    private static final String ENTITY = "detail_entity";

    public static void openDetailActivity(Activity activity, ImageEntity entity) {
        Intent intent = new Intent(activity, DetailPreviewActivity.class);
        intent.putExtra(ENTITY, entity);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_preview;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        findViewById(R.id.detail_back).setOnClickListener(v -> finish());
        ImageEntity entity = getIntent().getParcelableExtra(ENTITY);
        if (entity == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.detail_path)).setText(entity.getPath());
        ((TextView) findViewById(R.id.detail_size)).setText(Formatter.formatFileSize(this, entity.getSize()));
        ((TextView) findViewById(R.id.detail_resolution)).setText(entity.getWidth() + " x " + entity.getHeight());
        ((TextView) findViewById(R.id.detail_time)).setText(entity.getDateTime() != 0 ? DateFormatUtil.formatDate(entity.getDateTime()) : "");
        ((TextView) findViewById(R.id.detail_location)).setText(getPlace(entity));
    }

    /**
     * The location, else the address, else the coordinates; blank when the item has none.
     */
    private static String getPlace(ImageEntity entity) {
        // Sources are tried in order and the first present one wins; an address equal to the
        // placeholder "unknow_address" counts as absent.
        if (!TextUtils.isEmpty(entity.getLocation())) {
            return entity.getLocation();
        }
        if (!TextUtils.isEmpty(entity.getAddress()) && !"unknow_address".equals(entity.getAddress())) {
            return entity.getAddress();
        }
        // Coordinates of exactly 0, 0 count as none, while one nonzero value is enough. Locale.US
        // keeps the decimal point whatever the device language, so 48.8566, 2.3522 shows as
        // "48.85660, 2.35220".
        if (entity.getLatitude() != 0 || entity.getLongitude() != 0) {
            return String.format(Locale.US, "%.5f, %.5f", entity.getLatitude(), entity.getLongitude());
        }
        return "";
    }
}
