/*
 * Runs one colour-by-number round on a picture from the application's shared list, picked by the
 * int extra "path" (default 0). Touches on the board map to picture cells and are coloured with
 * the palette entry at selectedPos. Each accepted cell redraws the board from a fresh state
 * bitmap. When a colour runs out, its entry is marked complete and selection moves on; the tap on
 * the last cell saves the picture and opens the share screen.
 */
package desktop.colorbynumbers.pixelanime.AppActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import desktop.colorbynumbers.pixelanime.AppAdapter.DesktopColorAdapter;
import desktop.colorbynumbers.pixelanime.AppUtil.MyCustomView.DesktopGridImageView;
import desktop.colorbynumbers.pixelanime.AppUtil.MyExtension.DesktopApplication;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopColorPixer;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;
import desktop.colorbynumbers.pixelanime.R;

import java.util.List;

/**
 * Game screen: tap the board's cells with the colour picked in the numbered palette. A finished
 * picture is saved for the share screen, which then opens.
 */
public class DesktopGamingActivity extends AppCompatActivity implements DesktopColorAdapter.ItemClickListener, View.OnTouchListener {
    // the file DesktopSharingActivity reads as mediaPath
    private static final String CACHE_NAME = "cachePixel.png";
    /**
     * Shared with DesktopApplication's list, so coloured cells stay coloured after this activity
     * ends and show up on the next visit.
     */
    private DesktopPixerImg mPixerImg;
    private DesktopGridImageView mBoard;
    private DesktopColorAdapter mAdapter;
    private List<DesktopColorPixer> mColors;
    private int selectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_activity_gaming_layout);
        mPixerImg = DesktopApplication.getInstance(this).desktopPixerImgs.get(getIntent().getIntExtra("path", 0));
        mBoard = findViewById(R.id.board);
        mBoard.setBitmap(mPixerImg.getBitmap());
        mBoard.setOnTouchListener(this);

        mColors = mPixerImg.getPalette();
        mAdapter = new DesktopColorAdapter(this, mColors);
        mAdapter.setClickListener(this);
        RecyclerView palette = findViewById(R.id.palette);
        palette.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        palette.setAdapter(mAdapter);
        // colours finished on an earlier visit
        for (int i = 0; i < mColors.size(); i++) {
            if (mPixerImg.isComplete(mColors.get(i).getColor())) mAdapter.addCompletePosition(i);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPos = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN colours a cell, so dragging colours nothing more; returning true keeps
        // the board receiving the rest of the gesture.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
        // Scales view pixels to cells and truncates: a 12-cell-wide picture on a 600 px board maps
        // x = 330 to 330 * 12 / 600 = 6.6, cell 6, while the far edge gives 12, which colorCell
        // refuses.
        int x = (int) (event.getX() * mPixerImg.getWidth() / view.getWidth());
        int y = (int) (event.getY() * mPixerImg.getHeight() / view.getHeight());
        int color = mColors.get(selectedPos).getColor();
        // A cell of another colour, an already coloured one or one outside the picture changes
        // nothing, so there is no redraw or completion check.
        if (!mPixerImg.colorCell(x, y, color)) return true;
        Bitmap state = mPixerImg.getBitmap();
        mBoard.setBitmap(state);
        if (mPixerImg.isComplete(color)) {
            mAdapter.addCompletePosition(selectedPos);
            // select the next colour that is not complete yet
            for (int i = 1; i < mColors.size(); i++) {
                int next = (selectedPos + i) % mColors.size();
                if (!mPixerImg.isComplete(mColors.get(next).getColor())) {
                    selectedPos = next;
                    mAdapter.setSelectedPos(next);
                    break;
                }
            }
        }
        // Progress rounds down, so it reads 100 only when every cell is coloured; after that every
        // tap returns early, so the save and launch happen once.
        if (mPixerImg.getProgress() == 100) {
            DesktopSharingActivity.saveImageToDisk(state, CACHE_NAME);
            startActivity(new Intent(this, DesktopSharingActivity.class));
        }
        return true;
    }
}
