/*
 * A mutable holder with public fields for an id, share URL, title, bitmap and two integer codes.
 */
package net.dratelin.core.notify.model;

import android.graphics.Bitmap;

public class NotifyHolder {
    public int id;
    public String shareUrl;
    public String title;
    public Bitmap bitmap;
    public int originalCate;
    public int siteId;
}
