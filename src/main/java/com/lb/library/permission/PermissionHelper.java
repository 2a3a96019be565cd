/*
 * Checks for and requests read access to the user's media. getMediaPermissions picks the
 * permission names for the running API level. requestPermissions returns at once when all of them
 * are held; otherwise it shows the creator's dialog, whose positive button dismisses it and then
 * starts the system request.
 */
package com.lb.library.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for read access to media: mediaType 1 images, 2 videos, 3 both. The creator's dialog comes
 * first; its positive button starts the system request, whose result goes to the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionHelper {

    /**
     * mediaType is read as bits: bit 1 adds images and bit 2 adds video. Example: on API 33+, 3
     * yields READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and 0 yields an empty array. Below 33
     * mediaType is ignored and both storage permissions are asked for.
     */
    private static String[] getMediaPermissions(int mediaType) {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            if ((mediaType & 1) != 0) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if ((mediaType & 2) != 0) {
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    public static void requestPermissions(final Activity activity, final int requestCode, int mediaType, PermissionDialogCreator creator) {
        final String[] permissions = getMediaPermissions(mediaType);
        // Starts true and ANDs in each check, so one missing permission makes it false. An empty
        // array counts as granted, so no dialog appears.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return;
        }
        // The cancel listener only dismisses, so declining makes no request and no result reaches
        // the activity.
        Dialog dialog = creator.createDialog(activity, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is closed before the system request starts.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as requestPermissions under a singular name.
     */
    public static void requestPermission(Activity activity, int requestCode, int mediaType, PermissionDialogCreator creator) {
        requestPermissions(activity, requestCode, mediaType, creator);
    }
}
