/*
 * Abstract base for UI containers that keeps its Context only through a weak reference and, at
 * construction, fixes a scale factor from the screen's shorter side; subclasses supply the View
 * and their cleanup.
 */
package com.evlarix.xbox.sdk.view;

import android.content.Context;
import android.view.View;

import com.evlarix.xbox.sdk.utils.MetricsUtil;

import java.lang.ref.WeakReference;

/**
 * UI含有基本方法的抽象类
 */
public abstract class BaseViewContainer {

  public WeakReference contextRef;
  public float screenUnit = 0;

  public BaseViewContainer(final Context context){
    contextRef = new WeakReference(context);
    setScreenUnit();
  }

  /**
   * 手机窗口高
   */
  public int getScreenHeight() {
    return MetricsUtil.getScreenHeight();
  }


  /**
   * 手机窗口宽
   */
  public int getScreenWidth() {
    return MetricsUtil.getScreenWidth();
  }

  public Context getContext(){
    // Yields null once the Context has been garbage-collected, so callers must check.
    if (contextRef != null && contextRef.get() != null) {
      return (Context) contextRef.get();
    }
    return null;
  }

  abstract public View getView();

  /**
   * 数据清理
   */

  abstract public void onDestroy();


  /**
   * 获取界面的伸缩比率
   */
  public float getScreenUnit() {
    return screenUnit;
  }

  /**
   * 设置界面的缩放比率
   */
  public float setScreenUnit() {
    if (screenUnit == 0) {
      // Divides the shorter side by 384, e.g. 1080x1920 gives 1080/384 = 2.8125.
      screenUnit = (getScreenHeight() > getScreenWidth() ? getScreenWidth() : getScreenHeight()) / 384.0f;
    }
    return screenUnit;
  }


}
