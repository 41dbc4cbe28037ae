/*
 * Turns the list of saved numbers into rows, each showing a stored number and its timestamp, with
 * buttons to reopen the chat or delete the entry. The list it holds is the activity's own list,
 * which ArrayAdapter also keeps, so remove changes the same data the activity later clears and
 * refills. Deletion goes through Sqlitehelper first, and the row is removed only when that call
 * reports success.
 */
package whatsapp.chat.prank.chatinwhatsapp;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Render extends ArrayAdapter<Cgetset>{

    Sqlitehelper dbhelp;
    Context context;
    LayoutInflater inflater;
    SQLiteDatabase db;
    ArrayList<Cgetset> cgs = new ArrayList<Cgetset>();

    public Render(Context context, ArrayList<Cgetset> objects) {
        super(context,R.layout.render, objects);
        cgs = objects;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbhelp = new Sqlitehelper(context);
        dbhelp.open();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Inflates a new row on every call instead of reusing convertView, so each row gets fresh
        // listeners bound to its own position.
        View row = inflater.inflate(R.layout.render, parent, false);
        db = dbhelp.db;
        TextView tv_fname = row.findViewById(R.id.tvlistfname);
        TextView tv_date = row.findViewById(R.id.tvdate);
        ImageView img_delimg=row.findViewById(R.id.img_del);
        ImageView img_rechat=row.findViewById(R.id.img_rechat);
        img_rechat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                String number=cgs.get(position).getFname();

                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number));
                // MainActivity passes the application context, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sendIntent);



            }
        });


        img_delimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbhelp.open();
                // Removes the entry by its id, then its row from the visible list.
                long id = dbhelp.deletestudent(cgs.get(position).getId());
                // Only a positive result removes the row from the list; otherwise nothing visible
                // changes.
                if (id > 0) {
                    Toast.makeText(context, "Delete", Toast.LENGTH_SHORT).show();
                    remove(cgs.get(position));
                }

            }
        });
        tv_fname.setText(cgs.get(position).getFname());
        tv_date.setText(cgs.get(position).getDatetime());
        return row;
    }
}
