/*
 * Turns the pixel picture saved as cachePixel.png into four tiled share images, one per shape
 * asset, and lets the user preview and send one of them. onCreate deletes earlier output, then a
 * background thread runs drawImage for the normal, lego, heart and circle shapes in that order,
 * each saving a PNG through saveImageToDisk. The normal result is also kept in cachedBitmap and
 * shown once it exists. Picking a shape in the list sets shareName and previews that file if it
 * has been written, and the share buttons pass sharePath plus shareName to createShareIntent.
 */
package desktop.colorbynumbers.pixelanime.AppActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import desktop.colorbynumbers.pixelanime.AppAdapter.DesktopShapeAdapter;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopTool;
import desktop.colorbynumbers.pixelanime.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Share Activity for enable sharing content result
 *
 */

public class DesktopSharingActivity extends AppCompatActivity implements View.OnClickListener, DesktopShapeAdapter.ItemClickListener {
    /**
     * Output file names, one per shape type; drawImage writes them, onItemClick reads them back,
     * and the share buttons send the selected one.
     */
    private static final String DEFAULT_NAME_SHARE_NORMAL = "share_normal_img.png";
    private static final String DEFAULT_NAME_SHARE_LEGO = "share_lego_img.png";
    private static final String DEFAULT_NAME_SHARE_HEART = "share_heart_img.png";
    private static final String DEFAULT_NAME_SHARE_CIRCLE = "share_circle_img.png";

    private static final int TARGET_SIZE = 1280; // decrease image to target of pixel
    private static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private RecyclerView mRecyclerView;
    /**
     * Shape types; onItemClick treats list position N as type N, so positions 0 to 3 map to these
     * four values.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LEGO = 1;
    public static final int TYPE_HEART = 2;
    public static final int TYPE_CIRCLE = 3;
    /**
     * Asset names of the shape tiles that drawImage loads through DesktopTool.getBitmapFromAsset.
     */
    public static final String NORMAL = "ic_normal_shape.png";
    public static final String LEGO = "ic_lego_shape.png";
    public static final String HEART = "ic_heart_shape.png";
    public static final String CIRCLE = "ic_circle_shape.png";
    public static final String STUDIO_NAME = "CreativeCTSandboxPixel";
    public static final String TRADEMARK = "creativect_trademark.png";

