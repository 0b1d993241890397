package autoplay;

/**
 * Playback behaviour preset for the manager and its scroll listeners (see
 * AutoPlayManager.Presets). It carries no settings of its own.
 */
public interface PlaybackOptions {
}
