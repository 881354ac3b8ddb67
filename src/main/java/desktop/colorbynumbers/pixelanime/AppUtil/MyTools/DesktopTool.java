/*
 * Static helpers that the screens call: decoding asset images, checking for a connected network,
 * plain OK dialogs, and a yes/no dialog that loads and plays a rewarded video ad. Every method
 * builds what it needs on each call and keeps no state.
 */
package desktop.colorbynumbers.pixelanime.AppUtil.MyTools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import desktop.colorbynumbers.pixelanime.R;

import java.io.IOException;
import java.io.InputStream;

public class DesktopTool {

    // decodes an asset, or gives null when it can't be read
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // try-with-resources closes the stream on both paths; decodeStream itself gives null for
        // data it can't decode, so callers get null in that case too.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline,
        // as does a network that is still connecting.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showDialog(Context context, String title, String message) {
        // With a null listener, the OK button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks to watch count videos. On yes it loads a rewarded video, shows it once it is loaded and
     * hands every callback on to listener; on no nothing happens.
     */
    public static void showDialogRewardedVideoAd(final Context context, int count, final RewardedVideoAdListener listener) {
        // count is passed as the format argument of the message string resource.
        new AlertDialog.Builder(context)
                .setTitle(R.string.reward_dialog_title)
                .setMessage(context.getString(R.string.reward_dialog_message, count))
                .setNegativeButton(R.string.reward_dialog_no, null)
                .setPositiveButton(R.string.reward_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is requested until the user agrees, so answering no makes no ad
                        // request.
                        final RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(context);
                        // The listener is set before loadAd, so a load can't complete with nobody
                        // there to show the ad.
                        ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {
                                // The caller hears of the load before show() is called.
                                listener.onRewardedVideoAdLoaded();
                                ad.show();
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                                listener.onRewardedVideoAdOpened();
                            }

                            @Override
                            public void onRewardedVideoStarted() {
                                listener.onRewardedVideoStarted();
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                listener.onRewardedVideoAdClosed();
                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                listener.onRewarded(rewardItem);
                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {
                                listener.onRewardedVideoAdLeftApplication();
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                                // On a load failure nothing is shown; what follows is left to the
                                // caller's listener.
                                listener.onRewardedVideoAdFailedToLoad(errorCode);
                            }
                        });
                        // Loading is asynchronous; the video appears only from
                        // onRewardedVideoAdLoaded above.
                        ad.loadAd(context.getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
                    }
                })
                .show();
    }
}
