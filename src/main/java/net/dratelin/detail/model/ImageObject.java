/*
 * Carries one image's position and URL through a Parcel so the value can be passed between Android
 * components.
 */
package net.dratelin.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image: its position and URL, passed to the gallery as a Parcelable array.
 */
public class ImageObject implements Parcelable {
	public int index;
	public String url;

	public ImageObject(int index, String url) {
		this.index = index;
		this.url = url;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them, index then url. Changing one
	 * order without the other corrupts both fields.
	 */
	ImageObject(Parcel source) {
		index = source.readInt();
		url = source.readString();
	}

	/**
	 * The platform finds this field by the name CREATOR when rebuilding instances.
	 */
	public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
		@Override public ImageObject createFromParcel(Parcel source) {
			return new ImageObject(source);
		}

		@Override public ImageObject[] newArray(int size) {
			return new ImageObject[size];
		}
	};

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeString(url);
	}
}
