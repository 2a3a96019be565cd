// Part of the camera device stand-in: the camera session of the screens that use the camera, and the
// picture size of the open camera (the size of its frames).
package q7;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CameraSession {
    private static final CameraSession INSTANCE = new CameraSession();

    private final List<Activity> activities = new ArrayList<>();
    private int width;
    private int height;

    public static CameraSession getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, boolean exclusive) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
