package desktop.colorbynumbers.pixelanime.AppUtil.MyTools;

import android.graphics.Bitmap;

/**
 * One row of the level list: a snapshot of one picture taken when the row is made.
 */
public class DesktopLevel {
    private final int positionInList;
    private final int progress;
    private boolean requireWatchAds;
    private final DesktopPixerImg mPixerImg;
    private Bitmap mBitmap;

    public DesktopLevel(int positionInList, DesktopPixerImg pixerImg) {
        this.positionInList = positionInList;
        mPixerImg = pixerImg;
        progress = pixerImg.getProgress();
        requireWatchAds = pixerImg.isWatchAds();
    }

    // index of the picture in DesktopApplication.desktopPixerImgs
    public int getPositionInList() {
        return positionInList;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isRequireWatchAds() {
        return requireWatchAds;
    }

    public void setRequireWatchAds(boolean requireWatchAds) {
        this.requireWatchAds = requireWatchAds;
    }

    // makes the state bitmap on the first call, which may come off the UI thread
    public synchronized Bitmap getBitmap() {
        if (mBitmap == null) mBitmap = mPixerImg.getBitmap();
        return mBitmap;
    }

    public synchronized boolean isLoaded() {
        return mBitmap != null;
    }
}
