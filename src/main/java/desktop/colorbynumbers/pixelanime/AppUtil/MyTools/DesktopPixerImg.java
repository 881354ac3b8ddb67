package desktop.colorbynumbers.pixelanime.AppUtil.MyTools;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One picture to colour: its pixels and which of its cells the player has coloured, kept in
 * memory for the app's life. A pixel value of 0 (fully transparent) is no cell to colour.
 */
public class DesktopPixerImg {
    private final int width, height;
    private final int[] pixels;
    private final boolean[] colored;
    private boolean watchAds;

    public DesktopPixerImg(Bitmap source, boolean watchAds) {
        width = source.getWidth();
        height = source.getHeight();
        pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        colored = new boolean[pixels.length];
        this.watchAds = watchAds;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isWatchAds() {
        return watchAds;
    }

    public void enableWatchAds(boolean enable) {
        watchAds = enable;
    }

    // percent of the non-transparent cells coloured, rounded down
    public synchronized int getProgress() {
        int total = 0, done = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                total++;
                if (colored[i]) done++;
            }
        }
        return done * 100 / total;
    }

    // one palette colour per distinct non-transparent colour, in order of first appearance
    public List<DesktopColorPixer> getPalette() {
        LinkedHashSet<Integer> colors = new LinkedHashSet<>();
        for (int pixel : pixels) {
            if (pixel != 0) colors.add(pixel);
        }
        List<DesktopColorPixer> palette = new ArrayList<>();
        for (int color : colors) {
            palette.add(new DesktopColorPixer(color));
        }
        return palette;
    }

    /**
     * Colours the cell at (x, y) when it holds the given colour and is not coloured yet; tells
     * whether it did.
     */
    public synchronized boolean colorCell(int x, int y, int color) {
        if (x < 0 || y < 0 || x >= width || y >= height) return false;
        int i = y * width + x;
        if (pixels[i] != color || colored[i]) return false;
        colored[i] = true;
        return true;
    }

    public synchronized boolean isComplete(int color) {
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == color && !colored[i]) return false;
        }
        return true;
    }

    /**
     * The current state: coloured cells in their colour, uncoloured cells a pale tint of it,
     * transparent cells transparent.
     */
    public synchronized Bitmap getBitmap() {
        int[] state = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            state[i] = colored[i] || pixel == 0 ? pixel
                    : Color.argb(Color.alpha(pixel), pale(Color.red(pixel)), pale(Color.green(pixel)), pale(Color.blue(pixel)));
        }
        return Bitmap.createBitmap(state, width, height, Bitmap.Config.ARGB_8888);
    }

    // three quarters of the way to white
    private static int pale(int channel) {
        return channel + (255 - channel) * 3 / 4;
    }
}
