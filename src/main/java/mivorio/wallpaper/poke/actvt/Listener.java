/*
 * Callback that AdpGaler invokes each time a thumbnail response arrives.
 */
package mivorio.wallpaper.poke.actvt;

public interface Listener {
    void folderClicked();
}
