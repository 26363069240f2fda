/*
 * Holds an asset path for a ringtone. The constructor rejects paths containing a NUL character and
 * works out the name without its extension, though only the path is kept.
 */
package app.ui;

public class Ringtone {
    public String path;

    public Ringtone(String path) {
        this.path = path;
        String base = null;
        char separatorChar = java.io.File.separatorChar;
        if(path != null) {
            // indexOf(0) searches for character code 0, throwing before any parsing; a null path
            // skips all checks.
            if (path.indexOf(0) != -1) {
                throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
            }
            // Find the extension after the last path separator and get the base name.
            int dotPos = path.lastIndexOf('.');
            int sepPos = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
            // A dot before the last separator belongs to a directory; for example, "a.b/c" has its
            // dot at 1 and slash at 3, so it has no extension.
            if (sepPos > dotPos) {
                dotPos = -1;
            }
            if (dotPos != -1) {
                // For example, "song.mp3" has its dot at 4, giving "song".
                base = path.substring(0, dotPos);
            }
        }
    }


}
