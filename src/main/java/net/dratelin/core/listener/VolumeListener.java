/*
 * Single callback that tells a listener whether audio should be muted.
 */
package net.dratelin.core.listener;

public interface VolumeListener {
    void MuteVolume(boolean isMute);
}
