package launcher;

import android.content.Intent;

/**
 * Something that starts activities, with or without a result.
 */
public interface ActivityLauncher {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
