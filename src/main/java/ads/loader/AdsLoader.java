/*
 * Runs on its own thread to keep a local cache of promoted apps for a main list and an exit list.
 * It reads the cached JSON files under the app's private files directory and, when a network is
 * connected, fetches the server's app catalogue and its comma-separated main and exit name lists,
 * then reconciles the two. loadAds gathers these inputs and replaces the stored catalogue only
 * when the server's version number is higher. It then hands everything to mergeAds, which either
 * rebuilds both lists from the server names or brings the stored lists up to date entry by entry
 * through the size-specific sync methods and updateAppEntry. Image files are fetched into appsDir
 * by downloadFile, and results go to writer runnables on new threads. The update flags and the two
 * snapshot lists are instance state shared by mergeAds and updateAppEntry, and the listener is
 * told only through cacheImages and downloadIcons.
 */
package ads.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentario.lovevideomaker.LaunchActivity;

import app.ui.DelayedStart;
import app.ui.LaunchCallbackHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so that start() runs loadAds off the caller's thread; the update flags are set
 * but never cleared, so each instance serves one pass.
 */
public class AdsLoader extends Thread {
    public Context context;
    /**
     * Snapshot of the stored exit entries, filled by mergeAds before any sync call and searched by
     * updateAppEntry for an icon's stored version number; emptied again at the end of that merge.
     */
    public ArrayList<AppItem> cachedExitAds = new ArrayList<>();
    /**
     * Same role as cachedExitAds for the stored main entries; updateAppEntry searches it only when
     * no exit snapshot entry matched.
     */
    public ArrayList<AppItem> cachedMainAds = new ArrayList<>();
    /**
     * numbersFile, allAppsFile, appsDir and the two ads files are all fixed by the constructor
     * under the .appads folder of the app's files directory.
     */
    public String numbersFile;
    public String allAppsFile;
    public String appsDir;
    /** The promo server: the system property promo.server, by default the published one. */
    public String server = System.getProperty("promo.server", "https://cdn.example/exitpage/");
    /**
     * Starts equal to server; loadAds repoints it at the webp_exit folder, and every image URL is
     * this value followed by a file name.
     */
    public String baseUrl = server;
    /**
     * Key inside the exit_ads and main_ads objects of the numbers JSON whose value is the
     * comma-separated name list.
     */
    public String numbersKey = "app_numbers";
    /**
     * Null until loadAds sets it, so parsing server entries and building file names must come
     * after that step.
     */
    public String fileSuffix;
    public String mainAdsFile;
    public String exitAdsFile;
    /**
     * mainUpdated and exitUpdated mark that the matching list changed; mergeAds checks them to
     * decide whether to hand that list to a writer and notify the listener.
     */
    public boolean mainUpdated = false;
    public boolean exitUpdated = false;
    /**
     * Set only when a list is rebuilt or a stored name list differs from the server's; it gates
     * the ExitAndMainAdsWriter thread.
     */
    public boolean shouldWrite = false;
    /**
     * Must be a LaunchCallbackHolder, because notifyListener casts it to that type in both of its
     * branches.
     */
    public Marker listener;

    public AdsLoader(Context context, Marker listener) {
        this.context = context;
        this.listener = listener;
        // context must be non-null here, since every path is built from its files directory.
        this.numbersFile = this.context.getFilesDir().getPath() + "/.appads/appsnumbers.txt";
        this.mainAdsFile = this.context.getFilesDir().getPath() + "/.appads/mainAds.txt";
        this.exitAdsFile = this.context.getFilesDir().getPath() + "/.appads/exitAds.txt";
        this.allAppsFile = this.context.getFilesDir().getPath() + "/.appads/allapps.txt";
        this.appsDir = this.context.getFilesDir().getPath() + "/.appads/apps/";
    }

    /**
     * Signal 0 sets LaunchActivity.adsShown and signal 1 posts a DelayedStart; any other value
     * does nothing. A listener of another type throws ClassCastException, and in branch 0 a null
     * listener throws NullPointerException.
     */
    public final void notifyListener(Marker listener, int main) {
        if (main == 0) {
            Objects.requireNonNull((LaunchCallbackHolder) listener);
            LaunchActivity.adsShown = true;
        } else if (main == 1) {
            LaunchCallbackHolder holder = (LaunchCallbackHolder) listener;
            // Posted to the holder's activity UI thread because this method is called from the
            // loader thread.
            holder.activity.runOnUiThread(new DelayedStart(holder));
        }
    }

