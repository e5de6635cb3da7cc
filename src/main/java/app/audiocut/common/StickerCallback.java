/*
 * Declares a single no-argument callback, onDeselect, that implementers run without returning
 * anything.
 */
package app.audiocut.common;

public interface StickerCallback {
    void onDeselect();
}
