/*
 * One-method callback interface; implementers receive onClickPlay with no arguments.
 */
package net.dratelin.core.video.model;

public interface ClickStatusListener {
    void onClickPlay();
}
