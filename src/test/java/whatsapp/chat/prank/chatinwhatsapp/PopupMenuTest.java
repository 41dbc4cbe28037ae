/*
 * Opens the popup menu behind pop_save and picks an entry by its title. It then checks what that
 * entry produces: the store and share intents, Rate's fallback to the web page, and the Help
 * dialog. Every test goes through choose(), on an activity started fresh by start().
 */
package whatsapp.chat.prank.chatinwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The popup menu that pop_save opens, each item chosen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {

    /**
     * The store web page for this package. Share's text must contain it, and Rate falls back to
     * it.
     */
    private static final String WEB_PAGE =
            "http://play.google.com/store/apps/details?id=whatsapp.chat.prank.chatinwhatsapp";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks pop_save and runs the looper so the popup shows, then clicks the menu row whose title
     * matches exactly. A title that matches nothing clicks nothing. It returns the next started
     * activity, or null when the item starts none, as Help does. getNextStartedActivity consumes
     * the intent, so a second choose() sees only its own.
     */
    private Intent choose(String title) {
        activity.findViewById(R.id.pop_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void moreAppsOpensTheStoreAndShareSendsNameAndLink() {
        Intent more = choose("More apps");
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.play_more_apps), more.getDataString());

        Intent share = choose("Share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains(WEB_PAGE));
    }

    @Test
    public void rateOpensTheStoreAppElseItsWebPage() {
        // By default Robolectric starts intents no app resolves, so the market link itself is
        // recorded.
        assertEquals("market://details?id=whatsapp.chat.prank.chatinwhatsapp", choose("Rate").getDataString());

        // From here, an unresolvable start is expected to fail. Only the web page has a resolver,
        // so Rate must fall back to it.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        assertEquals(WEB_PAGE, choose("Rate").getDataString());
    }

    @Test
    public void helpDialogClosesOnlyWithOk() {
        choose("Help");
        // Help starts no activity, so its result is read from the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.onBackPressed();
        // Back must leave the dialog showing.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
