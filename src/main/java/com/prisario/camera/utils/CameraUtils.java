/*
 * Static helpers for camera and editor screens: parsing EXIF GPS values, measuring free external
 * space, building a progress spinner, forcing screen brightness, styling dialogs, and deciding
 * whether a path may be written. The path check first asks `canAccessLegacyStorage`. If that is
 * false, it matches the path against Pictures, DCIM and optionally Movies folders on every storage
 * volume. The edit-cache cleanup resolves its folders through `StoragePaths.baseDir`, so it
 * depends on `StoragePaths.initStorageDir` having chosen that directory.
 */
package com.prisario.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.lb.library.DensityUtil;
import com.lb.library.FileUtil;
import com.lb.library.dialog.CommenMaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class CameraUtils {
    // Converts a "deg/div,min/div,sec/div" rational coordinate into signed decimal degrees.
    public static float parseGpsCoordinate(String direction, String coordinate) {
        // The limit of 3 keeps any extra commas inside the seconds part. Input with fewer than
        // three parts, or a part without "/", throws `ArrayIndexOutOfBoundsException`. For
        // example, "40/1,30/1,3600/100" gives 40 + 30/60 + 36/3600 = 40.51.
        final String[] split = coordinate.split(",", 3);
        String[] split2;
        final double degree = Double.valueOf((split2 = split[0].split("/", 2))[0]) / Double.valueOf(split2[1]);
        final double minute = Double.valueOf((split2 = split[1].split("/", 2))[0]) / Double.valueOf(split2[1]);
        final double second = Double.valueOf((split2 = split[2].split("/", 2))[0]) / Double.valueOf(split2[1]);
        // Taking the absolute value makes the sign depend only on `direction`, so "S" or "W" with
        // the example above returns -40.51.
        final float result = Math.abs((float) (degree + minute / 60.0 + second / 3600.0));
        if ("S".equals(direction) || "W".equals(direction)) {
            return -result;
        }
        return result;
    }

    // Returns -2 while the storage is being checked, -1 when it is not mounted and -3 on failure.
    public static long getAvailableStorageSize() {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_CHECKING.equals(storageState)) {
            return -2L;
        }
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            return -1L;
        }
        try {
            StatFs statFs = new StatFs(StoragePaths.externalStorageDir);
            // Free bytes are the available block count times the block size.
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -3L;
    }

    public static CircularProgressDrawable createProgressDrawable(Context context) {
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        // Stroke width (5dp) and radius (20dp) are converted from dp to pixels, so the spinner
        // keeps its size across screen densities.
        progressDrawable.setStrokeWidth((float) DensityUtil.dp2px(context, 5.0f));
        progressDrawable.setStrokeCap(Paint.Cap.ROUND);
        progressDrawable.setCenterRadius(DensityUtil.dp2px(context, 20.0f));
        progressDrawable.setColorSchemeColors(new int[]{context.getResources().getColor(R.color.this_blue)});
        return progressDrawable;
    }

    public static void setWindowBrightness(Activity activity, boolean bright) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 1.0 forces full brightness. A negative value is the window default that hands brightness
        // back to the system setting.
        lp.screenBrightness = bright ? 1.0F : -1.0F;
        activity.getWindow().setAttributes(lp);
    }

    public static void showDiscardChangesDialog(Context context, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener discardListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.photoeditor_discard_changes)
                .setMessage(R.string.photoeditor_discard_changes_tip)
                .setPositiveButton(R.string.photoeditor_cancel, cancelListener)
                .setNegativeButton(R.string.photoeditor_discard, discardListener)
                .show();
        // Runs after `show()` because the message view is created only when the dialog is shown;
        // before that, the `findViewById` lookup would find nothing.
        setDialogMessageColor(dialog, context);
    }

    public static void setButtonIconAndName(LinearLayout layout, int imageRes, int stringRes) {
        ((AppCompatImageView) layout.findViewById(R.id.btn_icon)).setImageResource(imageRes);
        ((TextView) layout.findViewById(R.id.btn_name)).setText(stringRes);
    }

    public static void setDialogMessageColor(AlertDialog dialog, Context context) {
        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(context.getResources().getColor(R.color.black_secondary));
    }

    /**
     * A prefix match means a file anywhere below an allowed folder passes; for example,
     * ".../DCIM/Camera/a.jpg" matches ".../DCIM".
     */
    public static boolean isPathAllowed(Context context, String path, boolean needMovie) {
        if (canAccessLegacyStorage()) {
            return true;
        }
        List<String> allowedPaths = needMovie ? getPictureMovieAndDcimPaths(context) : getPictureAndDcimPaths(context);
        for (String allowedlyPath : allowedPaths) {
            if (path.startsWith(allowedlyPath)) {
                return true;
            }
        }
        return false;
    }

    public static void clearEditCache() {
        // Deletes the "Mosaic" and "Crop" folders under whatever `baseDir` currently holds.
        FileUtil.deleteFile(new File(StoragePaths.resolveInBaseDir("Mosaic")));
        FileUtil.deleteFile(new File(StoragePaths.resolveInBaseDir("Crop")));
    }

    public static void showStickerTipsDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.photoeditor_sticker_tips_title)
                .setMessage(R.string.photoeditor_sticker_tips_msg)
                .setPositiveButton(R.string.photoeditor_sticker_tips_ok, null)
                .show();
        setDialogMessageColor(dialog, context);
    }

    public static CommenMaterialDialog.MaterialDialogBuilder getMaterialDialogBuilder(Context context) {
        return MaterialDialogHelper.createDialogBuilder(context);
    }

    public static boolean canAccessLegacyStorage() {
        // Below Android 11 (API 30), this always returns true. From that level on, it is true only
        // while the app runs in legacy external storage mode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageLegacy() : true;
    }

    private static List<String> getPictureAndDcimPaths(Context context) {
        List<String> allowedPaths = new ArrayList<>();
        // Adds one Pictures entry and one DCIM entry for each storage volume the library reports.
        for (String storagePath : FileUtil.getStoragePaths(context)) {
            allowedPaths.add(storagePath.concat(File.separator + Environment.DIRECTORY_PICTURES));
            allowedPaths.add(storagePath.concat(File.separator + Environment.DIRECTORY_DCIM));
        }
        return allowedPaths;
    }

    private static List<String> getPictureMovieAndDcimPaths(Context context) {
        List<String> allowedPaths = new ArrayList<>();
        for (String storagePath : FileUtil.getStoragePaths(context)) {
            allowedPaths.add(storagePath.concat(File.separator + Environment.DIRECTORY_PICTURES));
            allowedPaths.add(storagePath.concat(File.separator + Environment.DIRECTORY_MOVIES));
            allowedPaths.add(storagePath.concat(File.separator + Environment.DIRECTORY_DCIM));
        }
        return allowedPaths;
    }
}
