/*
 * Fills a grid with level thumbnails and opens the game screen for the tapped level.
 * onBindViewHolder draws a loaded level at once with a badge for ads, new, complete or
 * in-progress. An unloaded level gets a LazyLoadImage task that fetches its bitmap off the main
 * thread and then calls notifyItemChanged so the row is bound again. A tap reports the position to
 * OnClickItemListener, then either starts DesktopGamingActivity directly or, when the level's
 * DesktopPixerImg needs an ad, shows a rewarded video first and starts the game from its
 * callbacks.
 */
package desktop.colorbynumbers.pixelanime.AppAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import desktop.colorbynumbers.pixelanime.AppActivity.DesktopGamingActivity;
import desktop.colorbynumbers.pixelanime.AppUtil.MyCustomView.DesktopGridImageView;
import desktop.colorbynumbers.pixelanime.AppUtil.MyExtension.DesktopApplication;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopLevel;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopTool;
import desktop.colorbynumbers.pixelanime.R;

import java.util.ArrayList;

public class DesktopImageAdapter extends RecyclerView.Adapter<DesktopImageAdapter.ViewHolder> {

    private ArrayList<DesktopLevel> mListItems;
    private Context context;
    /**
     * Highest position animated so far, or the last one animated while scrolling back; -1 lets
     * position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public DesktopImageAdapter(Context context, ArrayList<DesktopLevel> listItems) {
        mListItems = listItems;
        this.context = context;

    }

    public ArrayList<DesktopLevel> getListItem() {
        return mListItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.desktop_image_items_layout, viewGroup, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Stored so the background task and its result can find which level this holder shows.
        viewHolder.position = position;
        if (mListItems.get(position).isLoaded()) {

            int progress = mListItems.get(position).getProgress();
            // The ad badge takes priority over progress, so a level that needs an ad shows no
            // percentage.
            if (mListItems.get(position).isRequireWatchAds()) {
                viewHolder.textProgress.setBackgroundResource(R.drawable.ic_ads_reward);
                viewHolder.textProgress.setText("");
                viewHolder.cardView.setVisibility(View.VISIBLE);
            } else {
                // Progress 0 shows the new label and hides the card, 100 uses the complete color,
                // and anything else uses the pending color with its percentage.
                if (progress == 0) {
                    viewHolder.textProgress.setBackgroundColor(context.getResources().getColor(R.color.img_new_color));
                    viewHolder.textProgress.setText(context.getResources().getString(R.string.level_new_txt));
                    viewHolder.cardView.setVisibility(View.INVISIBLE);
                } else if (progress == 100) {
                    viewHolder.textProgress.setText(String.valueOf(progress) + "%");
                    viewHolder.textProgress.setBackgroundColor(context.getResources().getColor(R.color.img_complete_color));
                    viewHolder.cardView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.textProgress.setText(String.valueOf(progress) + "%");
                    viewHolder.textProgress.setBackgroundColor(context.getResources().getColor(R.color.img_pending_color));
                    viewHolder.cardView.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.image.setBitmap(mListItems.get(position).getBitmap());
            setAnim(viewHolder.image, position);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else {
            if (mListItems.get(position) != null) {
                // The task reads the holder's position field when it runs and when it ends, so it
                // uses the level the holder is bound to at those times.
                new LazyLoadImage(viewHolder).execute(viewHolder);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }


    public interface OnClickItemListener {
        void onItemClick(int position);
    }

    private OnClickItemListener mListener;

    public void setOnItemClickListener(OnClickItemListener mListener) {
        this.mListener = mListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar progressBar;
        private DesktopPixerImg mDesktopPixerImg;
        private TextView textProgress;
        private CardView cardView;
        private DesktopGridImageView image;
        private int position;
        public ViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            image = view.findViewById(R.id.image_content);
            textProgress = view.findViewById(R.id.progress_text);
            cardView = view.findViewById(R.id.card_view);
            image.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any click reaches here.
            mListener.onItemClick(getAdapterPosition());
            final Intent intent = new Intent(context, DesktopGamingActivity.class);
            // The game screen receives the level's index in the application-wide image list, and
            // the same index looks up its DesktopPixerImg.
            intent.putExtra("path", mListItems.get(getAdapterPosition()).getPositionInList());
            mDesktopPixerImg =  DesktopApplication.getInstance(context).desktopPixerImgs.get(mListItems.get(getAdapterPosition()).getPositionInList());
            if (mDesktopPixerImg.isWatchAds()) {
                // Only onRewarded and onRewardedVideoAdFailedToLoad act; closing the ad without a
                // reward starts nothing.
                DesktopTool.showDialogRewardedVideoAd(context, 1, new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // The extra tells the game screen that the reward was earned; the
                        // failed-load path starts the game without it.
                        intent.putExtra("rewarded", true);
                        startGameAfterRewarded(intent);
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        // When the ad fails to load but the device is online the level opens
                        // anyway; offline, only an alert is shown.
                        if(DesktopTool.isInternetAvailable(context)) {
                            startGameAfterRewarded(intent);
                        } else {
                            DesktopTool.showDialog(context, "Alert!", context.getString(R.string.fail_reward_no_internet));
                        }
                    }
                });
            } else {
                // The spinner shows while the game screen starts; the next bind of this row hides
                // it again if the level is loaded.
                progressBar.setVisibility(View.VISIBLE);
                context.startActivity(intent);
            }
        }
        /**
         * Clears the ad requirement on both the level and its DesktopPixerImg before starting, so
         * later taps skip the ad; the badge changes only when the row is next bound.
         */
        private void startGameAfterRewarded(Intent intent)
        {
            mListItems.get(getAdapterPosition()).setRequireWatchAds(false);
            mDesktopPixerImg.enableWatchAds(false);
            context.startActivity(intent);
        }
    }


    /*
    * load image background by AsyncTask class
    * */
    private class LazyLoadImage extends AsyncTask<Object, Void, Bitmap> {
        ViewHolder mHolder;

        public LazyLoadImage(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        protected Bitmap doInBackground(Object... objects) {
            // The bitmap is fetched on a worker thread; holder views are touched only in
            // onPreExecute and onPostExecute, which run on the main thread.
            return mListItems.get(mHolder.position).getBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            mHolder.image.setBitmap(bitmap);
            setAnim(mHolder.image, mHolder.position);
            mHolder.progressBar.setVisibility(View.GONE);
            // Re-binding lets onBindViewHolder draw the badge and card state. setAnim does not
            // fire twice, because the same position is neither above nor below lastPosition.
            setBitmap(mHolder);
        }

        @Override
        protected void onPreExecute() {
            mHolder.progressBar.setVisibility(View.VISIBLE);
            // The card stays hidden until the row is re-bound with its progress.
            mHolder.cardView.setVisibility(View.INVISIBLE);
        }
    }

    private void setBitmap(ViewHolder viewHolder)
    {
        notifyItemChanged(viewHolder.position);
    }

    /*
    * Fade in items as they are bound
    * */
    private void setAnim(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition || ((position < lastPosition) && position > 2)) {
            // E.g. with lastPosition 10, binding 11 animates and sets it to 11, binding 5 animates
            // and sets it to 5, and then binding 1 does not animate, since 1 is below 5 but not
            // above 2.
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;

        }
    }
}
