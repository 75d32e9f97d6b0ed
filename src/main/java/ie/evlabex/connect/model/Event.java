package ie.evlabex.connect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.util.Date;

/**
 * A model representing an event.
 */
public class Event extends Model implements Parcelable {
    /**
     * The name of this event.
     */
    public String name;

    /**
     * The event's URL.
     */
    public URL URL;

    /**
     * The event's summary, for listings with short descriptions.
     */
    public String summary;

    /**
     * The full content of this event.
     */
    public String content;

    /**
     * The event image's URL, if available.
     */
    public URL imageURL;

    /**
     * When the event starts and ends.
     */
    public Date startDate;
    /**
     * Null when unknown. A null date goes into a parcel as -1.
     */
    public Date endDate;

    /**
     * Where the event takes place.
     */
    public String location;

    /**
     * The club or society, the group or team, and the organiser of the event.
     */
    public String club;
    public String group;
    public String organizer;

    /**
     * The location's coordinates, 0 when unknown.
     */
    public double latitude;
    public double longitude;

    /**
     * If event can be opened in an external browser.
     */
    public boolean shouldLink = false;

    /**
     * Event constructor.
     * @param name The name of the event.
     */
    public Event(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Event(Parcel) field for field. A change to one
        // needs the same change to the other.
        dest.writeString(name);
        // writeValue tags the value's type, so a null URL comes back as null. writeString also
        // keeps null.
        dest.writeValue(URL);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeValue(imageURL);
        // -1 stands for a null date, so a date exactly 1 ms before the epoch would also come back
        // as null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeString(location);
        dest.writeString(club);
        dest.writeString(group);
        dest.writeString(organizer);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // The flag goes as one byte, 1 or 0. Reading treats any non-zero byte as true.
        dest.writeByte((byte) (shouldLink ? 1 : 0));
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Event(Parcel in) {
        name = in.readString();
        URL = (URL) in.readValue(URL.class.getClassLoader());
        summary = in.readString();
        content = in.readString();
        imageURL = (URL) in.readValue(URL.class.getClassLoader());
        long tmpDate = in.readLong();
        startDate = tmpDate != -1 ? new Date(tmpDate) : null;
        tmpDate = in.readLong();
        endDate = tmpDate != -1 ? new Date(tmpDate) : null;
        location = in.readString();
        club = in.readString();
        group = in.readString();
        organizer = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        shouldLink = in.readByte() != 0;
    }
}
