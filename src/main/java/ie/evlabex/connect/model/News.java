package ie.evlabex.connect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.util.Date;

/**
 * A model representing a news item.
 */
public class News extends Model implements Parcelable {
    /**
     * The title of this news item.
     */
    public String title;

    /**
     * The news item's URL.
     */
    public URL URL;

    /**
     * The news item's summary, for listings with short descriptions.
     */
    public String summary;

    /**
     * The full content of this news item.
     */
    public String content;

    /**
     * The personal name of the news item's author.
     */
    public String author;

    /**
     * The date that this news item was published.
     */
    public Date date;

    /**
     * The news item's image URL, if available.
     */
    public URL imageURL;

    /**
     * If the news item can be opened in an external browser.
     */
    public boolean shouldLink = false;

    /**
     * News constructor.
     * @param title The title of the news item.
     */
    public News(String title) {
        // Every other field starts as null, and shouldLink starts as false.
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in News(Parcel) exactly. Note that date comes
        // before author in both places.
        dest.writeString(title);
        // URL is Serializable, so writeValue stores it in serialized form. A null URL is also
        // written and reads back as null.
        dest.writeValue(URL);
        dest.writeString(summary);
        dest.writeString(content);
        // A null date is encoded as -1, so a Date of exactly -1 ms would also read back as null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(author);
        dest.writeValue(imageURL);
        // The boolean is stored as one byte: 1 for true, 0 for false. It is read back as "not
        // zero".
        dest.writeByte((byte) (shouldLink ? 1 : 0));
    }

    /**
     * Parcelable needs this static field, and it must be named CREATOR.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        public News[] newArray(int size) {
            return new News[size];
        }
    };

    protected News(Parcel in) {
        title = in.readString();
        URL = (URL) in.readValue(URL.class.getClassLoader());
        summary = in.readString();
        content = in.readString();
        long tmpDate = in.readLong();
        // -1 is the marker that writeToParcel uses for a null date.
        date = tmpDate != -1 ? new Date(tmpDate) : null;
        author = in.readString();
        imageURL = (URL) in.readValue(URL.class.getClassLoader());
        shouldLink = in.readByte() != 0;
    }


}
