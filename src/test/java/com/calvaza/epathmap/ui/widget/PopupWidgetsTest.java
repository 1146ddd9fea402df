/*
 * Robolectric tests for five popup widgets, each shown over a resumed activity's decor view. The
 * content of the newest PopupWindow is taken from the application shadow to check text,
 * visibility, status bar colour and listener calls. setUp starts Parse with a share callback that
 * appends its four arguments to shared, and the share test reads them back from there. clicks
 * counts listener calls, and every test builds its own popup.
 */
package com.calvaza.epathmap.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvaza.epathmap.EpathMapSDK;
import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.parse.ParseTestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupWidgetsTest {

    private Activity activity;
    private View root;
    /**
     * The share callback fills this in the order title, text, url, thumbnail.
     */
    private final List<Object> shared = new ArrayList<>();
    private int clicks;

    @Before
    public void setUp() {
        ParseTestServer.startSdk((title, text, url, thumbnail) -> shared.addAll(Arrays.asList(title, text, url, thumbnail)), null);
        // Calling windowFocusChanged(true) gives the window focus before popups are anchored on
        // its decor view.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        root = activity.getWindow().getDecorView();
    }

    /**
     * This always returns the popup shown last, so call it right after the show under test.
     */
    private static View content() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View content, int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void scanPopupResetReachesListenerAndCancelDismisses() {
        new BluetoothScanPopup(activity, v -> clicks++).show(root, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Reset reaches the listener but leaves the popup open, and only cancel dismisses it.
        popup.getContentView().findViewById(R.id.fl_reset).performClick();
        assertEquals(1, clicks);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void compassDialogDarkensStatusBarAndRestoresItByType() {
        CompassDialog dialog = new CompassDialog(activity);
        // Type 0 darkens the bar to tvBlack2 and dismiss restores colorPrimaryDark. With type 2
        // the exit button restores colorPrimaryTranslucent instead, so the colour put back depends
        // on the type given to show.
        dialog.show(root, 0);
        assertEquals(color(R.color.tvBlack2), activity.getWindow().getStatusBarColor());
        dialog.dismiss();
        assertEquals(color(R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        dialog.show(root, 2);
        content().findViewById(R.id.bt_exit).performClick();
        assertEquals(color(R.color.colorPrimaryTranslucent), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void locationSharePopupCountsActiveMembersAndKeepsSelection() {
        // The list is mutable because the popup writes back into it. Two of the three regions are
        // active, so the header reads 2.
        List<LocationRegionData> regions = new ArrayList<>(Arrays.asList(region("a", true), region("b", true), region("c", false)));
        LocationSharePopup popup = new LocationSharePopup(activity, regions, null, null, null);
        popup.showAt(root);
        View content = content();
        assertEquals("2人正在共享位置", text(content, R.id.tv_people));
        assertEquals(View.GONE, content.findViewById(R.id.iv_share).getVisibility());
        // a reuses the objectId of a region already shown and ends up selected, while d is new and
        // does not. Only d is active, so the count drops to 1 and the null entry is skipped.
        LocationRegionData d = region("d", true);
        LocationRegionData a = region("a", false);
        popup.updateRegions(Arrays.asList(d, null, a));
        assertEquals("1人正在共享位置", text(content, R.id.tv_people));
        assertTrue(a.isSelected());
        assertFalse(d.isSelected());
        // updateRegions refills the constructor's list in place, null entry included.
        assertEquals(Arrays.asList(d, null, a), regions);
    }

    /**
     * The objectId set here is what the popup can match regions by across updates.
     */
    private static LocationRegionData region(String id, boolean active) {
        LocationRegionData region = new LocationRegionData("区域" + id, "1", 0, 0);
        region.setObjectId(id);
        region.setActive(active);
        return region;
    }

    @Test
    public void navigationPopupShowsPlacesCountdownAndButtons() {
        // A one-element array lets the lambda increment a local counter.
        int[] finished = {0};
        NavigationBottomPopup popup = new NavigationBottomPopup(activity, v -> finished[0]++, v -> clicks++);
        popup.setDestination("图书馆", "二楼东侧");
        popup.setCurrentLocation("大门", "一楼");
        popup.setDistanceHint("120米");
        popup.showAt(root);
        View content = content();
        // Each place shows up three times: its name, a bracketed label that repeats the name, and
        // its detail line.
        assertEquals("图书馆 (目的地：图书馆) 二楼东侧", text(content, R.id.tv_bourn) + " "
                + text(content, R.id.tv_bourn_1) + " " + text(content, R.id.tv_bourn_2));
        assertEquals("大门 (当前位置：大门) 一楼", text(content, R.id.tv_current) + " "
                + text(content, R.id.tv_start_1) + " " + text(content, R.id.tv_start_2));
        // The countdown value appears as 继续导航 plus the value and s, and the finish button is
        // hidden meanwhile.
        popup.showContinueWithCountdown("5");
        assertEquals("继续导航 5s", text(content, R.id.btn_continue));
        assertEquals(View.GONE, content.findViewById(R.id.btn_finish).getVisibility());
        content.findViewById(R.id.btn_continue).performClick();
        // showFinishButton hides the continue button and puts its label back to plain 继续导航.
        popup.showFinishButton();
        assertEquals(View.GONE, content.findViewById(R.id.btn_continue).getVisibility());
        assertEquals("继续导航", text(content, R.id.btn_continue));
        content.findViewById(R.id.btn_finish).performClick();
        assertEquals(1, clicks);
        // The two button clicks call each listener once.
        assertEquals(1, finished[0]);
        popup.dismiss();
        assertFalse(popup.isShowing());
        // Dismissing clears the distance hint set earlier.
        assertEquals("", text(content, R.id.tv_hint_distance));
    }

    @Test
    public void shareDialogSendsToWechatCallbackAndSmsComposer() {
        ShareDialog dialog = new ShareDialog(activity, "一起来", "正文", "http://share", null, "locShare", v -> clicks++);
        dialog.show(root);
        // The WeChat tap passes title, text and link to the SDK share callback, with a non-null
        // bitmap as the fourth value. It then dismisses the popup and calls the listener.
        content().findViewById(R.id.ll_wechat).performClick();
        assertEquals(Arrays.asList("一起来", "正文", "http://share"), shared.subList(0, 3));
        assertNotNull((Bitmap) shared.get(3));
        assertFalse(dialog.isShowing());
        assertEquals(1, clicks);
        // The same instance can be shown again after a dismiss.
        dialog.show(root);
        content().findViewById(R.id.ll_msg).performClick();
        // The SMS tap opens the composer with an empty smsto: address and the title as the body.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("一起来", sms.getStringExtra("sms_body"));
    }
}
