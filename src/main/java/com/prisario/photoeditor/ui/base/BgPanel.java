package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.BgHost;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.ui.collage.PanelManager;

import panel.PanelHost;
import photo.beauty.sticker.ar.camera.R;

/**
 * A second-level background panel of the multi-photo editors: a titled row of choices previewed
 * on the host at once. Back restores the background it had when the panel opened, unless the
 * confirm button was pressed first.
 */
public abstract class BgPanel implements View.OnClickListener, PanelHost {
    protected final Activity activity;
    protected final BgHost host;
    private final Runnable refresh;
    protected final View view;
    protected final RecyclerView recyclerView;
    private BgParams resetBgParams;
    private boolean needReset;

    protected BgPanel(Activity activity, BgHost host, Runnable refresh, int title) {
        this(activity, host, refresh, activity.getString(title));
    }

    protected BgPanel(Activity activity, BgHost host, Runnable refresh, String title) {
        this.activity = activity;
        this.host = host;
        this.refresh = refresh;
        view = activity.getLayoutInflater().inflate(R.layout.layout_bg_panel, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((TextView) view.findViewById(R.id.bg_panel_title)).setText(title);
        view.findViewById(R.id.bg_panel_back).setOnClickListener(this);
        view.findViewById(R.id.bg_panel_confirm).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.bg_panel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
    }

    /**
     * Opens the panel in the container and takes the snapshot back restores.
     */
    protected void open(PanelManager manager) {
        manager.openPanel(this, view);
        resetBgParams = host.getBgParams();
        needReset = true;
    }

    /**
     * Tells the host's screen that the background changed.
     */
    protected void changed() {
        if (refresh != null) {
            refresh.run();
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            host.setBgParams(resetBgParams);
            changed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bg_panel_confirm) {
            needReset = false;
            onConfirm();
        }
        activity.onBackPressed();
    }

    /**
     * The chosen background is kept: the menu marks its entry.
     */
    protected abstract void onConfirm();
}
