/*
 * Forwards each candidate point the ZXing decoder reports to the viewfinder view through
 * addPossibleResultPoint; the callback keeps no state beyond that view.
 */
package com.ralretec.microcampus.zxing.activity.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
