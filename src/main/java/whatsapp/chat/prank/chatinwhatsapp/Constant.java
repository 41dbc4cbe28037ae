package whatsapp.chat.prank.chatinwhatsapp;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class Constant
{

    /**
     * Returns an ISO country code, preferring the SIM's country over the locale's. For example, a
     * SIM iso of "in" yields "IN". An empty iso keeps the locale country.
     */
    public static String getDeviceCountryCode(Context ctx) {

        //Default to the device country from the current locale
        Locale locale = ctx.getResources().getConfiguration()
                .locale;
        String country = locale.getCountry();

        //Prefer the device country from the sim iso when available
        TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telMgr.getSimCountryIso();

        if (!TextUtils.isEmpty(iso)) {
            locale = new Locale("", iso.toUpperCase());
            country = locale.getCountry();
        }

        return country;
    }
}
