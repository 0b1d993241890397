/*
 * Handles the save button: it bounces the button and requests storage permission. The
 * StoragePermissionListener then reads images and pager from here to save the page shown when
 * permission is granted.
 */
package gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.pms.PmsManager;
import net.dratelin.core.pms.Target;
import net.dratelin.detail.model.ImageObject;

class SaveClickListener implements View.OnClickListener {
	final ImageGalleryActivity activity;
	final ImageObject[] images;
	final ViewPager pager;
	SaveClickListener(ImageGalleryActivity activity, ImageObject[] images, ViewPager pager){
		this.activity = activity;
		this.images = images;
		this.pager = pager;
	}
	@Override
	public void onClick(View view) {
		AnimationManager.startBounceAnimation(view);
        PmsManager.request(activity.get(), new StoragePermissionListener(this, Target.STORAGE));
	}
}
