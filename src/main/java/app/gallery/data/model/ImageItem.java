package app.gallery.data.model;

/**
 * One image of the gallery. A chosen image carries the number it was picked with; 0 means not
 * chosen.
 */
public class ImageItem {
    /** The last number handed out; each pick takes the next one. */
    public static int selectionCount = 0;

    public String path;
    public boolean selected;
    public int selectionNumber;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectionNumber() {
        return selectionNumber;
    }

    public void setSelectionNumber(int selectionNumber) {
        this.selectionNumber = selectionNumber;
    }

    public void select() {
        selected = true;
        selectionNumber = ++selectionCount;
    }

    public void deselect() {
        selected = false;
        selectionNumber = 0;
    }
}
