/*
 * Implements ViewBinding for the video control panel with no view fields and no inflate method;
 * getRoot returns null.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 推荐商品视频 控制面板
 */
public final class RecGoodsVideoControlPanelBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
