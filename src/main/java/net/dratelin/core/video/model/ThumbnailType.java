/*
 * Three-value enum that selects a thumbnail mode, with no fields or behavior.
 */
package net.dratelin.core.video.model;

public enum ThumbnailType {
    DEFAULT,
    DISABLE,
    VIDEO_CENTER
}