    // Falls back to the first entry when no app matches.
    public final int indexOfApp(ArrayList<AppItem> allApps, String pack) {
        // Matches on packageName, which for catalogue entries holds the image file name. Example:
        // for entries a.webp and b.webp, b.webp gives 1 and c.webp gives 0, so an unknown name
        // borrows the first entry's label, link and version. On an empty list the 0 makes the
        // caller's get throw IndexOutOfBoundsException.
        for (int i2 = 0; i2 < allApps.size(); i2++) {
            AppItem app = allApps.get(i2);
            if (app.packageName.equals(pack)) {
                return i2;
            }
        }
        return 0;
    }

    @Override
    public void run() {
        try {
            // Any exception that escapes loadAds, including one thrown inside the sync methods,
            // ends the thread here once its stack trace is printed.
            loadAds(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored numbers, catalogue and both ad lists, then with a network fetches the
     * server catalogue and numbers and passes both to mergeAds. Offline, or when the numbers fetch
     * returns nothing, no merge runs and the listener is never notified.
     */
    public final void loadAds(Context context) {
        StringBuilder builder2;
        BufferedReader reader1 = null;
        builder2 = new StringBuilder();
        // Lines are joined with no separator, and an IOException empties the buffer so a partly
        // read file is treated as absent.
        File file3 = new File(this.numbersFile);
        if (file3.exists()) {
            try {
                reader1 = new BufferedReader(new FileReader(file3));
                String line2;
                while ((line2 = reader1.readLine()) != null) {
                    builder2.append(line2);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (builder2.length() > 0) {
                    builder2.setLength(0);
                }
            } finally {
                if (reader1 != null) {
                    try {
                        reader1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String numbersJson = builder2.toString();
        StringBuilder builder1;
        BufferedReader reader;
        builder1 = new StringBuilder();
        reader = null;
        // Same reading rule for the stored catalogue: a missing or unreadable file gives an empty
        // string.
        File file2 = new File(this.allAppsFile);
        if (file2.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file2));
                String line1;
                while ((line1 = reader.readLine()) != null) {
                    builder1.append(line1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (builder1.length() > 0) {
                    builder1.setLength(0);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String allAppsJson = builder1.toString();
        // 1 selects the main ads file and 0 the exit ads file.
        String mainAdsJson = readCachedFile(1);
        String exitAdsJson = readCachedFile(0);
        ArrayList<AppItem> cachedExit = new ArrayList<>();
        ArrayList<AppItem> cachedMain = new ArrayList<>();
        ArrayList<AppItem> cachedApps = new ArrayList<>();
        // Icons are fetched as webp files from the webp folder
        this.fileSuffix = ".webp";
        // Must come before the server catalogue parse and before mergeAds, which append fileSuffix
        // and build URLs from baseUrl.
        this.baseUrl = server + "webp_exit/";
        LabelHolder cachedExitItem = null;
        LabelHolder cachedMainItem = null;
        // Stays 0 when no catalogue is stored or its version cannot be read, so any positive
        // server version replaces it.
        int cachedVersion = 0;
        // With no stored numbers both holders stay null, which sends mergeAds into its rebuild
        // path.
        if (numbersJson.length() > 0) {
            cachedExitItem = parseAppNumbers(numbersJson, 0);
            cachedMainItem = parseAppNumbers(numbersJson, 1);
        }
        if (allAppsJson.length() > 0) {
            cachedVersion = getVersionNumber(allAppsJson);
            cachedApps = (parseAllApps(allAppsJson, "fromPhone"));
        }
        if (mainAdsJson.length() > 0) {
            cachedMain = (parseAds(mainAdsJson, 1));
        }
        if (exitAdsJson.length() > 0) {
            cachedExit = (parseAds(exitAdsJson, 0));
        }
        // Only an active connected network lets the fetch and merge run.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                String allApps = fetchAllAppsCurve();
                String apps = fetchMainNumbers();
                if (allApps.length() > 0) {
                    // Example: stored version 3 and server version 4 replace the catalogue; a
                    // server version of 3 keeps the stored one.
                    int version = getVersionNumber(allApps);
                    if (version > cachedVersion) {
                        // The server list replaces the stored one even if it parsed to no entries,
                        // but only a non-empty list is written.
                        cachedApps.clear();
                        ArrayList<AppItem> allItems = (parseAllApps(allApps, "fromServer"));
                        if (allItems.size() > 0) {
                            // The write runs on its own thread, so the merge below does not wait
                            // for it.
                            new Thread(new AllAdsWriter(this, allItems, version)).start();
                        }
                        cachedApps = allItems;
                    }
                }
                if (apps.length() > 0) {
                    // Both holders are always non-null; a null text means that list was missing or
                    // unparseable in the server JSON.
                    LabelHolder post0 = readAppNumbers(apps, 0);
                    LabelHolder post1 = readAppNumbers(apps, 1);
                    mergeAds(cachedApps, cachedExitItem, cachedMainItem, post0, post1, cachedExit, cachedMain, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses between rebuilding both lists from the server names and syncing the stored lists in
     * place. Each list, once changed, goes to its writer and triggers a listener notification, and
     * the server number holders go to ExitAndMainAdsWriter when shouldWrite is set.
     */
    public final void mergeAds(ArrayList<AppItem> cachedApps, LabelHolder cachedExitItem, LabelHolder cachedMainItem, LabelHolder updatedExitItem, LabelHolder updatedMainItem, ArrayList<AppItem> cachedExit, ArrayList<AppItem> cachedMain, Context context) {
        // The rebuild path is considered when either stored holder is null or either stored list
        // is empty; the else path needs all four present.
        if (cachedExitItem == null || cachedMainItem == null || cachedMain.size() <= 0 || cachedExit.size() <= 0) {
            // Only rebuild from scratch when nothing usable is cached
            if (cachedExitItem != null || cachedMainItem != null) {
                if (cachedMain.size() != 0) {
                    return;
                }
                if (cachedExit.size() != 0) {
                    return;
                }
            }
            // Rebuilding marks both lists changed, so both writers run and the listener is
            // notified once per list.
            mainUpdated = true;
            exitUpdated = true;
            shouldWrite = true;
            ArrayList<String> updatedMainList = null;
            ArrayList<String> updatedExitList = null;
            int i2;
            String fileName;
            AppItem cookie;
            AppItem config;
            // A null text skips the main list entirely, leaving cachedMain as it was.
            if (updatedMainItem.text != null) {
                updatedMainList = new ArrayList<>(Arrays.asList(updatedMainItem.text.split(",")));
            }
            if (updatedMainList != null) {
                // Each name gains fileSuffix, so a becomes a.webp. Entries are appended after
                // whatever cachedMain already holds, and an exception on one name drops only that
                // entry.
                for (i2 = 0; i2 < updatedMainList.size(); ++i2) {
                    try {
                        fileName = updatedMainList.get(i2) + this.fileSuffix;
                        cookie = new AppItem();
                        config = cachedApps.get(indexOfApp(cachedApps, fileName));
                        // downloadFile returns null when the connection cannot be opened, and that
                        // null is stored as the image path.
                        cookie.imageUrl = downloadFile(this.baseUrl + fileName, fileName);
                        cookie.label = config.label;
                        cookie.packageName = fileName;
                        cookie.link = config.link;
                        cookie.order = config.order;
                        cachedMain.add(cookie);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mainUpdated) {
                // Always true on this path; starts the main writer and notifies the listener with
                // 1.
                cacheImages(cachedMain);
            }
            // As for the main list, a null exit text leaves cachedExit unchanged.
            if (updatedExitItem.text != null) {
                updatedExitList = new ArrayList<>(Arrays.asList(updatedExitItem.text.split(",")));
            }
            if (updatedExitList != null) {
                for (i2 = 0; i2 < updatedExitList.size(); ++i2) {
                    try {
                        fileName = updatedExitList.get(i2) + this.fileSuffix;
                        cookie = new AppItem();
                        config = cachedApps.get(indexOfApp(cachedApps, fileName));
                        cookie.imageUrl = downloadFile(this.baseUrl + fileName, fileName);
                        cookie.label = config.label;
                        cookie.packageName = fileName;
                        cookie.link = config.link;
                        cookie.order = config.order;
                        cachedExit.add(cookie);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (exitUpdated) {
                // Hands the exit list to the exit writer and notifies the listener with 0.
                downloadIcons(cachedExit);
            }
            if (shouldWrite) {
                // Receives the server's two number holders, not the built lists.
                new Thread(new ExitAndMainAdsWriter(this, updatedExitItem, updatedMainItem)).start();
            }
        } else {
            ArrayList<AppItem> reflex;
            // Snapshot the cached entries so their versions can be compared while syncing
            for (AppItem cookie : cachedMain) {
                cachedMainAds.add(cookie.copy(cookie));
            }
            for (AppItem item : cachedExit) {
                cachedExitAds.add(item.copy(item));
            }
            // A changed text picks the sync method by comparing name counts. Example: stored a,b
            // and server a,b,c give 3 against 2, so growAndSync reuses two entries and appends
            // one.
            if (!cachedMainItem.text.equals(updatedMainItem.text)) {
                shouldWrite = true;
                mainUpdated = true;
                ArrayList<String> updatedMainItems = new ArrayList<>(Arrays.asList(updatedMainItem.text.split(",")));
                ArrayList<String> cachedMainItems = new ArrayList<>(Arrays.asList(cachedMainItem.text.split(",")));
                if (updatedMainItems.size() != cachedMainItems.size()) {
                    if (updatedMainItems.size() > cachedMainItems.size()) {
                        reflex = growAndSync(cachedApps, updatedMainItems, cachedExit, cachedMain, context, 1);
                    } else {
                        reflex = trimAndSync(cachedApps, updatedMainItems, cachedExit, cachedMain, context, 1);
                    }
                } else {
                    reflex = syncSameSize(cachedApps, updatedMainItems, cachedExit, cachedMain, context, 1);
                }
            } else {
                // An unchanged text still syncs every position, so a higher catalogue version or a
                // changed label or link is picked up; mainUpdated then depends on updateAppEntry
                // alone.
                reflex = syncSameSize(cachedApps, new ArrayList<>(Arrays.asList(updatedMainItem.text.split(","))), cachedExit, cachedMain, context, 1);
            }
            if (mainUpdated) {
                // The listener is notified with 1 only when some main entry actually changed.
                cacheImages(reflex);
            }
            ArrayList<String> updatedExitItems;
            if (!cachedExitItem.text.equals(updatedExitItem.text)) {
                shouldWrite = true;
                exitUpdated = true;
                updatedExitItems = new ArrayList<>(Arrays.asList(updatedExitItem.text.split(",")));
                ArrayList<String> cachedExitItems = new ArrayList<>(Arrays.asList(cachedExitItem.text.split(",")));
                if (updatedExitItems.size() != cachedExitItems.size()) {
                    if (updatedExitItems.size() > cachedExitItems.size()) {
                        // reflex is passed in the main-list slot, but with exit 0 the sync methods
                        // read and return only cachedExit.
                        reflex = growAndSync(cachedApps, updatedExitItems, cachedExit, reflex, context, 0);
                    } else {
                        reflex = trimAndSync(cachedApps, updatedExitItems, cachedExit, reflex, context, 0);
                    }
                } else {
                    reflex = syncSameSize(cachedApps, updatedExitItems, cachedExit, reflex, context, 0);
                }
            } else {
                updatedExitItems = new ArrayList<>(Arrays.asList(updatedExitItem.text.split(",")));
                reflex = syncSameSize(cachedApps, updatedExitItems, cachedExit, reflex, context, 0);
            }
            if (exitUpdated) {
                downloadIcons(reflex);
            }
            // Here shouldWrite comes only from a changed text; changes found by updateAppEntry set
            // just the list flags.
            if (shouldWrite) {
                new Thread(new ExitAndMainAdsWriter(this, updatedExitItem, updatedMainItem)).start();
            }
            // Cleared after both syncs, so the snapshots serve the main and the exit passes alike.
            cachedExitAds.clear();
            cachedMainAds.clear();
        }
    }

    /**
     * Syncs position i of cachedExit (exit 0) or cachedMain (any other value) with name i. The
     * list must hold at least as many entries as there are names, or get throws
     * IndexOutOfBoundsException out to loadAds; entries past the last name stay untouched.
     */
    public final ArrayList<AppItem> syncSameSize(ArrayList<AppItem> allApps, ArrayList<String> updatedItems, ArrayList<AppItem> cachedExit, ArrayList<AppItem> cachedMain, Context context, int exit) {
        ArrayList<AppItem> reflex = null;
        for (int i2 = 0; i2 < updatedItems.size(); ++i2) {
            AppItem cookie = exit == 0 ? cachedExit.get(i2) : cachedMain.get(i2);
            String fileName = updatedItems.get(i2) + this.fileSuffix;
            updateAppEntry(cookie, allApps.get(this.indexOfApp(allApps, fileName)), fileName, context, exit);
        }
        if (exit == 0) {
            reflex = cachedExit;
        } else {
            reflex = cachedMain;
        }
        return reflex;
    }

    /**
     * Example: two stored entries and three names reuse positions 0 and 1 and append a new AppItem
     * at position 2, which updateAppEntry then fills. Stored entries beyond the last name are left
     * in place.
     */
    public final ArrayList<AppItem> growAndSync(ArrayList<AppItem> allApps, ArrayList<String> updatedItems, ArrayList<AppItem> cachedExit, ArrayList<AppItem> cachedMain, Context context, int exit) {
        AppItem cookie = null;
        for (int i2 = 0; i2 < updatedItems.size(); ++i2) {
            if (exit == 0) {
                if (i2 >= cachedExit.size()) {
                    cookie = new AppItem();
                    cachedExit.add(cookie);
                } else {
                    cookie = cachedExit.get(i2);
                }
            } else if (i2 >= cachedMain.size()) {
                cookie = new AppItem();
                cachedMain.add(cookie);
            } else {
                cookie = cachedMain.get(i2);
            }
            String fileName = updatedItems.get(i2) + this.fileSuffix;
            updateAppEntry(cookie, allApps.get(indexOfApp(allApps, fileName)), fileName, context, exit);
        }
        if (exit == 0) {
            return cachedExit;
        }
        return cachedMain;
    }

    /**
     * Walks the stored list rather than the names: positions with a name are synced, the rest
     * removed. Example: five entries and three names sync 0 to 2, then remove index 3 twice,
     * because i2-- and i2++ cancel and the shifted element is checked next. Names beyond the
     * list's length are ignored.
     */
    public final ArrayList<AppItem> trimAndSync(ArrayList<AppItem> allApps, ArrayList<String> updatedItems, ArrayList<AppItem> cachedExit, ArrayList<AppItem> cachedMain, Context context, int exit) {
        int i2 = 0;
        if (exit == 0) {
            while (i2 < cachedExit.size()) {
                if (i2 < updatedItems.size()) {
                    AppItem item = cachedExit.get(i2);
                    String fileName = updatedItems.get(i2) + this.fileSuffix;
                    updateAppEntry(item, allApps.get(indexOfApp(allApps, fileName)), fileName, context, exit);
                } else {
                    cachedExit.remove(i2);
                    i2--;
                }
                i2++;
            }
        } else {
            while (i2 < cachedMain.size()) {
                if (i2 < updatedItems.size()) {
                    AppItem item = cachedMain.get(i2);
                    String fileName = updatedItems.get(i2) + this.fileSuffix;
                    updateAppEntry(item, allApps.get(indexOfApp(allApps, fileName)), fileName, context, exit);
                } else {
                    cachedMain.remove(i2);
                    i2--;
                }
                i2++;
            }
        }
        if (exit == 0) {
            return cachedExit;
        }

        return cachedMain;
    }

    /**
     * Brings one stored entry in line with its catalogue entry. It fetches the image again when
     * none is on disk, or when the catalogue version is above the version found in the snapshots.
     * Otherwise it copies changed fields, pointing at the existing file. what 0 sets exitUpdated,
     * 1 sets mainUpdated, other values neither.
     */
    public final void updateAppEntry(AppItem cachedApp, AppItem updatedApp, String apkName, Context context, int what) {
        // appsDir already ends in a slash; java.io.File collapses the doubled separator.
        String fullPath = this.appsDir + "/" + apkName;
        File file = new File(fullPath);
        if (file.exists()) {
            ArrayList<AppItem> exitList = cachedExitAds;
            ArrayList<AppItem> mainList = cachedMainAds;
            int currentVersion = 0;
            boolean found = false;
            // A name found in neither snapshot leaves currentVersion at 0.
            for (int i2 = 0; i2 < exitList.size(); ++i2) {
                AppItem entry = exitList.get(i2);
                if (apkName.equals(entry.packageName)) {
                    currentVersion = entry.order;
                    found = true;
                    break;
                }
            }
            // The cached main entries are only consulted when no exit entry matched
            if (!found) {
                for (int i2 = 0; i2 < mainList.size(); ++i2) {
                    AppItem entry = mainList.get(i2);
                    if (apkName.equals(entry.packageName)) {
                        currentVersion = entry.order;
                        break;
                    }
                }
            }
            // Example: stored version 2 and catalogue version 3 trigger a new download; 3 against
            // 3, or a name absent from the snapshots, falls to the field comparison and never
            // downloads.
            if (currentVersion != 0 && updatedApp.order > currentVersion) {
                // A newer icon version is available, download it again
                try {
                    cachedApp.imageUrl = downloadFile(this.baseUrl + apkName, apkName);
                    cachedApp.label = updatedApp.label;
                    cachedApp.packageName = apkName;
                    cachedApp.link = updatedApp.link;
                    cachedApp.order = updatedApp.order;
                    if (what == 0) {
                        exitUpdated = true;
                    } else if (what == 1) {
                        mainUpdated = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When link, label and packageName all match, the entry is left alone and no flag
                // is set; a fresh entry's null fields make equals false, so it gets filled.
                if (updatedApp.link.equals(cachedApp.link) && updatedApp.label.equals(cachedApp.label) && updatedApp.packageName.equals(cachedApp.packageName)) {
                    return;
                }
                cachedApp.label = updatedApp.label;
                // Points at the image already in appsDir instead of fetching it again.
                cachedApp.imageUrl = this.appsDir + apkName;
                cachedApp.packageName = apkName;
                cachedApp.link = updatedApp.link;
                cachedApp.order = updatedApp.order;
                if (what == 0) {
                    exitUpdated = true;
                } else if (what == 1) {
                    mainUpdated = true;
                }
            }
        } else {
            // No image on disk: fetch it and copy the catalogue fields. If the connection fails,
            // imageUrl becomes null while the fields are still copied and the flag set.
            try {
                System.out.println(context);
                cachedApp.imageUrl = downloadFile(this.baseUrl + apkName, apkName);
                cachedApp.label = updatedApp.label;
                cachedApp.packageName = apkName;
                cachedApp.link = updatedApp.link;
                cachedApp.order = updatedApp.order;
                if (what == 0) {
                    exitUpdated = true;
                } else if (what == 1) {
                    mainUpdated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches main_exit_numbers.txt from the server, whose exit_ads and main_ads objects
     * readAppNumbers later reads.
     */
    public final String fetchMainNumbers() {
        StringBuilder builder = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(server + "main_exit_numbers.txt");
            connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Lines are joined without separators, which JSON parsing tolerates. On a failure an
            // empty string is returned.
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (builder.length() > 0) {
                builder.setLength(0);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Fetches the catalogue file allapps_curve.txt with the same line joining; an IOException
     * yields an empty string, which loadAds treats as no update.
     */
    public final String fetchAllAppsCurve() {
        StringBuilder builder = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(server + "allapps_curve.txt");
            connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (builder.length() > 0) {
                builder.setLength(0);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * 0 reads exitAdsFile and 1 reads mainAdsFile; any other value, a missing file or a read error
     * gives an empty string.
     */
    public final String readCachedFile(int what) {
        BufferedReader bufferedReader = null;
        StringBuilder builder = new StringBuilder();
        File file = null;
        if (what == 0) {
            file = new File(this.exitAdsFile);
        } else if (what == 1) {
            file = new File(this.mainAdsFile);
        }
        if (file != null && file.exists()) {
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (builder.length() > 0) {
                    builder.setLength(0);
                }
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Expects an object whose exit_ads (what 0) or main_ads (any other value) member is an object
     * holding numbersKey. Bad JSON or a missing member leaves text null; the returned holder
     * itself is never null.
     */
    public final LabelHolder readAppNumbers(String json, int what) {
        if (what == 0) {
            LabelHolder holder = new LabelHolder();
            try {
                JSONObject object = new JSONObject(json);
                if (!object.equals(JSONObject.NULL)) {
                    object = object.getJSONObject("exit_ads");
                    if (object != JSONObject.NULL) {
                        holder.text = object.getString(this.numbersKey);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return holder;
        } else {
            LabelHolder holder = new LabelHolder();
            try {
                JSONObject object = new JSONObject(json);
                if (!object.equals(JSONObject.NULL)) {
                    object = object.getJSONObject("main_ads");
                    if (object != JSONObject.NULL) {
                        holder.text = object.getString(this.numbersKey);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return holder;
        }
    }

    /**
     * Reads the stored numbers text with the same layout and results as readAppNumbers; loadAds
     * calls it only for non-empty text.
     */
    public final LabelHolder parseAppNumbers(String json, int what) {
        LabelHolder holder = new LabelHolder();
        JSONObject mainObj;
        try {
            if (what == 0) {
                mainObj = new JSONObject(json);
                if (mainObj.equals(JSONObject.NULL)) {
                    return holder;
                }
                mainObj = mainObj.getJSONObject("exit_ads");
                if (mainObj == JSONObject.NULL) {
                    return holder;
                }
                String numbers = mainObj.getString(this.numbersKey);
                holder.text = numbers;
            } else{
                mainObj = new JSONObject(json);
                if (mainObj.equals(JSONObject.NULL)) {
                    return holder;
                }
                mainObj = mainObj.getJSONObject("main_ads");
                if (mainObj == JSONObject.NULL) {
                    return holder;
                }
                String numbers = mainObj.getString(this.numbersKey);
                holder.text = numbers;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * Expects an all_ads array whose entries give app_name, app_icon_link, app_play_store_link and
     * version_number. Bad JSON or a missing array gives an empty list.
     */
    public final ArrayList<AppItem> parseAllApps(String json, String from) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            if (object.equals(JSONObject.NULL)) {
                return apps;
            }
            JSONArray array = object.getJSONArray("all_ads");
            if (array.length() <= 0) {
                return apps;
            }
            // A JSONException on any entry stops the loop, and the entries parsed before it are
            // still returned.
            for (int i2 = 0; i2 < array.length(); ++i2) {
                object = array.getJSONObject(i2);
                if (object != JSONObject.NULL) {
                    AppItem app = new AppItem();
                    app.label = object.getString("app_name");
                    String iconLink;
                    // Only server entries get fileSuffix appended, so their packageName matches
                    // the file names mergeAds builds; stored entries keep app_icon_link as
                    // written.
                    if(from.equalsIgnoreCase("fromServer")){
                        iconLink = object.getString("app_icon_link") + this.fileSuffix;
                    } else {
                        iconLink = object.getString("app_icon_link");
                    }
                    app.packageName = iconLink;
                    app.link = object.getString("app_play_store_link");
                    // version_number becomes order, which updateAppEntry compares with the
                    // snapshot version to decide on a new download.
                    app.order = object.getInt("version_number");
                    apps.add(app);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * Example: a version object with number 4 gives 4; any failure, including a missing key, gives
     * 0.
     */
    public final int getVersionNumber(String json) {
        int number = 0;
        try {
            JSONObject object = new JSONObject(json);
            if (!object.equals(JSONObject.NULL)) {
                JSONObject version = object.getJSONObject("version");
                object = version;
                number = object.getInt("number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Here exit_ads and main_ads are arrays of entries, unlike the numbers JSON; what 0 reads
     * exit_ads and any other value main_ads, with a partial list returned on a JSONException.
     */
    public final ArrayList<AppItem> parseAds(String json, int what) {
        ArrayList<AppItem> apps = new ArrayList<>();
        try {
            JSONArray array;
            int i2;
            JSONObject object;
            AppItem app;
            if (what == 0) {
                object = new JSONObject(json);
                if (object.equals(JSONObject.NULL)) {
                    return apps;
                }
                array = object.getJSONArray("exit_ads");
                if (array.length() <= 0) {
                    return apps;
                }
                for (i2 = 0; i2 < array.length(); ++i2) {
                    object = array.getJSONObject(i2);
                    if (object != JSONObject.NULL) {
                        app = new AppItem();
                        app.label = object.getString("app_name");
                        app.packageName = object.getString("app_icon_link");
                        try {
                            // local_path_for_app_icon is optional: a missing key is caught here,
                            // so the entry is still added with imageUrl unset.
                            app.imageUrl = object.getString("local_path_for_app_icon");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        app.link = object.getString("app_play_store_link");
                        app.order = object.getInt("version_number");
                        apps.add(app);
                    }
                }
            } else{
                object = new JSONObject(json);
                if (object.equals(JSONObject.NULL)) {
                    return apps;
                }
                array = object.getJSONArray("main_ads");
                if (array.length() <= 0) {
                    return apps;
                }
                for (i2 = 0; i2 < array.length(); ++i2) {
                    object = array.getJSONObject(i2);
                    if (object != JSONObject.NULL) {
                        app = new AppItem();
                        app.label = object.getString("app_name");
                        app.packageName = object.getString("app_icon_link");
                        try {
                            app.imageUrl = object.getString("local_path_for_app_icon");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        app.link = object.getString("app_play_store_link");
                        app.order = object.getInt("version_number");
                        apps.add(app);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * Starts an ExitAdsWriter thread for a non-empty list; the finally block notifies the listener
     * with 0 even for a null or empty list.
     */
    public final void downloadIcons(ArrayList<AppItem> apps) {
        try {
            if (apps != null && apps.size() > 0) {
                new Thread(new ExitAdsWriter(this, apps)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notifyListener(this.listener, 0);
        }
    }

    /**
     * Returns an empty string for a null URL and null when the connection cannot be opened or the
     * copy fails. Otherwise it returns the absolute path of the file written under appsDir with
     * the given name.
     */
    public final String downloadFile(String apkURL, String apkName) {
        if (apkURL == null) {
            return "";
        }
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        String absolutePath = null;
        try {
            URL url = new URL(apkURL);
            is = ((HttpURLConnection) url.openConnection()).getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a stream the cached icon is kept as it is.
        if (is == null) {
            return null;
        }
        try {
            try {
                File ff = new File(this.appsDir + apkName);
                if (ff.getParentFile() != null) {
                    // mkdirs creates the apps folder on first use; its result is only printed,
                    // since false also means the folder already exists.
                    boolean created = ff.getParentFile().mkdirs();
                    System.out.println(created);
                }
                if (ff.exists()) {
                    // An older image of the same name is deleted before the new bytes are written.
                    boolean deleted = ff.delete();
                    System.out.println(deleted);
                }
                fileOutputStream = new FileOutputStream(ff);
                byte[] buffer = new byte[4096];
                int len1;
                while ((len1 = is.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len1);
                }
                // Set only after the whole stream is copied, so a failure midway returns null.
                absolutePath = ff.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return absolutePath;
    }

    /**
     * Starts a MainAdsWriter thread for a non-empty list and always notifies the listener with 1,
     * which posts DelayedStart on the UI thread.
     */
    public final void cacheImages(ArrayList<AppItem> apps) {
        try {
            if (apps != null && apps.size() > 0) {
                new Thread(new MainAdsWriter(this, apps)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notifyListener(this.listener, 1);
        }
    }
}
