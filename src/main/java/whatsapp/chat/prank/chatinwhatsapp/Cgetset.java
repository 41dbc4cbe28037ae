package whatsapp.chat.prank.chatinwhatsapp;

/**
 * One stored number: its row id, the number (fname) and the time it was stored.
 */
public class Cgetset {

    int id;
    String fname;
    String datetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
