/*
 * Runs on the UI thread to store a loaded bitmap in the activity's cache under its page position
 * and show it in that page's zoom view, requesting layout even on failure.
 */
package gallery;

import android.graphics.Bitmap;

import com.davemorrissey.labs.subscaleview.ImageSource;

class SetImageRunnable implements Runnable{
	final LoadImageTask task;
	final Bitmap bitmap;
	SetImageRunnable(LoadImageTask task, Bitmap bitmap){
		this.task = task;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		try{
			task.adapter.activity.bitmapCache
				.put(task.position, bitmap);
			task.zoomView.setImage(ImageSource.bitmap(bitmap));
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			task.zoomView.requestLayout();
		}
	}
}
