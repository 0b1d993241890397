/*
 * Saves one gallery image. onRunning fetches it through Glide at up to 2048x2048. onResponse
 * closes the progress indicator, then writes the bitmap as a full-quality JPEG named by the
 * current time into a SavedImages folder of external storage. Success shows a dialog whose confirm
 * button opens the file through OpenFileRunnable; a failed load or write shows a toast.
 */
package gallery;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import net.dratelin.core.dialog.ConfirmDialog;
import net.dratelin.core.task.Action;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.model.ImageObject;

class SaveImageTask implements Action<Bitmap> {
	
	final StoragePermissionListener permissionListener;
	final ImageObject image;
	
	SaveImageTask(StoragePermissionListener permissionListener, ImageObject image){
		this.permissionListener = permissionListener;
		this.image = image;
	}
	/**
	 * Returns the lower-cased last dot-separated part when it is under 5 characters, else the
	 * whole lower-cased name: "123.JPG" gives "jpg", while "a.jpeg2" gives "a.jpeg2".
	 */
	String getExtension(File file){
		try{
			String name = file.getName().trim().toLowerCase();
			String[] sp = name.split("\\.");
			if(sp.length > 1){
				String extension = sp[sp.length - 1];
				if(extension.length() < 5)
					name = extension;
			}
			return name;
		}catch(Exception e){
			return null;
		}
	}
	
	@Override
	public void onResponse(Bitmap bitmap) {
		Progress.close();
		if(bitmap != null){
			saveBitmap(bitmap);
		}else{
			AppUtils.showToast(permissionListener.clickListener.activity.get(), "Lỗi không thể tải được hình");
		}
	}
	@Override
	public Bitmap onRunning() {
		Bitmap bitmap = null;
		try{
			bitmap = Glide.with(permissionListener.clickListener.activity.get()).asBitmap()
					.load(image.url)
					.submit(2048, 2048)
					.get();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
	
	void saveBitmap(Bitmap bitmap){
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "/SavedImages");
			if (!dir.exists())
				dir.mkdir();
			String mPath = dir + "/" + System.currentTimeMillis() + ".jpg";
			File imageFile = new File(mPath);
			if(imageFile.exists())
				imageFile.delete();
			FileOutputStream fout = new FileOutputStream(mPath);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} finally {
				// The stream is closed even if compress throws.
				fout.close();
			}
			new ConfirmDialog(permissionListener.clickListener.activity.get())
				.content("Lưu hình thành công tại \"" + mPath + "\".")
				.doneText("Đóng")
				.confirmText("Mở")
				.confirm(new OpenFileRunnable(this, imageFile))
				.show();
		}catch(Exception e){
			e.printStackTrace();
			AppUtils.showToast(permissionListener.clickListener.activity.get(), "Lỗi không thể lưu hình");
		}
	}
}
