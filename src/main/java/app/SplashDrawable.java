/*
 * Draws the launch background image across the whole canvas, stretched so its height is twice the
 * canvas width and centered vertically. It gets its Context through injection in the constructor.
 */
package app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.injection.ApplicationModule;

import javax.inject.Inject;

public class SplashDrawable extends Drawable {

  @Inject
  protected Context context;

  public SplashDrawable() {
    // The application component must exist before any SplashDrawable is built, or this call fails.
    ApplicationModule.getComponent().inject(this);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    final var background = context.getResources().getDrawable(R.drawable.background_launch);
    // Example: on a 1080×1920 canvas, drift = (2160 − 1920) / 2 = 120, so the bounds run from −120
    // to 2040, a height of 2160 = 2 × 1080. If twice the width is less than the height, drift is
    // negative and the image is drawn inside the canvas.
    var drift = (canvas.getWidth() * 2 - canvas.getHeight()) / 2;
    background.setBounds(0, -drift, canvas.getWidth(), canvas.getHeight() + drift);
    background.draw(canvas);
  }

  /**
   * Alpha and color filter are ignored, so callers cannot fade or tint this drawable.
   */
  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}
