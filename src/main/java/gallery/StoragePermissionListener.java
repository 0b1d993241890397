/*
 * Reacts to the storage permission request. When it is granted, it takes the image of the page
 * shown now, opens a progress indicator that SaveImageTask closes in onResponse, and submits that
 * task. When it is refused, it shows a toast asking for storage access.
 */
package gallery;

import net.dratelin.core.pms.PmsListener;
import net.dratelin.core.pms.Target;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.model.ImageObject;

class StoragePermissionListener extends PmsListener {
	final SaveClickListener clickListener;
	StoragePermissionListener(SaveClickListener clickListener, Target target){
		super(target);
		this.clickListener = clickListener;
	}
	@Override
	public void onAccepted() {
		try{
			ImageObject image = clickListener.images[clickListener.pager.getCurrentItem()];
			Progress.open(clickListener.activity.get());
			Task.submit(new SaveImageTask(this, image));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onCancelled() {
		AppUtils.showToast(clickListener.activity.getApplication(), "Bạn cần cho phép truy cập bộ nhớ máy để lưu hình!");
	}
}
