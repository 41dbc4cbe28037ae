/*
 * Starts MainActivity with SIM country India, so 91 is prefixed to each typed number. It checks
 * that both chat buttons store the prefixed number in table student and start the matching intent.
 * It then checks that a pause and resume lists the stored rows, and that each row's buttons reopen
 * or delete its number. type fills both fields, and stored reads the table directly.
 * shownAgainWith stores numbers and redraws the screen, and row builds one list row.
 */
package whatsapp.chat.prank.chatinwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDebug;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Open a chat, business chat, and the stored list with its reopen and delete buttons. */
@RunWith(RobolectricTestRunner.class)
public class StoredNumbersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startInIndia() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Cleared so getNextStartedActivity in each test sees only intents the test itself
        // triggered.
        shadowOf(app).clearNextStartedActivities();
    }

    private void type(String number, String message) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        ((EditText) activity.findViewById(R.id.et_text_save)).setText(message);
    }

    private List<String> stored() {
        List<String> numbers = new ArrayList<>();
        // Ordering by id gives insertion order, so lists compare in the order numbers were stored.
        Cursor c = activity.db.rawQuery("select fname from student order by id", null);
        while (c.moveToNext()) {
            numbers.add(c.getString(0));
        }
        return numbers;
    }

    /**
     * Clicks chat once per number, then pauses and resumes so the list is rebuilt from the table.
     * Started chat intents are then cleared, so row-button tests see only their own intent.
     */
    private ListView shownAgainWith(String... numbers) {
        for (String number : numbers) {
            type(number, "");
            activity.findViewById(R.id.img_join).performClick();
        }
        controller.pause().resume();
        shadowOf(app).clearNextStartedActivities();
        return activity.findViewById(R.id.list_view);
    }

    private static View row(ListView list, int i) {
        // A null convertView builds a fresh row from the adapter's current data on every call.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void chatStoresTheNumberAndOpensItsLinkWithTheMessageEncoded() {
        // An empty number must show a toast, start nothing and store nothing.
        type("", "hi");
        activity.findViewById(R.id.img_join).performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(), stored());

        type("9876543210", "hi & bye");
        activity.findViewById(R.id.img_join).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // 91 joined to 9876543210 gives the phone value. "hi & bye" is encoded as %20 and %26, so
        // the "&" cannot split the query.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=hi%20%26%20bye", intent.getDataString());
        assertEquals(List.of("919876543210"), stored());
    }

    @Test
    public void businessChatStoresTheNumberAndSendsToTheBusinessApp() {
        type("9876543210", "hello");
        activity.findViewById(R.id.img_bw_join_save).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("com.whatsapp.w4b", intent.getPackage());
        // The business chat goes through an smsto URI with text appended, and also carries the
        // message as sms_body.
        assertEquals("smsto:919876543210&text=hello", intent.getDataString());
        assertEquals("hello", intent.getStringExtra("sms_body"));
        assertEquals(List.of("919876543210"), stored());
    }

    @Test
    public void shownAgainTheListHasARowPerStoredNumber() {
        ListView list = shownAgainWith("111", "222");
        // Open database handles are counted before rows are drawn, so the assertion below can show
        // that drawing opened none.
        int openDatabases = SQLiteDebug.getDatabaseInfo().dbStats.size();

        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            // Typed "111" is stored and shown as "91111".
            assertEquals(i == 0 ? "91111" : "91222", ((TextView) row.findViewById(R.id.tvlistfname)).getText().toString());
            assertFalse(((TextView) row.findViewById(R.id.tvdate)).getText().toString().isEmpty());
        }
        assertTrue("drawing rows opened database handles",
                SQLiteDebug.getDatabaseInfo().dbStats.size() <= openDatabases);
    }

    @Test
    public void afterAVersionRaiseTheScreenStartsAndStoresAgain() {
        // Database_version is static, so raising it affects every later helper in the JVM. It is
        // restored in finally so the other tests run at version 1.
        Sqlitehandler.Database_version = 2;
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();

            assertEquals(1, shownAgainWith("111").getAdapter().getCount());
        } finally {
            Sqlitehandler.Database_version = 1;
        }
    }

    @Test
    public void rowReopensItsChat() {
        ListView list = shownAgainWith("111");

        row(list, 0).findViewById(R.id.img_rechat).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Reopening sends only the stored number, with no text parameter. The flag is masked
        // because other flags may also be set.
        assertEquals("https://api.whatsapp.com/send?phone=91111", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void deletedRowLeavesTableAndList() {
        ListView list = shownAgainWith("111", "222");

        // Deleting the first row must remove it from both the table and the adapter at once, with
        // no pause or resume.
        row(list, 0).findViewById(R.id.img_del).performClick();

        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("91222"), stored());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("91222", ((TextView) row(list, 0).findViewById(R.id.tvlistfname)).getText().toString());
    }
}
