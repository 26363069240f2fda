/*
 * Serializable holder for a single public text string.
 */
package ads.loader;

import java.io.Serializable;

public class LabelHolder implements Serializable {
    public String text;
}
