/*
 * Callback interface that pairs a no-argument onCompleted notification with an isStackEmpty query.
 */
package net.dratelin.core.video.model;

public interface PlaybackListener {

    void onCompleted();

    boolean isStackEmpty();

}
