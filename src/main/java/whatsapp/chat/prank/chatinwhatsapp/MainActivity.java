/*
 * Lets the user pick a country code from a spinner, type a number and a message, and open a chat
 * link for the combined number without first saving it as a contact. Each send stores the full
 * number through Sqlitehelper. onResume then reloads the student table into the list that Render
 * shows, so the history appears when the user comes back. The countrycode field is shared state:
 * the spinner listener writes it, and insert, openWhatsApp and the save-and-send button read it. A
 * popup menu offers store, feedback, help and share actions, and storage and contacts permissions
 * are requested at start.
 */
package whatsapp.chat.prank.chatinwhatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends Activity {


    Render renderlist;
    EditText et_number;
    SQLiteDatabase db;
    ListView list_view;
    /**
     * Render receives this same list object, and onResume clears and refills it in place.
     */
    ArrayList<Cgetset> arraystud = new ArrayList<Cgetset>();
    ImageView img_join,pop_save;
    String number, message;
    ImageView img_bw_join_save;
    String c_mobile_no;
    EditText et_text_save;
    Sqlitehelper dbhelp;

    /**
     * Holds the dialing prefix from the selected spinner item and is read each time a full number
     * is built.
     */
    String countrycode;
    Spinner ccp;
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbhelp = new Sqlitehelper(MainActivity.this);


         ccp=findViewById(R.id.ccp);

        ccp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps only the text before the first comma of the item, so an item reading
                // "91,IN" makes countrycode "91".
                countrycode = ccp.getSelectedItem().toString().split(",")[0];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String[] countryCodes = getResources().getStringArray(R.array.CountryCodes);

        CountriesListAdapter adapter = new CountriesListAdapter(this, countryCodes);
        ccp.setAdapter(adapter);
        // get default country position
        int position = adapter.getPositionForDeviceCountry();
        // A result of -1 means no entry matched the device country, so the spinner stays on its
        // first item.
        if(position!=-1) ccp.setSelection(position);


        // Opened here for the activity, though insert creates and opens its own instance on each
        // save.
        dbhelp.open();
        list_view = findViewById(R.id.list_view);
        et_text_save = findViewById(R.id.et_text_save);

        // A separate handle on the database named student; in this class only onResume reads from
        // it, to list the saved numbers.
        db = openOrCreateDatabase("student", MODE_PRIVATE, null);

        // Runs only on API levels above LOLLIPOP, and asks again whenever any one of the three
        // permissions is missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!checkPermission()) {

                requestPermission();
            }
        }


        et_number = findViewById(R.id.et_number);
        img_join = findViewById(R.id.img_join);
        pop_save=findViewById(R.id.pop_save);

        img_bw_join_save = findViewById(R.id.img_bw_join_save);
        pop_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MenuPopupHelper over an inflated MenuBuilder is what allows setForceShowIcon to
                // show an icon next to each item.
                MenuBuilder menuBuilder =new MenuBuilder(MainActivity.this);
                MenuInflater inflater = new MenuInflater(MainActivity.this);
                inflater.inflate(R.menu.popup_menu, menuBuilder);
              final   MenuPopupHelper optionsMenu = new MenuPopupHelper(MainActivity.this, menuBuilder, view);
                optionsMenu.setForceShowIcon(true);

