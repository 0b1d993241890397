/*
 * Receives a single boolean each time the video full-screen state changes.
 */
package app.holder;

public interface VideoStateListener {

    void onFullScreenChanged(boolean selected);

}
