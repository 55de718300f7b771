/*
 * Requests Android runtime permissions from coroutines and suspends until each result is known. A
 * permission that is already granted resumes with true at once. Otherwise a headless
 * PermissionFragment is added to the activity, starts the system request when it is attached, and
 * resumes the waiting coroutine through its callback. The multi-permission functions build their
 * maps in array order, and each request waits until the one before it has finished.
 * requestPermissions chooses the path by the runtime type of the context.
 */
package com.evlarix.xbox.dynamic.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object PermissionUtils {

    suspend fun requestPermissionsForActivity(
        activity: Activity,
        permissions: Array<String>
    ): Map<String, Boolean> = coroutineScope {
        // associateWith runs the suspending lambda inline, so one permission dialog is shown at a
        // time; a repeated name is asked again and its later result replaces the earlier one.
        permissions.associateWith { perm ->
            requestSinglePermissionForActivity(activity, perm)
        }
    }

    suspend fun requestPermissionsForFragmentActivity(
        fragmentActivity: FragmentActivity,
        permissions: Array<String>
    ): Map<String, Boolean> = coroutineScope {
        permissions.associateWith { perm ->
            requestSinglePermissionForFragmentActivity(fragmentActivity, perm)
        }
    }

    suspend fun requestSinglePermissionForActivity(activity: Activity, permission: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            // 使用Activity的checkSelfPermission方法
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continuation.resume(true)
            } else {
                // 创建PermissionFragment并提交事务
                val permissionFragment = PermissionFragment(
                    permission = permission,
                    callback = { isGranted ->
                        continuation.resume(isGranted)
                    }
                )

                // 需要FragmentActivity来使用FragmentManager
                if (activity is FragmentActivity) {
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(permissionFragment, TAG)
                        .commitAllowingStateLoss()
                } else {
                    // A plain Activity has no support fragment manager to host the request, so the
                    // permission counts as not granted and no dialog is shown.
                    continuation.resume(false)
                }
            }
        }
    }

    suspend fun requestSinglePermissionForFragmentActivity(
        fragmentActivity: FragmentActivity,
        permission: String
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            // 使用FragmentActivity的checkSelfPermission方法
            if (fragmentActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continuation.resume(true)
            } else {
                // 创建PermissionFragment并提交事务
                val permissionFragment = PermissionFragment(
                    permission = permission,
                    callback = { isGranted ->
                        continuation.resume(isGranted)
                    }
                )

                // 使用FragmentManager添加Fragment
                fragmentActivity.supportFragmentManager
                    .beginTransaction()
                    .add(permissionFragment, TAG)
                    .commitAllowingStateLoss()
            }
        }
    }

    suspend fun requestPermissions(
        context: Context,
        permissions: Array<String>
    ): Map<String, Boolean> = coroutineScope {
        // FragmentActivity is checked first because it also matches the Activity branch. Any other
        // Context, such as an Application, gives an empty map without asking anything.
        when (context) {
            is FragmentActivity -> {
                requestPermissionsForFragmentActivity(context, permissions)
            }

            is Activity -> {
                requestPermissionsForActivity(context, permissions)
            }

            else -> {
                emptyMap()
            }
        }
    }

    /**
     * Each pending request adds its own fragment under this same tag, and no code here looks a
     * fragment up by it.
     */
    private const val TAG = "permission_fragment"
}
