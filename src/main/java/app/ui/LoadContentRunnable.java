/*
 * Reads the ad file through the owner's activity and, when it yields non-empty text, parses it
 * into adItems and then loads the icons.
 */
package app.ui;

public final class LoadContentRunnable implements Runnable {
    public final LaunchCallbackHolder owner;

    public LoadContentRunnable(final LaunchCallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String adResponse;

        try {
            adResponse = this.owner.activity.readAdsFile();
        } catch (final Exception exception) {
            exception.printStackTrace();
            adResponse = null;
        }

        // A failed read is treated like an empty one: adItems keeps its old value and loadIcons is
        // skipped.
        if (adResponse != null && adResponse.length() > 0) {
            this.owner.activity.adItems = this.owner.activity.parseAds(adResponse);
            this.owner.activity.loadIcons();
        }
    }
}
