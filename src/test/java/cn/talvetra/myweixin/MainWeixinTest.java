/*
 * Launches the app's main activity the way the launcher does and checks the list it shows first.
 * The ten rows asserted here come with the app, not from a stored database.
 */
package cn.talvetra.myweixin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.tds.andliumang.R;

import cn.talvetra.myweixin.tool.WXinfoUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainWeixinTest {
    @Before
    public void freshProcess() {
        Boot.freshProcess();
    }

    @Test
    public void launchReachesMainWeixinWithTenPrankRows() throws Exception {
        MainWeixin main = Boot.launch(MainWeixin.class);
        ListView list = main.findViewById(R.id.listView);
        // The adapter's count is read rather than the ListView's child count, so every row is
        // counted whether it has been laid out or not.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("击碎屏幕", ((WXinfoUser) list.getAdapter().getItem(0)).getPyname());
        assertEquals("报警110", ((WXinfoUser) list.getAdapter().getItem(9)).getPyname());
    }
}
