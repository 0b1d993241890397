/*
 * A SubsamplingScaleImageView whose drawing never throws. Draw errors are logged, and an error
 * whose message mentions "recycled" is passed, through a post, to the ReCallback set with
 * setReCall.
 */
package net.dratelin.detail.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageZoomView extends SubsamplingScaleImageView {

	public ImageZoomView(Context context) {
		super(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();

			// Drawing a recycled bitmap failed: let the listener reload the image once
			if (e.getMessage() != null && e.getMessage().contains("recycled") && recallListener != null) {
				// Posted so that the callbacks run after the current draw pass instead of inside
				// onDraw.
				post(new Runnable() {
					@Override
					public void run() {
						try {
							recallListener.onRecycled();
							recallListener.call();
							// Cleared only after both callbacks return. If either one throws, the
							// listener stays set and a later failed draw can call it again.
							recallListener = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * While null, recycled-bitmap draw failures are only logged.
	 */
	private ReCallback recallListener;
	public void setReCall(ReCallback recallListener) {
		this.recallListener = recallListener;
	}

	public interface ReCallback {
		void onRecycled();
		void call();
	}
}
