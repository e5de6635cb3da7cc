package app.gallery.data.model;

import java.util.ArrayList;

/**
 * One folder of the gallery and its images, newest first.
 */
public class FolderItem {
    public String path;
    public ArrayList<ImageItem> images = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
