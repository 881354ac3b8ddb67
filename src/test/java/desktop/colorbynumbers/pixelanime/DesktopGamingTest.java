/*
 * Plays one full round in Robolectric: open picture 1 from the level list, colour it through real
 * touch events, then check palette states, the saved image, the share screen launch and the
 * refreshed list row. Helpers turn picture coordinates into board touches and idle the main
 * looper, so RecyclerView holders exist before they are looked up.
 */
package desktop.colorbynumbers.pixelanime;

import static desktop.colorbynumbers.pixelanime.DesktopLevelListTest.label;
import static desktop.colorbynumbers.pixelanime.DesktopLevelListTest.start;
import static desktop.colorbynumbers.pixelanime.DesktopLevelListTest.picture;
import static desktop.colorbynumbers.pixelanime.DesktopLevelListTest.row;
import static desktop.colorbynumbers.pixelanime.DesktopLevelListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import desktop.colorbynumbers.pixelanime.AppActivity.DesktopGamingActivity;
import desktop.colorbynumbers.pixelanime.AppActivity.DesktopMainActivity;
import desktop.colorbynumbers.pixelanime.AppActivity.DesktopSharingActivity;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DesktopGamingTest {

    @Before
    public void runLazyLoadsInline() {
        // Makes AsyncTask work run on the calling thread, so background loads finish before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static DesktopGamingActivity open(Intent intent) {
        DesktopGamingActivity game = Robolectric.buildActivity(DesktopGamingActivity.class, intent).setup().get();
        // Flushes posted work such as the first RecyclerView layout;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out yet.
        ShadowLooper.idleMainLooper();
        return game;
    }

    private static View paletteRow(DesktopGamingActivity game, int position) {
        RecyclerView palette = game.findViewById(R.id.palette);
        return palette.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapCell(DesktopGamingActivity game, Bitmap source, int x, int y) {
        View board = game.findViewById(R.id.board);
        // Aims at the centre of the cell, so truncation in onTouch lands back on x: on a 600 px
        // board with 12 cells, x = 6 gives 325 px, which maps to 6.5, cell 6.
        float px = (x + 0.5f) * board.getWidth() / source.getWidth();
        float py = (y + 0.5f) * board.getHeight() / source.getHeight();
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
    }

    private static void tapAll(DesktopGamingActivity game, Bitmap source, int color) {
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (source.getPixel(x, y) == color) tapCell(game, source, x, y);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void colouringAPictureFromTheListEndsOnTheShareScreen() {
        ActivityController<DesktopMainActivity> list = Robolectric.buildActivity(DesktopMainActivity.class);
        start(list);
        Intent intent = tap(list, 1);
        DesktopGamingActivity game = open(intent);
        DesktopPixerImg img = picture(1);
        Bitmap source = DesktopTool.getBitmapFromAsset(game, "pictures/circle.png");
        // White is the corner pixel and blue the centre one; white is palette entry 0 because
        // getPalette keeps first-appearance order and (0, 0) is scanned first.
        int white = source.getPixel(0, 0), blue = source.getPixel(6, 6);
        assertEquals(2, ((RecyclerView) game.findViewById(R.id.palette)).getAdapter().getItemCount());
        assertTrue(paletteRow(game, 0).isSelected());

        // The blue cell is refused while white is selected, so nothing gets coloured.
        tapCell(game, source, 6, 6);
        assertEquals(0, img.getProgress());

        tapAll(game, source, white);
        // Finishing white must leave palette row 0 activated and row 1 selected, and the share
        // screen must not open yet.
        assertTrue(paletteRow(game, 0).isActivated());
        assertTrue(paletteRow(game, 1).isSelected());
        assertNull(shadowOf(game).getNextStartedActivity());

        tapAll(game, source, blue);
        File cache = new File(Environment.getExternalStorageDirectory(), "CreativeCTSandboxPixel/cachePixel.png");
        // The saved copy is the fully coloured state, so its centre holds the real blue, not the
        // pale tint.
        assertEquals(blue, BitmapFactory.decodeFile(cache.getPath()).getPixel(6, 6));
        assertEquals(DesktopSharingActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // A new game screen on the same picture marks blue complete at creation, from the state
        // kept in memory.
        assertTrue(paletteRow(open(intent), 1).isActivated());

        // Resuming the list rebuilds the tapped row, so it reads the new 100%.
        list.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("100%", label(row(list, 1)));
    }
}
