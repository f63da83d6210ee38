/*
 * Pairs a drawable resource id with a changeable selected flag that SelectorAdapter reads to pick
 * the frame colour.
 */
package adapters;

/**
 * One thumbnail in the crack picker strip.
 */
public class SelectorItem {
    private final int image;
    private boolean selected;

    public SelectorItem(int image, boolean selected) {
        this.image = image;
        this.selected = selected;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
