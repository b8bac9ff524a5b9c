/*
 * Boots MainWeixin under Robolectric with native graphics on a fixed 360x640 dp xhdpi screen. It
 * turns to each page of the tabpager ViewPager in turn, draws the window's decor view into an
 * ARGB_8888 bitmap, and writes that bitmap as target/pageN.png.
 */
package cn.talvetra.myweixin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tds.andliumang.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start under Robolectric (its host here): boots the launcher, screenshots MainWeixin's pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        System.out.println("Reached " + main.getClass().getName());
        ViewPager pager = main.findViewById(R.id.tabpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Passing false skips the smooth scroll, so the page is in place before the capture.
            pager.setCurrentItem(i, false);
            // Lets pending layout and drawing run, so the capture shows the new page.
            Boot.idle();
            View root = main.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The target folder must already exist; otherwise FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/page" + i + ".png")) {
                // PNG is lossless, so the quality value 100 is ignored.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/page" + i + ".png");
        }
    }
}
