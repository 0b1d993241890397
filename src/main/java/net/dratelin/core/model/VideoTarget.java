/*
 * Contract for objects that expose a Video, an editable thumbnail URL and an int size.
 */
package net.dratelin.core.model;

public interface VideoTarget {
    Video getVideo();

    String getThumbnailUrl();

    void setThumbnailUrl(String thumbnailUrl);

    int getVideoSize();
}
