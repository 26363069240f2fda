/*
 * A media entry with a timestamp, title, path and selection flag that can travel in a Parcel. Only
 * the timestamp, title and path are written, so selection is lost on the way.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem
implements Parcelable {

    public long timestamp;
    public String title, path;
    /**
     * selected is never parcelled, so an item rebuilt from a Parcel always has it false.
     */
    public boolean selected;
    
    public MediaItem() { }
    public MediaItem(long timestamp, String title, String path, boolean selected) {
            
		this.timestamp = timestamp;
		this.title = title;
		this.path = path;
		this.selected = selected;
	}
    /**
     * Fields are read in the order writeToParcel writes them (long, string, string), and the two
     * must change together or the values misalign.
     */
    public MediaItem(Parcel in) {
        timestamp = in.readLong();
        title = in.readString();
        path = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Creator() {
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timestamp);
        out.writeString(title);
        out.writeString(path);
    }
}
