// Stand-in for the app-wall SDK (a server-fed list of promoted apps, "gifts"). The server can't be had,
// so the list stays empty: no new apps, pickers get an empty list, and the wall has nothing to show.
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;

import com.prisario.appwall.model.picker.GiftPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import w5.AppWallData;

public class AppWallManager {
    private static final AppWallManager INSTANCE = new AppWallManager();

    private final List<GiftEntity> gifts = Collections.emptyList();
    private final List<AppWallData.OnDataChangedListener> listeners = new ArrayList<>();
    private final GiftSource giftSource = new GiftSource();
    private AppWallConfig config;

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppWallConfig config) {
        this.config = config;
    }

    public void addDataChangedListener(AppWallData.OnDataChangedListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangedListener(AppWallData.OnDataChangedListener listener) {
        listeners.remove(listener);
    }

    /** The wall lists no apps here, so nothing is shown. */
    public void showAppWall(Activity activity) {
    }

    public int getNewAppCount() {
        int count = 0;
        for (GiftEntity gift : gifts) {
            if (gift.isAvailable() && !gift.isInstalled()) count++;
        }
        return count;
    }

    public GiftSource getGiftSource() {
        return giftSource;
    }

    public void openGift(GiftEntity gift) {
    }

    public class GiftSource {
        public GiftEntity pickGift(GiftPicker picker) {
            return (GiftEntity) picker.pick(gifts);
        }
    }
}
