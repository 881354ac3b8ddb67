/*
 * Checks under Robolectric how DesktopPixerImg turns a bitmap into a colouring game: the palette
 * it builds, which taps colorCell accepts, and how progress, completion and the drawn state follow
 * from coloured cells. JUnit builds a new test object per test, so no cell stays coloured from one
 * test to the next.
 */
package desktop.colorbynumbers.pixelanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopColorPixer;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules the list and the game rest on, for a 2×2 picture: red, transparent / green, red.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopPixerImgTest {
    /**
     * Pixels run row by row, so (0,0) and (1,1) are red, (1,0) is transparent and (0,1) is green;
     * three cells are opaque.
     */
    private final DesktopPixerImg img = new DesktopPixerImg(Bitmap.createBitmap(
            new int[]{Color.RED, 0, Color.GREEN, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888), false);

    @Test
    public void paletteHoldsEachOpaqueColourOnceInOrderOfAppearance() {
        List<DesktopColorPixer> palette = img.getPalette();
        assertEquals(2, palette.size());
        assertEquals(Color.RED, palette.get(0).getColor());
        assertEquals(Color.GREEN, palette.get(1).getColor());
    }

    @Test
    public void onlyAnUncolouredCellOfTheGivenColourTakesATap() {
        assertFalse(img.colorCell(0, 0, Color.GREEN));
        // x = 2 lies past the two-pixel width, and the tap is refused with false rather than an
        // exception.
        assertFalse(img.colorCell(2, 0, Color.RED));
        assertTrue(img.colorCell(0, 0, Color.RED));
        assertFalse(img.colorCell(0, 0, Color.RED));
    }

    @Test
    public void progressAndCompletionCountOpaqueCellsOnly() {
        assertEquals(0, img.getProgress());
        img.colorCell(0, 0, Color.RED);
        // One of three opaque cells gives 100 / 3, shown as 33, and two give 66; counting the
        // transparent cell would give 25.
        assertEquals(33, img.getProgress());
        assertFalse(img.isComplete(Color.RED));
        img.colorCell(1, 1, Color.RED);
        assertTrue(img.isComplete(Color.RED));
        assertEquals(66, img.getProgress());

        Bitmap state = img.getBitmap();
        assertEquals(Color.RED, state.getPixel(0, 0));
        assertEquals(0, state.getPixel(1, 0));
        // The uncoloured green cell is drawn in some other colour that keeps green's alpha.
        assertNotEquals(Color.GREEN, state.getPixel(0, 1));
        assertEquals(Color.alpha(Color.GREEN), Color.alpha(state.getPixel(0, 1)));
    }
}
