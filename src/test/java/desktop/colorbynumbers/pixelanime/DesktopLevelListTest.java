/*
 * Tests the level list: each row's progress and ad-lock display, a free row opening the game with
 * its index, and the ad row unlocking only after a video while online. Pictures are changed
 * through the live objects in the application before the activity is set up, because rows take
 * their snapshot at creation. Its static helpers are shared with DesktopGamingTest.
 */
package desktop.colorbynumbers.pixelanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import desktop.colorbynumbers.pixelanime.AppActivity.DesktopMainActivity;
import desktop.colorbynumbers.pixelanime.AppUtil.MyExtension.DesktopApplication;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// The pictures in assets/pictures are 0 ads_diamond, 1 circle, 2 square.
@RunWith(RobolectricTestRunner.class)
public class DesktopLevelListTest {
    private ActivityController<DesktopMainActivity> list;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // The activity is only built here, not created, so each test can change pictures or the
        // network first.
        list = Robolectric.buildActivity(DesktopMainActivity.class);
    }

    static void start(ActivityController<DesktopMainActivity> list) {
        list.setup();
        ShadowLooper.idleMainLooper();
        // Robolectric grants no permissions by default, so the request shows up as a started
        // activity with this action. Reading it also takes it off the queue before later
        // getNextStartedActivity calls.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list.get()).getNextStartedActivity().getAction());
    }

    static DesktopPixerImg picture(int index) {
        // Returns the shared object itself, so changes made through it are what the activities
        // see; Robolectric gives each test a new application.
        return DesktopApplication.getInstance(RuntimeEnvironment.getApplication()).desktopPixerImgs.get(index);
    }

    static View row(ActivityController<DesktopMainActivity> list, int position) {
        return ((RecyclerView) list.get().findViewById(R.id.level_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.progress_text)).getText().toString();
    }

    private static void assertLabel(String text, int color, boolean card, View row) {
        assertEquals(text, label(row));
        // The label's background must be a ColorDrawable, or the cast fails.
        assertEquals(RuntimeEnvironment.getApplication().getColor(color), ((ColorDrawable) row.findViewById(R.id.progress_text).getBackground()).getColor());
        assertEquals(card, row.findViewById(R.id.card_view).getVisibility() == View.VISIBLE);
    }

    static Intent tap(ActivityController<DesktopMainActivity> list, int position) {
        row(list, position).findViewById(R.id.image_content).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started nothing.
        return shadowOf(list.get()).getNextStartedActivity();
    }

    private Intent watchVideo() {
        // The ad row's first tap must open only a dialog; the helper presses that dialog's
        // positive button and returns whatever started then.
        assertNull(tap(list, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(list.get()).getNextStartedActivity();
    }

    @Test
    public void rowsShowTheirStateAndAFreeRowOpensTheGame() {
        DesktopPixerImg circle = picture(1), square = picture(2);
        for (int x = 0; x < 12; x++) {
            // colorCell refuses cells outside the picture or of another colour. So the circle gets
            // only its first colour along row 0, and trying both square colours on every cell
            // colours each cell once, which the 100% below relies on.
            circle.colorCell(x, 0, circle.getPalette().get(0).getColor());
            for (int y = 0; y < 12; y++) {
                square.colorCell(x, y, square.getPalette().get(0).getColor());
                square.colorCell(x, y, square.getPalette().get(1).getColor());
            }
        }
        start(list);
        // The ad row shows no progress text but still shows its card.
        assertEquals("", label(row(list, 0)));
        assertTrue(row(list, 0).findViewById(R.id.card_view).getVisibility() == View.VISIBLE);
        // The expected text comes from getProgress, so no count is hard-coded.
        assertLabel(circle.getProgress() + "%", R.color.img_pending_color, true, row(list, 1));
        assertLabel("100%", R.color.img_complete_color, true, row(list, 2));

        Intent game = tap(list, 2);
        assertEquals("desktop.colorbynumbers.pixelanime.AppActivity.DesktopGamingActivity", game.getComponent().getClassName());
        // The path extra is the picture's index in the application's list.
        assertEquals(2, game.getIntExtra("path", -1));
    }

    @Test
    public void adRowOpensAfterTheVideoWhenOnlineAndThenShowsNoBadge() {
        start(list);
        Intent game = watchVideo();
        assertEquals(0, game.getIntExtra("path", -1));
        assertTrue(game.getBooleanExtra("rewarded", false));
        // Watching the video clears the picture's ad flag; after resume, the rebuilt row shows New
        // with no card.
        assertFalse(picture(0).isWatchAds());
        list.pause().resume();
        ShadowLooper.idleMainLooper();
        assertLabel("New", R.color.img_new_color, false, row(list, 0));
    }

    @Test
    public void adRowStaysClosedOfflineWithAnAlert() {
        // With no active network, isInternetAvailable reports offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(list);
        assertNull(watchVideo());
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Alert!", alert.getTitle().toString());
        assertEquals(list.get().getString(R.string.fail_reward_no_internet), alert.getMessage().toString());
        assertTrue(picture(0).isWatchAds());
    }
}
