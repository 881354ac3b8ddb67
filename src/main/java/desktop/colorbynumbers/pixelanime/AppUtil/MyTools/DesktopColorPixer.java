package desktop.colorbynumbers.pixelanime.AppUtil.MyTools;

/**
 * One palette colour of a picture.
 */
public class DesktopColorPixer {
    private final int color;

    public DesktopColorPixer(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
