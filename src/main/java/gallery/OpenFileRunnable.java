package gallery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import net.dratelin.core.util.AppUtils;

/**
 * Opens a saved file in another app. It shows a toast when there is no extension or no app can
 * handle the file.
 */
class OpenFileRunnable implements Runnable{
	final SaveImageTask task;
	final File file;
	OpenFileRunnable(SaveImageTask task, File file){
		this.task = task;
		this.file = file;
	}
	@Override
	public void run() {
		MimeTypeMap m = MimeTypeMap.getSingleton();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String extension = task.getExtension(file);
		if(extension != null){
			// The MIME type may be null for an unknown extension; the intent is then sent without
			// a type.
			String mimeType = m.getMimeTypeFromExtension(extension);
			// The file goes out as a content uri of the app's file provider, with read access
			// granted to the viewer, since a file uri may not leave the app.
			ImageGalleryActivity activity = task.permissionListener.clickListener.activity;
			Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
			intent.setDataAndType(uri, mimeType);
			// Opens the viewer as a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				task.permissionListener.clickListener.activity.startActivity(intent);
				// Returning skips the "no app found" toast below.
				return;
			}catch (ActivityNotFoundException e) {
				
			}
		}
		AppUtils.showToast(task.permissionListener.clickListener.activity.get(), "Không tìm thấy ứng dụng để mở tập tin này!");
	}
}
