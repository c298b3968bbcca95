/*
 * A rotary knob that maps a thumb angle to a 0-100 progress shown on a circular progress bar.
 * Angles run clockwise from 225 degrees, progress 0, through 0 to 135 degrees, progress 100, and
 * the 90-degree gap around 180 is a dead zone. Drags go through a GestureDetector whose onScroll
 * turns the touch point into an angle. It rotates the thumb through setRotorPosAngle and reports
 * the progress to the WheelListener. setRotorPercentage drives the same rotation from code.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;

public class WheelProgressButton extends RelativeLayout implements GestureDetector.OnGestureListener {

  private WheelListener listener;

  private int progress;

  private CircularProgressView progressBar;

  private GestureDetector gestureDetector;

  private Bitmap thumbBitmap;

  private Bitmap disabledThumbBitmap;

  private ImageView thumbView;

  private int thumbHeight;

  private int thumbWidth;

  private boolean active = true;

  public WheelProgressButton(Context context) {
    super(context);
    progressBar = new CircularProgressView(this, context);
    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progress_bar_selector));
    progressBar.setMax(100);

    RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    this.addView(progressBar, progressLayoutParams);

    // Drawables are drawn into bitmaps once; the rotation pivot uses the enabled bitmap's size for
    // both.
    thumbBitmap = loadBitmap(R.drawable.shape_wheel_thumb);
    disabledThumbBitmap = loadBitmap(R.drawable.shape_wheel_thumb_disabled);
    thumbWidth = thumbBitmap.getWidth();
    thumbHeight = thumbBitmap.getHeight();

    thumbView = new ImageView(context);
    thumbView.setImageBitmap(thumbBitmap);
    thumbView.setId(R.id.wheel_progress_id);

    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    addView(thumbView, layoutParams);

    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View eqRangeView = layoutInflater.inflate(R.layout.eq_range_view, this, false);
    LayoutParams eqRangeLayoutParams =
        new LayoutParams((int) getResources().getDimension(R.dimen.equalizer_sub_knob_progress_bar_diameter),
            ViewGroup.LayoutParams.WRAP_CONTENT);
    eqRangeLayoutParams.addRule(RelativeLayout.BELOW, thumbView.getId());
    eqRangeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    addView(eqRangeView, eqRangeLayoutParams);

    setState(active);

    gestureDetector = new GestureDetector(getContext(), this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // listener is not null-checked here, so setListener has to run before the first touch-up.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      listener.onTouchUp();
    }

    // onDown returns true, so the down is consumed and later moves reach onScroll.
    if (gestureDetector.onTouchEvent(event)) {
      return true;
    }

    return super.onTouchEvent(event);
  }

  /**
   * A drawable with no intrinsic size reports -1, and createBitmap then throws.
   */
  private Bitmap loadBitmap(int resource) {
    Drawable drawable = getResources().getDrawable(resource);
    Canvas canvas = new Canvas();
    Bitmap bitmap =
        Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  public void setListener(WheelListener listener) {
    this.listener = listener;
  }

  public void setState(boolean on) {
    active = on;
    thumbView.setImageBitmap(on ? thumbBitmap : disabledThumbBitmap);
  }

  public void setRotorPosAngle(float angle) {
    // Angles strictly between 135 and 225 leave the thumb and progress unchanged.
    if (angle >= 225.0f || angle <= 135.0f) {
      if (angle > 180.0f) {
        // Folds 180-360 into -180..0, so the usable range becomes one span from -135 to 135.
        angle -= 360.0f;
      }

      Matrix matrix = new Matrix();
      matrix.postRotate(angle, thumbWidth / 2.0f, thumbHeight / 2.0f);
      thumbView.setScaleType(ImageView.ScaleType.MATRIX);
      thumbView.setImageMatrix(matrix);

      // Maps -135..135 to 0..100: angle 0 gives 135 / 270 * 100 = 50, and 270, folded to -90,
      // gives 16.
      this.progress = (int) ((angle + 135.0f) / 270.0f * 100.0f);

      if (progressBar != null) {
        progressBar.setProgress(progress);
      }
    }
  }

  /**
   * Takes the point as fractions of the view with the centre at 0.5, 0.5. Passing x first and
   * negating makes top 0, right 90, bottom 180 and left 270 degrees.
   */
  private float computeAngle(float cx, float cy) {
    double angle = Math.atan2(cx - 0.5f, cy - 0.5f);
    return (float) -Math.toDegrees(angle);
  }

  public void setRotorPercentage(int percent) {
    // Inverse of the setRotorPosAngle mapping: 0 gives -135, passed as 225, and 50 gives 0 while
    // 100 gives 135.
    float angle = percent * 270 / 100.0f - 135.0f;
    setRotorPosAngle(angle < 0 ? angle + 360.0f : angle);
  }

  public int getProgress() {
    return progress;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Flipped so that computeAngle measures clockwise from the top centre.
    float x = 1.0f - e2.getX() / getWidth();
    float y = 1.0f - e2.getY() / getHeight();
    float angle = computeAngle(x, y);
    boolean processTouch = false;

    if (!Float.isNaN(angle)) {
      if (angle < 0.0f) {
        angle += 360.0f;
      }

      // Angles inside the dead zone snap to the nearest end of the range
      if ((angle >= 225.0f) || (angle <= 135.0f)) {
        processTouch = true;
      } else if (angle > 135.0f && angle < 180.0f) {
        angle = 135.0f;
        processTouch = true;
      } else if (angle > 180.0f && angle < 225.0f) {
        angle = 225.0f;
        processTouch = true;
      }
    }

    if (processTouch) {
      setRotorPosAngle(angle);

      int angleDir = 1;

      // With angleDir 1 the offset is -45, giving (angle + 135) / 270 * 100, the same mapping
      // setRotorPosAngle uses, so 90 gives 83.
      int scrolledProgress = (int) (((angle + 180.0f + angleDir * -225.0f / 5.0f) / 270.0f) * 100.0f);

      // Angles from 225 up are the negative half; taking 360 off here gives (angle - 225)/270*100,
      // e.g. 270 gives 16.
      if (angle >= 225.0f) {
        scrolledProgress =
            (int) (((angle - 360.0f + 180.0f + angleDir * -225.0f / 5.0f) / 270.0f) * 100.0f);
      }

      // Reached only when the touch fell in the range or was snapped into it.
      if (listener != null) {
        listener.onProgressChanged(scrolledProgress);
      }

      return true;
    }

    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  /**
   * Changes only the progress bar's enabled state, while setState swaps the thumb image instead.
   */
  public void setHighlited(boolean enable) {
    progressBar.setEnabled(enable);
  }

}
