/*
 * Mutable holder for one wallpaper entry, filled by setters; AdpGaler loads the small URL as a
 * thumbnail, and name has no getter, so nothing reads it back.
 */
package mivorio.wallpaper.poke.lemodell;

public class GriidImaage {
    private String name;
    private String small;
    private String big;

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }
}
