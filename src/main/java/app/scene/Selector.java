package app.scene;

// a list whose children are its items; one of them is selected
public class Selector extends Group {

    private int index;

    public Selector() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int i) {
        index = i;
    }

    // the selection moves round from the first item to the last and back
    public void previous() {
        int old = index;
        index = (index + childCount() - 1) % childCount();
        onIndexChanged(old, index);
    }

    public void next() {
        int old = index;
        index = (index + 1) % childCount();
        onIndexChanged(old, index);
    }

    // the selected item's text
    protected void onSelect(String item) {
    }

    protected void onIndexChanged(int old, int cur) {
    }

    public boolean contains(int type, int key) {
        if (type != 1) {
            return true;
        }
        switch (key) {
            case 1:
            case 2048:
                previous();
                return false;
            case 2:
            case 131072:
                next();
                return false;
            case 16:
            case 32:
            case 16384:
                onSelect(getChild(index).toString());
                return false;
            default:
                return true;
        }
    }
}
