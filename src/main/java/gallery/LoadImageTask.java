package gallery;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import net.dratelin.core.task.Action;
import net.dratelin.detail.model.ImageObject;

import net.dratelin.detail.gallery.view.ImageZoomView;

class LoadImageTask implements Action<Bitmap> {
	final ImagePagerAdapter adapter;
	final ImageObject image;
	final int position;
	final ImageZoomView zoomView;
	LoadImageTask(ImagePagerAdapter adapter, ImageObject image, int position, ImageZoomView zoomView){
		this.adapter = adapter;
		this.image = image;
		this.position = position;
		this.zoomView = zoomView;
	}
	
	@Override
	public void onResponse(Bitmap bitmap) {
		// Applies the bitmap on the UI thread, since views may only change there.
		adapter.activity.runOnUiThread(new SetImageRunnable(this, bitmap));
	}
	@Override
	public Bitmap onRunning() {
		Bitmap bitmap = null;
		try{
			// Loads at most 2048x2048. A failure yields a null bitmap. The bitmap is kept out of
			// Glide's memory cache, since the gallery recycles it when the page goes.
			bitmap = Glide.with(adapter.activity.get()).asBitmap()
				.load(image.url)
				.skipMemoryCache(true)
				.submit(2048, 2048)
				.get();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
}
