/*
 * Robolectric tests for the minors' play-time rules: an unverified login is asked for real-name
 * details, forced to give them after an hour online, and a verified minor sees notices and is
 * logged out at the daily limit. Tests log in against the test Server with generated ID numbers,
 * drive dialogs with press and move time on with pass, both from TestSupport. Expected notice
 * texts follow the current Shanghai hour and weekend state, so results depend on when the tests
 * run.
 */
package com.cs.csgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.properties.FcmTimer;
import com.cs.csgamesdk.util.v2.FcmManager;
import com.cs.csgamesdk.util.v2.FcmUtil;
import com.cs.csgamesdk.util.v2.HolidayUtil;
import com.cs.csgamesdk.util.v2.LimitDialogUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.widget.floatview.AccountRealnameDialog;
import com.u8.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import stub.Server;

@RunWith(RobolectricTestRunner.class)
public class FcmJobTest extends TestSupport {

    /** A valid ID number of someone born on the given day. */
    static String idNumber(LocalDate birth) {
        // Six fixed digits, the birth date as yyyyMMdd from LocalDate.toString with dashes
        // removed, then a fixed sequence; 2015-01-01 gives 11010120150101123, seventeen digits.
        String body = "110101" + birth.toString().replace("-", "") + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the 17 digits is weighted by position and summed; the remainder mod 11 (0 to 10)
        // indexes the 11-character table for the check character, making 18 characters.
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    private GameActivity loginUnverified() throws Exception {
        return loginUnverified(startGame());
    }

    /**
     * Registers player01 on the test Server and logs in through the dialog; callers treat the
     * result as an unverified account.
     */
    private GameActivity loginUnverified(GameActivity game) throws Exception {
        Server.newAccount("player01", "secret01");
        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        return game;
    }

    /**
     * Reads tv_tips on whichever dialog is on top; throws if no dialog shows or the top one lacks
     * that view.
     */
    private static String tipsText(GameActivity game) {
        Dialog top = ShowingDialogs.getInstance().getTopDialog();
        return ((TextView) top.findViewById(ResourceUtil.getId(game, "tv_tips"))).getText().toString();
    }

    private static String expectedMinorNotice(GameActivity game, boolean overLimit) {
        // Before 8 or from 22 the night notice wins whatever the limit; otherwise the over-limit
        // or normal key, with _1 on holidays, e.g. 14:00 on a holiday over the limit gives
        // fcm_limit_over_1.
        int hour = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).getHour();
        if (hour < 8 || hour >= 22) {
            return ResourceUtil.getString(game, "fcm_litmit_night");
        }
        String name = overLimit ? "fcm_limit_over" : "fcm_limit1";
        return ResourceUtil.getString(game, HolidayUtil.isHoliday() ? name + "_1" : name);
    }

    @Test
    public void unverifiedAccountIsAskedOnceThenForcedAfterAnHour() throws Exception {
        GameActivity game = loginUnverified();
        assertEquals("FcmRealnameDialog", ShowingDialogs.getInstance().getTopDialogName());
        press(game, "btn_realname_close");
        // The two waits total 3,610,000, which as milliseconds is just past the hour checked at
        // 592; after the first half nothing is on top, so closing the first prompt brings no new
        // one.
        pass(1800_000);
        assertEquals("", ShowingDialogs.getInstance().getTopDialogName());

        pass(1810_000);
        Dialog forced = ShowingDialogs.getInstance().getTopDialog();
        assertEquals("AccountRealnameDialog", forced.getClass().getSimpleName());
        // The forced prompt hides its close button and ignores back, so the player cannot leave
        // without submitting.
        assertEquals(View.GONE, forced.findViewById(ResourceUtil.getId(game, "btn_realname_close")).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        // A 17-digit number lacking its check character is refused with a toast; a valid one for a
        // 12-year-old follows.
        press(game, "et_real_name=张三", "et_id_number=11010120150101123", "btn_realname_submit");
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        press(game, "et_id_number=" + idNumber(LocalDate.now().minusYears(12)), "btn_realname_submit");

        assertTrue(RealNameSwitch.getInstance().isRealName());
        assertTrue(RealNameSwitch.getInstance().isChild());
        assertEquals(12, RealNameSwitch.getInstance().getAge());
        // Verification leaves the online counter at least an hour.
        assertTrue(FcmTimer.getOnlineDuration(game) >= 3600);
        assertEquals(expectedMinorNotice(game, false), tipsText(game));
        // A minute later the forced prompt is gone from the dialog stack, not merely hidden under
        // the notice.
        pass(60_000);
        assertFalse(ShowingDialogs.getInstance().containsDialog("AccountRealnameDialog"));
    }

    @Test
    public void aResumeWithoutAStopKeepsOneOnlineCount() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        GameActivity game = loginUnverified(controller.get());
        press(game, "btn_realname_close");
        // Pause then resume with no stop; the log count pins the timer lines one minute produces,
        // so a second counter from the resume would add lines.
        controller.pause().resume();
        ShadowLog.clear();
        pass(60_000);
        assertEquals(7, ShadowLog.getLogsForTag(FcmManager.TAG).size());
    }

