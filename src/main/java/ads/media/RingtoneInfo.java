/*
 * Plain holder for one ringtone's path, titles and duration.
 */
package ads.media;

public class RingtoneInfo {
    public String path;
    public String title;
    public String displayName;
    public long duration;
}
