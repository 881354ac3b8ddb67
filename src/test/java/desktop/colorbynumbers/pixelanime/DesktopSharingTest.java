/*
 * Drives DesktopSharingActivity through Robolectric using files on external storage. Before each
 * test a picture is saved as cachePixel.png, the activity is started, and the test waits for the
 * background thread that writes one image per shape into the CreativeCTSandboxPixel folder. The
 * tests then read those files back and check their size and the colour of chosen pixels, the
 * preview in image_share, and the share intents the buttons start. Pixel checks use tile centres
 * and corners, which tell a shape's fill from the white around it.
 */
package desktop.colorbynumbers.pixelanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import desktop.colorbynumbers.pixelanime.AppActivity.DesktopSharingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * The share screen on a finished 3×2 picture whose lower middle pixel is transparent; each shape
 * tile is 32×32.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopSharingTest {
    private DesktopSharingActivity share;

    /**
     * BitmapFactory returns null while the file is missing or not yet decodable, and
     * waitForDrawing polls on that.
     */
    private static Bitmap saved(String name) {
        return BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "CreativeCTSandboxPixel/" + name).getPath());
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image_share)).getDrawable()).getBitmap();
    }

    @Before
    public void drawTheShapes() throws InterruptedException {
        DesktopSharingActivity.saveImageToDisk(Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE,
                Color.YELLOW, 0, Color.MAGENTA}, 3, 2, Bitmap.Config.ARGB_8888), "cachePixel.png");
        share = Robolectric.buildActivity(DesktopSharingActivity.class).setup().get();
        waitForDrawing();
    }

    /**
     * Polls for up to 1000 × 10 ms, ten seconds, and goes on even if the file never appears.
     */
    private static void waitForDrawing() throws InterruptedException {
        // the circle is drawn last: once its file is there, wait for the drawing thread to end
        for (int i = 0; i < 1000 && saved("share_circle_img.png") == null; i++) {
            Thread.sleep(10);
        }
        // Joins any thread whose stack still shows the activity class, so no shape file is half
        // written when it is read.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(thread.getValue()).contains(DesktopSharingActivity.class.getName())) {
                thread.getKey().join();
            }
        }
        // Runs tasks posted to the main thread, such as the preview update, once drawing has
        // ended.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachShapeIsSavedInThePictureColoursWithWhiteForTheTransparentPixel() {
        Bitmap normal = saved("share_normal_img.png"), circle = saved("share_circle_img.png");
        // Three by two pixels at 32 px per tile give 96 × 64; (80, 48) falls in the magenta tile
        // (2, 1) and (48, 48) is the centre of the transparent tile (1, 1).
        assertEquals(96, normal.getWidth());
        assertEquals(64, normal.getHeight());
        assertEquals(Color.RED, normal.getPixel(1, 1));
        assertEquals(Color.MAGENTA, normal.getPixel(80, 48));
        assertEquals(Color.WHITE, normal.getPixel(48, 48));
        // (48, 16) is the centre of the green tile (1, 0); (33, 1) is that tile's corner, outside
        // the circle, so it is white.
        assertEquals(Color.GREEN, circle.getPixel(48, 16));
        assertEquals(Color.WHITE, circle.getPixel(33, 1));
        assertEquals(Color.WHITE, saved("share_lego_img.png").getPixel(33, 1));
        assertEquals(Color.GREEN, saved("share_heart_img.png").getPixel(48, 16));
        assertEquals(Color.WHITE, circle.getPixel(48, 48));
        assertEquals(Color.RED, preview().getPixel(1, 1));
    }

    @Test
    public void aBigPictureIsFittedTileByTileAndNoFileFromAnEarlierVisitIsShown() throws InterruptedException {
        // A stale 1 × 1 lego file: the check below accepts only no image or a 640 px wide one, so
        // this file must never be shown.
        DesktopSharingActivity.saveImageToDisk(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "share_lego_img.png");
        Bitmap big = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        DesktopSharingActivity.saveImageToDisk(big, "cachePixel.png");
        share = Robolectric.buildActivity(DesktopSharingActivity.class).setup().get();
        ((RecyclerView) share.findViewById(R.id.shape_choose)).findViewHolderForAdapterPosition(DesktopSharingActivity.TYPE_LEGO).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Drawable shown = ((ImageView) share.findViewById(R.id.image_share)).getDrawable();
        // 40 pixels at 16 px per cell make 640; null means the lego image is not ready yet.
        assertTrue(shown == null || ((BitmapDrawable) shown).getBitmap().getWidth() == 640);

        waitForDrawing();
        // 32 px tiles in 16 px cells: each circle is fitted into its cell and tinted whole
        Bitmap circle = saved("share_circle_img.png");
        assertEquals(640, circle.getWidth());
        // In the first 16 px cell, (12, 12) is about 5.7 px from the centre near (8, 8), which is
        // inside the circle, while the corner (15, 15) is about 9.9 px away and outside it.
        assertEquals(Color.RED, circle.getPixel(12, 12));
        assertEquals(Color.WHITE, circle.getPixel(15, 15));
    }

    /**
     * Clicks a share button and expects a chooser that wraps an image ACTION_SEND whose stream is
     * a provider URI to share_circle_img.png, the file of the picked shape.
     */
    private Intent shareWith(int button) {
        share.findViewById(button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().startsWith("content://desktop.colorbynumbers.pixelanime.provider/"));
        assertTrue(stream.toString(), stream.toString().endsWith("/share_circle_img.png"));
        return send;
    }

    @Test
    public void thePickedShapeIsPreviewedAndShared() {
        RecyclerView shapes = share.findViewById(R.id.shape_choose);
        shapes.findViewHolderForAdapterPosition(DesktopSharingActivity.TYPE_CIRCLE).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The corner of the first tile is outside the circle, so white there shows that the
        // preview switched away from the normal tiles.
        assertEquals(Color.WHITE, preview().getPixel(1, 1));

        // Each named button restricts the send intent to one app's package, while share_more
        // leaves it open to any app that accepts images.
        assertEquals("com.facebook.katana", shareWith(R.id.facebook).getPackage());
        assertEquals("com.instagram.android", shareWith(R.id.instagram).getPackage());
        assertEquals("com.twitter.android", shareWith(R.id.twitter).getPackage());
        assertNull(shareWith(R.id.share_more).getPackage());

        share.findViewById(R.id.back_close).performClick();
        assertTrue(share.isFinishing());
    }
}
