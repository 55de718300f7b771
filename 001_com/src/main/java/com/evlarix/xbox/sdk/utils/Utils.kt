/*
 * Holds process-wide references to the Application, its context and the current Activity for code
 * that has no context of its own. init fills the first two, and setActivity swaps or clears the
 * third. Callers can choose nullable properties or getters that throw NullPointerException when
 * the value is missing.
 */
package com.evlarix.xbox.sdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * 该类的作用：管理Utils单例
 */
@SuppressLint("StaticFieldLeak")
object Utils {
    private var applicationInstance: Application? = null
    private var contextInstance: Context? = null
    private var activityInstance: Activity? = null

    /** Null until init / setActivity, where the get functions throw. */
    val context: Context? @JvmName("contextOrNull") get() = contextInstance
    val activity: Activity? @JvmName("activityOrNull") get() = activityInstance
    val application: Application? @JvmName("applicationOrNull") get() = applicationInstance

    fun init(application: Application) {
        this.applicationInstance = application
        this.contextInstance = application.applicationContext
    }

    @JvmStatic
    fun getContext(): Context {
        return contextInstance ?: throw NullPointerException("please invoke the application method first")
    }

    fun getActivity(): Activity {
        return activityInstance ?: throw NullPointerException("please invoke the activity method first")
    }

    fun getApplication(): Application {
        return applicationInstance ?: throw NullPointerException("please invoke the application method first")
    }

    /**
     * Passing null clears the reference, so getActivity throws again afterwards.
     */
    fun setActivity(activity: Activity?) {
        activityInstance = activity
    }

}
