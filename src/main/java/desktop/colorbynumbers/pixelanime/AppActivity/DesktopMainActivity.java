/*
 * Shows every picture of the application's shared list in a two-column grid of DesktopLevel rows,
 * the row at position i built for picture i. A row only snapshots its picture's progress and ad
 * flag, so onResume rebuilds the row tapped last to pick up what changed while it was away.
 */
package desktop.colorbynumbers.pixelanime.AppActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import desktop.colorbynumbers.pixelanime.AppAdapter.DesktopImageAdapter;
import desktop.colorbynumbers.pixelanime.AppUtil.MyExtension.DesktopApplication;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopLevel;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;
import desktop.colorbynumbers.pixelanime.R;

import java.util.ArrayList;

/**
 * Launcher: the grid of pictures to colour.
 */
public class DesktopMainActivity extends AppCompatActivity implements DesktopImageAdapter.OnClickItemListener {
    private ArrayList<DesktopPixerImg> mPixerImgs;
    private DesktopImageAdapter mAdapter;
    // row opened last, refreshed on return so it shows the new progress
    private int openedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_activity_main_layout);
        // the share screen writes its pictures to external storage
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The grid is built right away, without waiting for the permission answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        mPixerImgs = DesktopApplication.getInstance(this).desktopPixerImgs;
        ArrayList<DesktopLevel> levels = new ArrayList<>();
        for (int i = 0; i < mPixerImgs.size(); i++) {
            levels.add(new DesktopLevel(i, mPixerImgs.get(i)));
        }
        mAdapter = new DesktopImageAdapter(this, levels);
        mAdapter.setOnItemClickListener(this);
        RecyclerView list = findViewById(R.id.level_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // Records the row so onResume knows which one to refresh.
        openedPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays -1 until a row is tapped, so resuming straight after onCreate refreshes nothing.
        if (openedPosition >= 0) {
            int index = mAdapter.getListItem().get(openedPosition).getPositionInList();
            // A new DesktopLevel reads the picture's current progress and ad flag, and it has no
            // cached bitmap, so the row redraws from the picture's present state.
            mAdapter.getListItem().set(openedPosition, new DesktopLevel(index, mPixerImgs.get(index)));
            mAdapter.notifyItemChanged(openedPosition);
        }
    }
}
