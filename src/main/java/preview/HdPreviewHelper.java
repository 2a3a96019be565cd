package preview;

import android.app.Activity;

import com.prisario.camera.utils.CameraUtils;

/**
 * The window brightness of the camera screens: raised to full for the front screen flash while
 * the screen is active, given back to the system otherwise. A screen leaving for the save screen
 * keeps its brightness until it is shown again.
 */
public class HdPreviewHelper {

    private final Activity mActivity;
    private boolean mActive;
    private boolean mRaised;
    private boolean mLeaving;

    public HdPreviewHelper(Activity activity) {
        mActivity = activity;
    }

    public void setActive(boolean active) {
        mActive = active;
        if (active) {
            mLeaving = false;
        }
        if (!mLeaving) {
            refresh();
        }
    }

    public void setLeaving(boolean leaving) {
        mLeaving = leaving;
    }

    public void raiseBrightness() {
        mRaised = true;
        refresh();
    }

    public void restoreBrightness() {
        mRaised = false;
        refresh();
    }

    public void refresh() {
        CameraUtils.setWindowBrightness(mActivity, mActive && mRaised);
    }
}
