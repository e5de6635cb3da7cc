package app.audiocut.util;

/**
 * One audio file: its path and what the song lists show.
 */
public class Song {
    public String path;
    public String title;
    public String artist;
    public long duration;

    public Song(String path, String title, String artist, long duration) {
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }
}
