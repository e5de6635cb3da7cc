package app.gallery.data.model;

/**
 * A picked image: where it sits in the gallery's folder list, and its path.
 */
public class SelectedItem {
    public int folderIndex;
    public int imageIndex;
    public String path;

    public SelectedItem(int folderIndex, int imageIndex, String path) {
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
        this.path = path;
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public String getPath() {
        return path;
    }
}
