/*
 * Full-screen image gallery with share and save actions. launch opens it on a single image, while
 * onCreate reads a start position and an ImageObject array from the intent extras. It fills a
 * ViewPager through ImagePagerAdapter and ties the share and save buttons to whichever page is
 * shown at click time. bitmapCache is shared state: SetImageRunnable puts each loaded bitmap in it
 * by page position, ImagePagerAdapter removes and recycles a page's bitmap when the page is
 * destroyed, and onDestroy recycles whatever is left.
 */
package gallery;

import resources.LayoutIds;
import resources.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.util.AppUtils;
import net.dratelin.detail.model.ImageObject;

public class ImageGalleryActivity extends ExActivity {
	/**
	 * Any failure, including one in the URL conversion, is printed and swallowed, so the caller
	 * gets no error; the extra keys must match those read in onCreate.
	 */
	public static void launch(Context context, String imageUrl){
		try{
			String url = ImageResize.RECTANGLE.revert(context, imageUrl);
			Intent intent = new Intent(context, ImageGalleryActivity.class);
	        intent.putExtra("7_extra_position", 0);
	        intent.putExtra("12_extra_data", new ImageObject[]{new ImageObject(0, url)});
	        context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	final WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<>();
	@Override
	protected void checkNavigationBar(int statusBarHeight){}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.gallery);
		loadAfterInit();
		Toolbar toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar(); 
		if (actionBar != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		final ViewPager pager = findViewById(ViewIds.pager);
		try{
    		// A null extras bundle throws here and is caught below, leaving the pager empty; a
    		// missing data array returns early, which also skips validateFonts.
    		final int imgPosition = getIntent().getExtras().getInt("7_extra_position", 0);
            Parcelable[] parcels = getIntent().getExtras().getParcelableArray("12_extra_data");
            if(parcels == null)
            	return;
    		final ImageObject[] images = new ImageObject[parcels.length];
    		// A parcel that is not an ImageObject throws ClassCastException, which is caught
    		// below.
    		for(int i=0; i<images.length; i++)
    			images[i] = (ImageObject) parcels[i];
			findViewById(ViewIds.share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnimationManager.startBounceAnimation(view);
					try{
						ImageObject image = images[pager.getCurrentItem()];
						AppUtils.share(get(), image.url);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			findViewById(ViewIds.save).setOnClickListener(new SaveClickListener(this, images, pager));
			pager.setAdapter(new ImagePagerAdapter(this, images));
			pager.setCurrentItem(imgPosition);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		validateFonts();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// iterate over a copy of the keys so entries can be removed
			Iterator<Integer> iterator = new ArrayList<>(bitmapCache.keySet()).iterator();
			while(iterator.hasNext()){
				int i = iterator.next();
				Bitmap b = bitmapCache.remove(i);
				if(b != null && !b.isRecycled()){
					b.recycle();
				}
			}
			System.gc();
			Runtime.getRuntime().gc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The toolbar's up arrow acts as a back press, and the event is consumed.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
