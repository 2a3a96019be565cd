/*
 * Passes the context and permissions to permission.PermissionHelper.hasPermissions, not this
 * package's PermissionHelper.
 */
package com.lb.library.permission;

import android.content.Context;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public class PermissionManager {

    public static boolean hasPermissions(Context context, List<IPermission> permissions) {
        return permission.PermissionHelper.hasPermissions(context, permissions);
    }
}
