/*
 * Drives MainActivity under Robolectric to check start, country preselection and pick, permissions
 * and Back. The SIM country is set before each start so the country spinner's preselection can be
 * checked. Each test builds its own activity through startWithSim, whose setup() runs create,
 * start and resume. Permissions granted earlier in a test stay granted for the later starts in
 * that same test.
 */
package whatsapp.chat.prank.chatinwhatsapp;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Start, country preselection and pick, permissions, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * assertArrayEquals compares element by element, so the activity must request these three in
     * exactly this order.
     */
    private static final String[] ALL = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_CONTACTS};
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity startWithSim(String iso) {
        // Set before setup() so the SIM country is already in place when the activity fills and
        // preselects its spinner.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String selected(MainActivity activity) {
        // Items are "dialcode,ISO" strings, so the selection comes back as a String such as
        // "91,IN".
        return (String) ((Spinner) activity.findViewById(R.id.ccp)).getSelectedItem();
    }

    @Test
    public void startShowsScreenOnSimCountryWithEmptyTableAndBackLeaves() {
        // SIM country "in" is expected to preselect the item "91,IN".
        MainActivity activity = startWithSim("in");

        assertEquals("91,IN", selected(activity));
        // Querying the activity's own db field confirms that the table student exists after start
        // and holds no rows.
        Cursor c = activity.db.rawQuery("select count(*) from student", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void withoutSimTheLocaleCountryIsPreselected() {
        // With an empty SIM country, the country of the fr-rFR locale is expected to win, giving
        // "33,FR".
        assertEquals("33,FR", selected(startWithSim("")));
    }

    @Test
    public void unknownDeviceCountryKeepsTheFirstItem() {
        // No item has the ISO code "ZZ", so getPositionForDeviceCountry gives -1. The spinner is
        // expected to stay on item 0 instead.
        MainActivity activity = startWithSim("zz");

        assertEquals(0, ((Spinner) activity.findViewById(R.id.ccp)).getSelectedItemPosition());
    }

    @Test
    public void pickedCountrySetsThePrefixThatIsOpened() {
        MainActivity activity = startWithSim("in");
        Spinner ccp = activity.findViewById(R.id.ccp);
        String[] codes = app.getResources().getStringArray(R.array.CountryCodes);
        // indexOf returns -1 if "44,GB" is missing from the resource array.
        ccp.setSelection(java.util.Arrays.asList(codes).indexOf("44,GB"));
        // Running the main looper lets the spinner's selection callback run before the click uses
        // the prefix.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_number)).setText("7700900123");
        activity.findViewById(R.id.img_join).performClick();

        // Worked example: prefix 44 joined to 7700900123 gives phone=447700900123. Only the start
        // is checked, because a text parameter follows the "&".
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("https://api.whatsapp.com/send?phone=447700900123&"));
    }

    @Test
    public void startAsksForAllThreeUnlessAllAreHeld() {
        assertArrayEquals(ALL, shadowOf(startWithSim("in")).getLastRequestedPermission().requestedPermissions);

        // Holding only one of the three still triggers a request for all three, not just the
        // missing ones.
        shadowOf(app).grantPermissions(READ_CONTACTS);
        assertArrayEquals(ALL, shadowOf(startWithSim("in")).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(ALL);
        // When all three are held, no request is made at all.
        assertNull(shadowOf(startWithSim("in")).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionShowsToastAndGrantedShowsNone() {
        MainActivity activity = startWithSim("in");
        int ok = PackageManager.PERMISSION_GRANTED;

        activity.onRequestPermissionsResult(1, ALL, new int[]{ok, ok, ok});
        assertNull(ShadowToast.getTextOfLatestToast());

        // A denial at index 1 is expected to produce exactly this toast text.
        activity.onRequestPermissionsResult(1, ALL, new int[]{ok, PackageManager.PERMISSION_DENIED, ok});
        assertEquals("Permission Denied, You cannot access Write External Storage.",
                ShadowToast.getTextOfLatestToast());
    }
}
