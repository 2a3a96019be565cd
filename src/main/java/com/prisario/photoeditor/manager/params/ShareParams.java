package com.prisario.photoeditor.manager.params;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the share screen does besides sharing: where its "home" button goes. Travels in the intent.
 */
public class ShareParams implements Serializable {

    private HomeDelegate homeDelegate;

    public ShareParams setHomeDelegate(HomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    public HomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    /**
     * Opens the screen "home" stands for, from the share screen (which closes afterwards).
     */
    public interface HomeDelegate extends Serializable {

        void goHome(Activity activity);
    }
}