// Set Item Click Listener
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.item_fa:
                                // Opens the link stored in the play_more_apps string resource.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));


                                return true;
                            case R.id.item_feedback:
                                String packname=getPackageName();
                                Log.e("package:",packname);

                                // The market scheme needs a store app to handle it. When none
                                // does, startActivity throws ActivityNotFoundException and the
                                // same listing opens as a web URL instead.
                                try {

                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packname)));
                                }


                                return true;

                            case R.id.item_help:


                                final Dialog dialog = new Dialog(MainActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Not cancelable, so back presses and outside taps are ignored and
                                // only btn_ok closes the dialog.
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.custom_dialog);


                                Button btn_ok = dialog.findViewById(R.id.btn_ok);


                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        dialog.dismiss();


                                    }
                                });


                                dialog.show();


                                return true;
                            case R.id.item_share:
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");

                                // The shared text is the app name followed by a store link built
                                // from this package name.
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+"  http://play.google.com/store/apps/details?id=" + getPackageName());
                                startActivity(sharingIntent);

                                return true;
                        }

                        // Unhandled item ids return false, so the selection is reported as not
                        // consumed.
                        return false;
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menuBuilder) {

                    }
                });
                optionsMenu.show();
            }
        });

        img_join.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Empty input stops here with a toast. Otherwise the full number is stored before
                // the chat opens, so it is already in the table when onResume reloads the list on
                // return.
                if (et_number.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    insert();
                    et_number.clearFocus();

                    openWhatsApp();
                }
            }


        });
        img_bw_join_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (et_number.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the number first, as the plain join button does, then sends to the
                    // single package named in setPackage.
                    insert();
                    et_number.clearFocus();
                    number = et_number.getText().toString();
                    message = et_text_save.getText().toString();
                    // With countrycode "91" and number "9876543210", c_mobile_no is
                    // "919876543210".
                    c_mobile_no = countrycode + number;
                    // The message is placed both inside the smsto URI and in the sms_body extra.
                    Uri sendsms = Uri.parse("smsto:" + c_mobile_no + "&text=" + message);
                    Intent smsVIntent = new Intent(Intent.ACTION_SENDTO, sendsms);
                    smsVIntent.putExtra("sms_body", message);
                    // setPackage limits the intent to that one package, so no app chooser is
                    // offered.
                    smsVIntent.setPackage("com.whatsapp.w4b");
                    startActivity(smsVIntent);
                }
            }


        });

    }


    protected void onResume() {
        super.onResume();
        // Cleared first because onResume runs on every return to the screen and would otherwise
        // append duplicate rows.
        arraystud.clear();
        Cursor c = db.rawQuery("Select * From student", null);
        // Columns are read by position: 0 is id, 1 the stored number and 2 the creation time,
        // matching the column order in Sqlitehandler's create statement.
        while (c.moveToNext()) {
            Cgetset objvalues = new Cgetset();
            objvalues.setId(c.getInt(0));
            objvalues.setFname(c.getString(1));
            objvalues.setDatetime(c.getString(2));
            arraystud.add(objvalues);
        }
        c.close();
        // A new adapter is built on every resume over the refilled list.
        renderlist = new Render(getApplicationContext(), arraystud);
        list_view.setAdapter(renderlist);
    }

    private void insert() {
        String  phone = et_number.getText().toString();
       // Stored with the prefix, so countrycode "91" and input "9876543210" give "919876543210".
       // Render later uses this same string to reopen the chat.
       phone = countrycode + phone;
        if (et_number.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
        } else {
            dbhelp = new Sqlitehelper(getApplicationContext());
            dbhelp.open();
            // An id of zero or less is reported as a failed insert.
            long id = dbhelp.insertdata(phone);
            if (id <= 0) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_CONTACTS}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Results come in the order requested: write storage, read storage, then contacts.
                // If any one is denied, the toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // all permissions granted
                } else {
                    Toast.makeText(MainActivity.this, "Permission Denied, You cannot access Write External Storage.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * True only if all three are held, so onCreate asks again while any one is missing.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result2=ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void openWhatsApp() {
         number = et_number.getText().toString();
         message = et_text_save.getText().toString();
        c_mobile_no = countrycode + number;

        // Uri.encode escapes the message so that spaces, ampersands and other reserved characters
        // stay inside the text parameter; the message "Hi there" ends the query with
        // text=Hi%20there.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + c_mobile_no + "&text=" + Uri.encode(message)));
        in.putExtra(Intent.EXTRA_TEXT, "I'm the body.");
        startActivity(in);
        et_number.clearFocus();
    }

    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which makes
     * the result false.
     */
    private boolean
    whatsappInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
