// Stand-in for the ShanYan SDK's A0_2 helper (not served by Maven Central): sets a window's
// display-cutout mode on its layout params.
package com.chuanglan.shanyan_sdk;

import android.view.WindowManager;

public class A0_2 {
    public static void a(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
