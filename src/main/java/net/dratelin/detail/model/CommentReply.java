/*
 * Holds one comment reply that is built from the query string of a URL and passed between
 * components as a Parcelable. fromUrl splits the query into key=value pairs and fills the fields
 * it recognizes. The parcel form is a fixed array of five strings, and writeToParcel and the
 * Parcel constructor must use the same order.
 */
package net.dratelin.detail.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.LogUtils;

public class CommentReply implements Parcelable {
	public int commentId = 0;
	public int parentId = 0;
	public String authorName;
	public String authorAvatar;
	public String content = "";
	public String time;

	public CommentReply() {
	}

	public static CommentReply fromUrl(String url) {
		try {
			LogUtils.error("COMMENT_REPLY_URL", url);
			// A plain substring test on the whole URL. If neither name appears, null is returned.
			if (url.contains("parentid") || url.contains("commentid")) {
				final CommentReply reply = new CommentReply();
				// The query is the text after the first "?" up to any second "?". A URL without
				// "?" throws here and yields null. For example,
				// "x?parentid=5&commentid=12&content=Hi%20there" gives parentId 5, commentId 12
				// and content "Hi there".
				String[] arrParam = url.split("\\?")[1].split("\\&");
				for (String item : arrParam) {
					// Limit -1 keeps an empty value, so "content=" sets content to "". A known key
					// with no "=" throws, as does a non-numeric id, and either one makes fromUrl
					// return null. A repeated key keeps its last value.
					String[] arrKV = item.split("\\=", -1);
					if (arrKV[0].equals("parentid")) reply.parentId = Integer.parseInt(arrKV[1]);
					if (arrKV[0].equals("commentid")) reply.commentId = Integer.parseInt(arrKV[1]);
					if (arrKV[0].equals("author_name")) reply.authorName = Uri.decode(arrKV[1]);
					if (arrKV[0].equals("author_avatar")) reply.authorAvatar = AppUtils.getUrl(Uri.decode(arrKV[1]));
					if (arrKV[0].equals("content")) reply.content = Uri.decode(arrKV[1]);
					if (arrKV[0].equals("time")) reply.time = Uri.decode(arrKV[1]);
				}
				return reply;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public CommentReply(Parcel source) {
		// The five entries come in writeToParcel's order. The ids come back from decimal strings.
		String[] data = new String[5];
		source.readStringArray(data);
		commentId = Integer.parseInt(data[0]);
		parentId = Integer.parseInt(data[1]);
		content = data[2];
		authorName = data[3];
		authorAvatar = data[4];
	}

	public static final Creator CREATOR = new Creator() {
		@Override public CommentReply createFromParcel(Parcel source) {
			return new CommentReply(source);
		}

		@Override public CommentReply[] newArray(int size) {
			return new CommentReply[size];
		}
	};

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		String[] data = new String[5];
		data[0] = commentId + "";
		data[1] = parentId + "";
		data[2] = content;
		data[3] = authorName;
		data[4] = authorAvatar;
		dest.writeStringArray(data);
	}
}
