/*
 * Each constant holds a width-to-height ratio, from which getHeight and getWidth scale one side
 * from the other. load uses getHeight to set a view's layout width, height and minimum height from
 * a given width.
 */
package net.dratelin.core.image;

import android.view.View;

public enum ImageRatio {

  SIZE_5x3(5.0, 3.0),
  SIZE_3x2(3.0, 2.0),
  SIZE_16x9(16.0, 9.0),
  SIZE_1x1(1.0, 1.0);

  private final double widthPercent;
  private final double heightPercent;

  ImageRatio(double widthPercent, double heightPercent) {
    this.widthPercent = widthPercent;
    this.heightPercent = heightPercent;
  }

  /**
   * For example, SIZE_16x9 with width 320 gives 320 * 9 / 16 = 180.
   */
  public double getHeight(double width) {
    return width * heightPercent / widthPercent;
  }

  public double getWidth(double heightPx) {
    return heightPx * widthPercent / heightPercent;
  }

  public void load(View view, double width) {
    if (view != null && view.getLayoutParams() != null) {
      int height = (int) getHeight(width);
      if (view.getLayoutParams() != null) {
        view.getLayoutParams().width = (int) width;
        view.getLayoutParams().height = height;
      }
      view.setMinimumHeight(height);
    }
  }
}
