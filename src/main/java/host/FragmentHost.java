/*
 * Fragment-like contract built on ActivityLauncher that covers added and removing state,
 * arguments, the owning Activity, the retain flag and permission requests. It redeclares
 * startActivity and startActivityForResult from ActivityLauncher.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import launcher.ActivityLauncher;

public interface FragmentHost extends ActivityLauncher {
    boolean isRemoving();

    void setArguments(Bundle bundle);

    Bundle getArguments();

    Activity getActivity();

    void setRetainInstance(boolean retainInstance);

    void requestPermissions(String[] permissions, int requestCode);

    boolean isAdded();

    @Override
    void startActivity(Intent intent);

    @Override
    void startActivityForResult(Intent intent, int requestCode);
}
