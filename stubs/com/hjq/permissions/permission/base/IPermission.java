/*
 * Stands in for the permission type of the XXPermissions library (com.hjq.permissions), which is
 * not served on Maven Central. Only the permission's manifest name is kept; checking and asking
 * are done by the app's own permission.PermissionHelper.
 */
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}
