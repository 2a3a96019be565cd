// Stand-in for the camera's orientation and light sensors: the device stays upright (orientation 0,
// reported once on start) in normal light (never low light).
package b7;

import android.content.Context;

public class CameraSensorHelper {

    public interface SensorListener {
        void onOrientationSensorChanged(int orientation, int rawOrientation);
    }

    private final Context context;
    private SensorListener listener;
    private boolean lightSensorEnabled;
    private int orientation;

    public CameraSensorHelper(Context context) {
        this.context = context;
    }

    public void setSensorListener(SensorListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onOrientationSensorChanged(orientation, orientation);
        }
    }

    public void stop() {
    }

    public int getOrientation() {
        return orientation;
    }

    public void setLightSensorEnabled(boolean enabled) {
        lightSensorEnabled = enabled;
    }

    public boolean isLowLight() {
        return false;
    }
}
