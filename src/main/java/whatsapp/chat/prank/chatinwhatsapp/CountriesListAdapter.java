package whatsapp.chat.prank.chatinwhatsapp;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner items of the form "dialcode,ISO", for example "91,IN".
 */
public class CountriesListAdapter extends ArrayAdapter<String> {

    public CountriesListAdapter(Context context, String[] values) {
        super(context, android.R.layout.simple_spinner_item, values);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /** The index of the item whose ISO code is the device's country, or -1 when none is. */
    public int getPositionForDeviceCountry() {
        String country = Constant.getDeviceCountryCode(getContext());
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).split(",")[1].equals(country)) {
                return i;
            }
        }
        return -1;
    }
}
