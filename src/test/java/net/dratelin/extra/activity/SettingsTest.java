/*
 * Tests the settings sheet reached from the home header button. Every test opens it through
 * openSettings, which launches the main screen, clicks the settings button and waits for the sheet
 * to run and settle. It also keeps the main activity in a field for the colour checks. The tests
 * read texts only from the settings list and follow the dial intent of the office phone. They
 * drive the Facebook and Google login paths that return without an account, confirm a logout
 * against the test server, toggle night mode and notifications, and open the developer dialog with
 * five title taps.
 */
package net.dratelin.extra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.DrateLin;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.util.ConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings sheet opened from the home header and what it offers: log in with Facebook
 * and Google, log out, night mode, the notification switch and the
 * developer dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

    private AppHost host;
    /**
     * Set by openSettings, so it is null until that runs; the night-mode test reads the main
     * screen's colours through it while the sheet is open.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Launches the home screen and lets it settle, then opens the sheet from its button, allowing
     * 5 s to start and 10 s to settle. The logout test prepares its session before calling it.
     */
    private ActivitySetting openSettings() throws Exception {
        main = host.launchMain();
        host.settleScreen(main, 30_000);
        main.findViewById(R.id.SETTINGS_BUTTON).performClick();
        host.settle(5_000, () -> host.running(ActivitySetting.class) != null);
        ActivitySetting setting = host.running(ActivitySetting.class);
        host.settleScreen(setting, 10_000);
        return setting;
    }

    private static List<String> texts(ActivitySetting setting) {
        // Limited to the lvSetting view, so texts of the main screen behind the sheet do not enter
        // the list.
        return AppHost.visibleTexts(setting.findViewById(R.id.lvSetting));
    }

    private static int colorOf(View view) {
        // Returns 0 for any background that is not a plain colour, including none, so a colour
        // check fails instead of throwing.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    private static int imageOf(ImageView view) {
        // Reads the resource id the image's drawable was created from through Robolectric's
        // drawable shadow, so the switch icons can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsButtonOpensTheSheetWithItsRowsAndContacts() throws Exception {
        ActivitySetting setting = openSettings();

        List<String> texts = texts(setting);
        assertTrue(texts.toString(), texts.containsAll(List.of("Đăng nhập ngay", "Tin đã xem", "Tin đã lưu",
                "Nhận thông báo", "Chế độ ban đêm", "Tự động phát video", "Góp ý & đánh giá ứng dụng",
                "Đường dây nóng", "024 0000 0002", "Liên hệ quảng cáo", "024 0000 0001")));
        // The footer is the HTML of the footer config.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Giấy phép số 000/GP-BTTTT")
                && t.contains("lienhe@stars-news.example")));

        setting.findViewById(R.id.txtOfficePhone).performClick();
        // The click must start the dial activity at once; getNextStartedActivity returns the
        // intent Robolectric recorded.
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The shown number 024 0000 0002 becomes tel:02400000002, with its spaces removed.
        assertEquals("tel:02400000002", dial.getDataString());
    }

    @Test
    public void facebookLoginWithoutAnAccountSaysSoAndStaysLoggedOut() throws Exception {
        ActivitySetting setting = openSettings();

        setting.findViewById(R.id.imgFacebook).performClick();
        // Waits up to 5 s until any toast has been shown.
        host.settle(5_000, () -> ShadowToast.getTextOfLatestToast() != null);

        // The Facebook login screen comes back without an account.
        assertEquals("Lỗi đăng nhập!", ShadowToast.getTextOfLatestToast());
        assertNull(MyVnExpress.getUser(setting));
        assertTrue(texts(setting).contains("Đăng nhập ngay"));
        // No login request reaches the server when the provider returns no account.
        assertEquals(0, host.server.hits("/api/auth/login"));
    }

    @Test
    public void googleLoginWithoutAnAccountLeavesNoSpinner() throws Exception {
        ActivitySetting setting = openSettings();

        setting.findViewById(R.id.imgGoogle).performClick();
        // A fixed 3 s wait, since success here is the absence of a dialog rather than an event to
        // wait for.
        host.settle(3_000, () -> false);

        // Google sign-in comes back without an account; the wait dialog must not stay up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest one has been dismissed.
        assertTrue(dialog == null || !dialog.isShowing());
        assertNull(MyVnExpress.getUser(setting));
        assertTrue(texts(setting).contains("Đăng nhập ngay"));
        assertEquals(0, host.server.hits("/api/auth/login"));
    }

    @Test
    public void logoutAfterConfirmingEndsTheSessionOnTheServer() throws Exception {
        // The session is set before openSettings, so the sheet opens showing the user's name and
        // the logout row.
        host.loggedIn("fb-token-1002");
        ActivitySetting setting = openSettings();
        assertTrue(texts(setting).toString(), texts(setting).containsAll(List.of("Văn Nam", "Đăng xuất")));

        setting.findViewById(R.id.btnLogout).performClick();
        // A short fixed wait for the confirmation; the latest dialog is then taken as that
        // confirmation.
        host.settle(500, () -> false);
        Dialog confirm = ShadowDialog.getLatestDialog();
        List<String> asked = AppHost.visibleTexts(confirm.getWindow().getDecorView());
        assertTrue(asked.toString(), asked.containsAll(List.of("Đăng xuất", "Bạn chắc rằng mình muốn đăng xuất?", "Có", "Không")));
        confirm.findViewById(R.id.ok).performClick();
        // Waits until the logout request reaches the server, then lets the sheet redraw before the
        // local state is checked.
        host.settle(5_000, () -> host.server.hits("/api/auth/logout") > 0);
        host.settleScreen(setting, 5_000);

        assertNull(MyVnExpress.getUser(setting));
        // Exactly one logout call for one confirmation.
        assertEquals(1, host.server.hits("/api/auth/logout"));
        List<String> texts = texts(setting);
        assertTrue(texts.toString(), texts.contains("Đăng nhập ngay"));
        assertFalse(texts.contains("Văn Nam"));
    }

    @Test
    public void nightSwitchRecoloursTheSheetAndTheMainScreen() throws Exception {
        ActivitySetting setting = openSettings();
        ImageView night = setting.findViewById(R.id.imgNightMode);
        assertEquals(R.drawable.ic_switch_off, imageOf(night));
        // Before the switch, main's view_1 is not the night colour; colorOf gives 0 for a
        // non-colour background, which also passes this check.
        assertNotEquals(0xFF1A1A1A, colorOf(main.findViewById(R.id.view_1)));

        night.performClick();
        // Settling lets the recolouring run before the stored mode and the views are checked.
        host.settleScreen(setting, 5_000);

        assertTrue(ConfigUtils.isNightMode(setting));
        // Looked up afresh, so the check reads whatever view the sheet holds after the switch.
        assertEquals(R.drawable.ic_switch_on, imageOf(setting.findViewById(R.id.imgNightMode)));
        assertEquals(DrateLin.INT_LIGHT_GRAY_COLOR, colorOf(setting.findViewById(R.id.lroot)));
        // The main screen behind the sheet takes the night colours.
        assertEquals(0xFF1A1A1A, colorOf(main.findViewById(R.id.view_1)));
    }

    @Test
    public void notificationSwitchTurnsNotificationsOffAndOn() throws Exception {
        ActivitySetting setting = openSettings();
        ImageView notify = setting.findViewById(R.id.imgNotification);
        // Notifications start on for a returning user.
        assertEquals(R.drawable.ic_switch_on, imageOf(notify));

        notify.performClick();
        // Checked right after the click with no settle, so the flag and the icon must both change
        // within the click itself.
        assertFalse(ConfigUtils.isNotification(setting));
        assertEquals(R.drawable.ic_switch_off, imageOf(notify));

        notify.performClick();
        assertTrue(ConfigUtils.isNotification(setting));
        assertEquals(R.drawable.ic_switch_on, imageOf(notify));
    }

    @Test
    public void fiveTapsOnTheTitleShowTheDeviceInformation() throws Exception {
        ActivitySetting setting = openSettings();

        // Five clicks back to back, with nothing run between them.
        for (int i = 0; i < 5; i++) {
            setting.findViewById(R.id.txtTitle2).performClick();
        }
        host.settle(500, () -> false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = AppHost.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Device Information"));
        // Checked by prefix only, since the values after the labels depend on the device the test
        // runs on.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("DeviceId: ")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Android version: ")));
    }
}
