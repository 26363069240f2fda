package ads.state;

/**
 * One ad slot. The listeners set ad and loaded together.
 */
public class AdHolder {
    public d.d.b.a.a.e0.b_2 ad;
    public boolean loaded;
}
