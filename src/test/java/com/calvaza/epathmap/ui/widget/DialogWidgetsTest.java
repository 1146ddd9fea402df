/*
 * Robolectric tests that drive four of the app's dialogs through their real views. Each test
 * builds a dialog on a plain resumed Activity and takes the newest dialog from ShadowDialog. It
 * then types or clicks by view id and checks toasts, shown text and what reached the callbacks.
 * The fields handed and clicks record callback results, and JUnit makes a new instance for each
 * test, so they start at null and zero.
 */
package com.calvaza.epathmap.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.parse.ParseTestServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogWidgetsTest {

    private Activity activity;
    private String handed;
    private int clicks;

    @Before
    public void setUp() {
        // Both share hooks are null because no dialog here shares anything; Parse is restarted
        // before every test.
        ParseTestServer.startSdk(null, null);
        // setup() takes the activity through create, start and resume so its window can host
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void editNameRejectsBlankAndHandsNameOnUntrimmed() {
        EditNameDialog editName = new EditNameDialog(activity, "Bob", new EditNameDialog.EditNameCallback() {
            @Override
            public void onConfirm(String name) {
                handed = name;
            }

            @Override
            public void onCancel() {
                clicks++;
            }
        });
        editName.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_name);
        assertEquals("Bob", input.getText().toString());
        // Whitespace-only input counts as blank, so it gets the empty-content toast and onConfirm
        // is not called.
        input.setText("  ");
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(handed);
        input.setText(" Ann ");
        dialog.findViewById(R.id.tv_finish).performClick();
        // The spaces survive, so trimming is used only for the blank check and not on the name
        // that is handed on.
        assertEquals(" Ann ", handed);
        assertFalse(dialog.isShowing());
        // The close click goes through the earlier dialog reference, so the test relies on show
        // reusing that same dialog.
        editName.show();
        dialog.findViewById(R.id.iv_close).performClick();
        // clicks counts onCancel here, and one close gives exactly one call.
        assertEquals(1, clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void findCarShowsFloorRegionTimeAndPrice() {
        // From the assertions, the strings are region, floor and hourly price, followed by a
        // re-park listener. The parking time comes from the clock, so only its format is checked.
        new FindCarDialog(activity, "A区", "B2", "8", v -> clicks++, null).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("B2层", text(dialog, R.id.tv_car_floor));
        assertEquals("A区(附近)", text(dialog, R.id.tv_car_resgion));
        // The pattern is yyyy-MM-dd HH:mm.
        assertTrue(text(dialog, R.id.tv_stop_car_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("8元/小时", text(dialog, R.id.tv_price));
        dialog.findViewById(R.id.tv_re_stop_car).performClick();
        assertEquals(1, clicks);
        dialog.findViewById(R.id.iv_close_find_car).performClick();
        assertFalse(dialog.isShowing());
        // A null price is shown as 0, and null listeners must not stop the dialog from showing.
        new FindCarDialog(activity, "A区", "B2", null, null, null).show();
        assertEquals("0元/小时", text(ShadowDialog.getLatestDialog(), R.id.tv_price));
    }

    @Test
    public void joinGroupAcceptsOnlyFourCharacters() {
        // The first lambda records the confirmed code, and the second counts a later call.
        new JoinGroupDialog(activity, code -> handed = code, d -> clicks++).show();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Pinview pinview = dialog.findViewById(R.id.pinview);
        // Three digits are too few, so a toast appears and the dialog stays open.
        pinview.setText("123");
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入4位群号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Five typed characters come out as 1234 at confirm, which means the pin view keeps only
        // four. Confirming then clears the value and hides the keyboard.
        pinview.setText("12345");
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("1234", handed);
        assertEquals("", pinview.getValue());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // The second listener's call only counts after the main looper runs, so it is posted
        // rather than made directly.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks);
    }

    @Test
    public void navFinishRoundsRatingUpAndKeepsCheckedComments() {
        NavFinishDialog navFinish = new NavFinishDialog(activity, null, null);
        navFinish.show();
        // Idling lets the dialog lay out, so the rating bar has a real width to aim at.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.rc_rate);
        // x sits at 3.5 of 5 stars, for example 350 on a 500 px bar. A score of 4 shows that half
        // stars are rounded up.
        float x = bar.getWidth() * 3.5f / 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x and time make one tap at y 10, inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(4, navFinish.getScore());
        assertEquals("满意", text(dialog, R.id.tv_rate_value));
        // Each click toggles a box: 3 on, 1 on, 4 on, 1 off. That leaves 3 and 4 checked, in that
        // order.
        dialog.findViewById(R.id.cv_checkBox3).performClick();
        dialog.findViewById(R.id.cv_checkBox1).performClick();
        dialog.findViewById(R.id.cv_checkBox4).performClick();
        dialog.findViewById(R.id.cv_checkBox1).performClick();
        assertEquals(Arrays.asList("界面清晰", "速度很快"), navFinish.getSelectedComments());
        // Checked boxes get blue_a1 text, and a box checked and then unchecked goes back to
        // tvGrey.
        int blue = activity.getResources().getColor(R.color.blue_a1);
        assertEquals(blue, ((TextView) dialog.findViewById(R.id.cv_checkBox3)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.tvGrey),
                ((TextView) dialog.findViewById(R.id.cv_checkBox1)).getCurrentTextColor());
    }
}