    @Test
    public void minorReachingTheDailyLimitMustLeave() throws Exception {
        Server.Account account = Server.newAccount("player01", "secret01");
        account.idCard = idNumber(LocalDate.now().minusYears(15));
        account.age = 15;
        GameActivity game = startGame();
        press(game, "login", "btn_agree", "et_account=player01", "et_password=secret01", "btn_login");
        pass(1500);
        // Stop, preset the online time to exactly the day's limit, then restart with that value in
        // place; settle lets the notice appear.
        FcmUtil.getInstance().stop();
        FcmTimer.setOnlineDuration(game, HolidayUtil.getLimitSeconds());
        FcmUtil.getInstance().start(game);
        settle();

        assertEquals(expectedMinorNotice(game, true), tipsText(game));
        Dialog tips = ShowingDialogs.getInstance().getTopDialog();
        // Back does not close the limit notice; btn_confirm ends in onLogout for the host.
        tips.onBackPressed();
        assertTrue(tips.isShowing());
        press(game, "btn_confirm");
        assertEquals("onLogout()", game.received.get(game.received.size() - 1));
    }

    @Test
    public void payOfAnUnverifiedAccountAsksTheRealNameFirst() throws Exception {
        GameActivity game = loginUnverified();
        ShowingDialogs.getInstance().dismissDialogs();
        press(game, "pay");
        assertEquals("AccountRealnameDialog", ShowingDialogs.getInstance().getTopDialogName());
        press(game, "et_real_name=李四", "et_id_number=" + idNumber(LocalDate.now().minusYears(7)), "btn_realname_submit");
        // A 7-year-old gets the pay_limit_eight notice instead of payment.
        assertEquals(ResourceUtil.getString(game, "pay_limit_eight"), tipsText(game));

        ShowingDialogs.getInstance().dismissDialogs();
        // Clears both the server record and the cached age so the account asks again; a
        // 30-year-old then reaches PaymentDialog.
        Server.accounts.get("player01").idCard = null;
        RealNameSwitch.getInstance().setAge(0);
        press(game, "pay", "et_real_name=李四", "et_id_number=" + idNumber(LocalDate.now().minusYears(30)), "btn_realname_submit");
        assertEquals("PaymentDialog", ShowingDialogs.getInstance().getTopDialogName());
    }

    @Test
    public void rulesOfAgeHolidaysNoticesAndNightHours() {
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        // Born 18 years ago tomorrow is still 17; born 18 years ago today is 18.
        assertEquals(17, Server.ageOf(idNumber(today.minusYears(18).plusDays(1))));
        assertEquals(18, Server.ageOf(idNumber(today.minusYears(18))));
        String valid = idNumber(today.minusYears(20));
        // Swapping the last character for another digit breaks the check character, and a birth
        // date tomorrow lies in the future; ageOf gives -1 for both.
        assertEquals(-1, Server.ageOf(valid.substring(0, 17) + (valid.charAt(17) == '1' ? '2' : '1')));
        assertEquals(-1, Server.ageOf(idNumber(today.plusDays(1))));
        // isIdNumber accepts an 18-character number ending in X and refuses a 16-digit one.
        assertTrue(AccountRealnameDialog.isIdNumber("11010120000101123X"));
        assertFalse(AccountRealnameDialog.isIdNumber("1101012000010112"));

        DayOfWeek day = today.getDayOfWeek();
        boolean weekend = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        assertEquals(weekend, HolidayUtil.isHoliday());
        // Weekends count as holidays with a 10800-second limit; other days allow 5400 seconds.
        assertEquals(weekend ? 3 * 3600 : 5400, HolidayUtil.getLimitSeconds());

        // First call reports the notice as not yet shown and the second as shown, so the call
        // itself records it.
        assertFalse(LimitDialogUtil.hasNoticeOneHour(RuntimeEnvironment.getApplication()));
        assertTrue(LimitDialogUtil.hasNoticeOneHour(RuntimeEnvironment.getApplication()));

        int hour = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).getHour();
        assertEquals(hour, LimitDialogUtil.currentHour());
    }
}
