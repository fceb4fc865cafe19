package com.zalvevia.creatures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch around the fingers' midpoint.
 */
public class ZoomableImageView extends ImageView {
	private ScaleGestureDetector scaleGestureDetector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						setPivotX(detector.getFocusX());
						setPivotY(detector.getFocusY());
						setScaleX(getScaleX() * detector.getScaleFactor());
						setScaleY(getScaleY() * detector.getScaleFactor());
						return true;
					}
				});
	}

	/**
	 * Takes the whole gesture, so that a touch listener also gets its move and up events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		return true;
	}

	public void setDefaultScale(int scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
}