    private DesktopShapeAdapter mAdapter;
    private ImageView mContent, mBack;
    private ImageView mFacebook, mInstagram, mTwitter, mOther;
    /**
     * Normal-shape result, written on the drawing thread and then read on the UI thread through
     * runOnUiThread.
     */
    private Bitmap cachedBitmap;
    /**
     * MIME type of every share intent; drawImage and createShareIntent each have a parameter named
     * type that hides this field inside them.
     */
    private String type = "image/*";
    private String filename = "/" + STUDIO_NAME + "/cachePixel.png";
    /**
     * Pixel picture that drawImage decodes as its source, one source pixel per shape tile.
     */
    private String mediaPath = Environment.getExternalStorageDirectory() + filename;
    /**
     * Folder of the share files; saveImageToDisk builds the same folder path on its own, so the
     * two must stay in step.
     */
    private String sharePath = Environment.getExternalStorageDirectory() + "/"+STUDIO_NAME+"/";
    // create first shape to draw on share activity
    private String shareName = DEFAULT_NAME_SHARE_NORMAL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_activity_share_layout);
        mContent = findViewById(R.id.image_share);
        mFacebook = findViewById(R.id.facebook);
        mInstagram = findViewById(R.id.instagram);
        mTwitter = findViewById(R.id.twitter);
        mBack = findViewById(R.id.back_close);
        mOther = findViewById(R.id.share_more);
        // All five buttons go to onClick, which switches on the view id.
        mFacebook.setOnClickListener(this);
        mInstagram.setOnClickListener(this);
        mTwitter.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mOther.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.shape_choose);
        // The adapter reports shape picks back to onItemClick.
        mAdapter = new DesktopShapeAdapter(this);
        mAdapter.setClickListener(this);
        LinearLayoutManager llManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llManager);
        mRecyclerView.setAdapter(mAdapter);

        // Files from an earlier visit go first, so a shape not drawn yet is never shown from them.
        for (String name : new String[]{DEFAULT_NAME_SHARE_NORMAL, DEFAULT_NAME_SHARE_LEGO, DEFAULT_NAME_SHARE_HEART, DEFAULT_NAME_SHARE_CIRCLE}) {
            new File(sharePath + name).delete();
        }
        // draw all shapes in the background, showing the normal shape as soon as it is ready
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The normal shape is drawn first so cachedBitmap is set before the UI-thread task
                // below shows it; the other three follow on this same thread, one after another.
                drawImage(NORMAL, TYPE_NORMAL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContent.setImageBitmap(cachedBitmap);
                    }
                });
                drawImage(LEGO, TYPE_LEGO);
                drawImage(HEART, TYPE_HEART);
                drawImage(CIRCLE, TYPE_CIRCLE);
            }
        });
        thread.start();

    }



    /*
    * create image with the shape from slection shape
    * @param  path: asset path; type : format of share image
    * */
    private void drawImage(String path, int type) {
        // Both bitmaps are decoded again on every call, so each of the four shapes starts from the
        // same source picture.
        Bitmap src = BitmapFactory.decodeFile(mediaPath);
        Bitmap srcShape = DesktopTool.getBitmapFromAsset(this, path);
        // The asset bitmap becomes a mutable ARGB_8888 copy, and each per-pixel copy below
        // inherits this config.
        srcShape = srcShape.copy(Bitmap.Config.ARGB_8888, true);
        int widthMaster = src.getWidth();
        int heightMaster = src.getHeight();

        int widthChild = srcShape.getWidth();
        int heightChild = srcShape.getHeight();

        // Full size gives each source pixel one whole shape tile, e.g. a 32 × 32 picture with 64 ×
        // 64 tiles gives 2048 × 2048.
        int widthNew = widthMaster * widthChild;
        int heightNew = heightMaster * heightChild;
        // This is 0 when either full-size side is below TARGET_SIZE, e.g. 2048 × 1000 gives
        // min(1, 0) = 0.
        int scale = Math.min(widthNew / TARGET_SIZE, heightNew / TARGET_SIZE);


        Bitmap tmp;
        if (scale == 0) {
            tmp = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
        } else
        {
            // The longer side becomes TARGET_SIZE and the other side keeps the aspect ratio.
            // Multiplying before dividing keeps precision.
            if(widthNew > heightNew)
            {
                // For 2048 × 1024 the height becomes 1280 × 1024 / 2048 = 640 and the width 1280;
                // a square 2048 × 2048 takes the else branch and becomes 1280 × 1280.
                heightNew = TARGET_SIZE * heightNew / widthNew;
                widthNew = TARGET_SIZE;
                tmp = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
            } else {
                widthNew= TARGET_SIZE * widthNew / heightNew ;
                heightNew = TARGET_SIZE;
                tmp = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
            }
        }
        // size of one shape cell for each source pixel
        int widthPx = widthNew / src.getWidth();
        // Integer division: 1280 over a 32-pixel side gives 40 px cells, but over a 30-pixel side
        // gives 42 px, so 30 × 42 = 1260 and the last 20 px stay white. Unscaled, a cell equals
        // the tile size.
        int heightPx = heightNew / src.getHeight();


        Canvas cv = new Canvas(tmp);
        // draw white on canvas
        Paint paintPx = new Paint();
        paintPx.setStyle(Paint.Style.FILL);
        paintPx.setColor(Color.WHITE);
        // The white background shows through both the skipped pixels and the transparent parts of
        // each tile.
        cv.drawRect(new Rect(0, 0, widthNew, heightNew), paintPx);
        for (int i = 0; i < src.getWidth(); i++) {
            for (int j = 0; j < src.getHeight(); j++) {
                int pixelColor = src.getPixel(i, j);
                // Only the value 0, fully transparent black, is skipped; any other pixel,
                // including other transparent ones, gets a tile.
                if (pixelColor != 0) {
                    int a, r, g, b;
                    a = (pixelColor >> 24) & 0xff;
                    r = (pixelColor >> 16) & 0xff;
                    g = (pixelColor >> 8) & 0xff;
                    b = (pixelColor) & 0xff;
                    Paint paint = new Paint();
                    paint.setColor(Color.argb(a, r, g, b));
                    // MULTIPLY multiplies both color and alpha with the tile, so the tile takes
                    // the pixel's color while its transparent areas stay transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    // A fresh copy per pixel keeps each tint from stacking on the previous one;
                    // the tinted copy is drawn once and then dropped.
                    Bitmap bm = srcShape.copy(srcShape.getConfig(), true);

                    Canvas cvPx = new Canvas(bm);

                    // tint the whole shape with the pixel color
                    cvPx.drawRect(new Rect(0, 0, widthChild, heightChild), paint);
                    // The tile is fitted into its cell, which is smaller than the tile when scaled.
                    cv.drawBitmap(bm, null, new Rect(i * widthPx, j * heightPx, (i + 1) * widthPx, (j + 1) * heightPx), new Paint());
                }
            }
        }

        // Here type is the shape parameter, not the MIME field; only the normal shape is also kept
        // in memory for the first preview.
        switch (type) {
            case TYPE_NORMAL:
                saveImageToDisk(tmp, DEFAULT_NAME_SHARE_NORMAL);
                cachedBitmap = tmp.copy(tmp.getConfig(), tmp.isMutable());
                break;
            case TYPE_LEGO:
                saveImageToDisk(tmp, DEFAULT_NAME_SHARE_LEGO);
                break;
            case TYPE_HEART:
                saveImageToDisk(tmp, DEFAULT_NAME_SHARE_HEART);
                break;
            case TYPE_CIRCLE:
                saveImageToDisk(tmp, DEFAULT_NAME_SHARE_CIRCLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Each share button sends the file of the shape picked last, or the normal one if none was
        // picked.
        switch (view.getId()) {
            case R.id.back_close:
                finish();
                break;
            case R.id.facebook:
                createShareIntent(type, sharePath + shareName, FACEBOOK_PACKAGE_NAME, true);
                break;
            case R.id.instagram:
                createShareIntent(type, sharePath + shareName, INSTAGRAM_PACKAGE_NAME, true);
                break;
            case R.id.twitter:
                createShareIntent(type, sharePath + shareName, TWITTER_PACKAGE_NAME, true);
                break;
            case R.id.share_more:
                // Without a package the chooser offers every app that accepts the image.
                createShareIntent(type, sharePath + shareName, null, false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent for the file at mediaPath, limited to packageName only when
     * shouldTarget is true, and opens it through a chooser.
     */
    private void createShareIntent(String type, String mediaPath, String packageName, boolean shouldTarget) {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (shouldTarget) {
            share.setPackage(packageName);
        }
        share.setType(type);
        File media = new File(mediaPath);
        Uri uri;

        // From N (API 24) on, a FileProvider content URI is used. The authority must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "desktop.colorbynumbers.pixelanime.provider", media);
            share.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            uri = Uri.fromFile(media);
            share.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // Grants the receiving app read access to the URI it is given.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share from"));
    }


    /**
     * Writes bm as a PNG named pathName in the studio folder on external storage; a
     * FileNotFoundException is only printed and nothing is written, so readers must cope with a
     * missing file.
     */
    public static void saveImageToDisk(Bitmap bm, String pathName) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/"+STUDIO_NAME);

        if (!folder.exists()) {
            // mkdir creates only the last folder level, so the external storage root must already
            // exist.
            folder.mkdir();
        }

        File file = new File(folder, pathName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file.getAbsolutePath());
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(View view, final int position) {
        // The pick is applied in a task posted to this thread's looper rather than inside the
        // click callback itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Positions outside 0 to 3 keep the previous shareName.
                switch (position) {
                    case TYPE_NORMAL:
                        shareName = DEFAULT_NAME_SHARE_NORMAL;
                        break;
                    case TYPE_LEGO:
                        shareName = DEFAULT_NAME_SHARE_LEGO;
                        break;
                    case TYPE_HEART:
                        shareName = DEFAULT_NAME_SHARE_HEART;
                        break;
                    case TYPE_CIRCLE:
                        shareName = DEFAULT_NAME_SHARE_CIRCLE;
                        break;
                    default:
                        break;
                }
                // decodeFile returns null for a shape whose file has not been written yet, and the
                // current preview then stays even though shareName has changed.
                Bitmap bm = BitmapFactory.decodeFile(sharePath + shareName);
                if (bm != null) {
                    mContent.setImageBitmap(bm);
                }
            }
        });


    }
}
