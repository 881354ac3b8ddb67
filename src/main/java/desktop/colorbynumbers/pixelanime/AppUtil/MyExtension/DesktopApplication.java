/*
 * Loads every picture once when the process starts and keeps the pictures in desktopPixerImgs,
 * which all screens share through getInstance.
 */
package desktop.colorbynumbers.pixelanime.AppUtil.MyExtension;

import android.app.Application;
import android.content.Context;

import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopPixerImg;
import desktop.colorbynumbers.pixelanime.AppUtil.MyTools.DesktopTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class DesktopApplication extends Application {
    private static final String PICTURES = "pictures";
    /**
     * One picture per PNG in assets/pictures, in name order. A name starting with "ads_" needs an
     * ad before it opens.
     */
    public final ArrayList<DesktopPixerImg> desktopPixerImgs = new ArrayList<>();

    public static DesktopApplication getInstance(Context context) {
        // Works only when this class is the manifest's application class; otherwise the cast
        // throws.
        return (DesktopApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            String[] names = getAssets().list(PICTURES);
            // Sorting fixes the order, so an index passed between screens names the same picture.
            Arrays.sort(names);
            for (String name : names) {
                desktopPixerImgs.add(new DesktopPixerImg(
                        DesktopTool.getBitmapFromAsset(this, PICTURES + "/" + name), name.startsWith("ads_")));
            }
        } catch (IOException e) {
            // If listing fails, the list stays as filled so far, which is empty, and startup
            // carries on.
            e.printStackTrace();
        }
    }
}
