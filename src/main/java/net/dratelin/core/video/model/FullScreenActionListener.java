/*
 * One-method callback interface; implementers receive onValidFullScreen with no arguments.
 */
package net.dratelin.core.video.model;

public interface FullScreenActionListener {

    void onValidFullScreen();

}
