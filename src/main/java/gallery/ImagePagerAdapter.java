/*
 * Supplies one zoomable page per ImageObject. Each page view is created empty and its bitmap is
 * loaded through a LoadImageTask. Destroying a page resets its view to the placeholder and
 * recycles that position's bitmap from the activity's cache.
 */
package gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import resources.DrawableRes;

import net.dratelin.core.task.Task;
import net.dratelin.detail.model.ImageObject;

import net.dratelin.detail.gallery.view.ImageZoomView;
import com.davemorrissey.labs.subscaleview.ImageSource;

class ImagePagerAdapter extends PagerAdapter {
	final ImageGalleryActivity activity;
	final ImageObject[] images;
	ImagePagerAdapter(ImageGalleryActivity activity, ImageObject[] images){
		this.activity = activity;
		this.images = images;
	}
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as its key, so identity is enough here.
        return (view == object);
    }
    @Override
    public int getCount()
    {
        return images.length;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
    	final ImageObject image = images[position];
    	ImageZoomView zoomView = new ImageZoomView(activity.get());
    	// Zoom-in is capped at scale 2.
    	zoomView.setMaxScale(2);
		Task.submit(new LoadImageTask(this, image, position, zoomView));
        container.addView(zoomView, 0);
        return zoomView;
    }
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
    	try{
	    	ImageZoomView zoomView = (ImageZoomView) object;
	    	// The view is switched to the placeholder before the cached bitmap for this position
	    	// is recycled, so it no longer shows that bitmap.
	    	zoomView.setImage(ImageSource.bitmap(BitmapFactory
					.decodeResource(
							activity.getResources(), 
							DrawableRes.placeholder)));
	    	Bitmap bitmap = activity.bitmapCache
	    			.remove(position);
	    	if(bitmap != null && !bitmap.isRecycled())
	    		bitmap.recycle();
	    	System.gc();
	    	Runtime.getRuntime().gc();
	        container.removeView(zoomView);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
