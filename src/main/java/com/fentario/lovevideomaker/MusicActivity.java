/*
 * Lets the user pick a soundtrack from two tabs: five bundled ringtones copied out of the assets,
 * and music files found through MediaStore. MusicActivity builds a two-page ViewPager whose
 * SongsPagerAdapter stores each fragment it creates in existedFragment and storageFragment, and
 * the back handler, tab and page listeners and search box then work on those fragments directly.
 * The bundled tab previews a ringtone by copying it to temp1.mp4 and looping it. It selects one by
 * copying it to temp.mp4, putting a RingtoneInfo in the application's callback field and
 * finishing. The storage tab lists queried songs in a RingtoneListAdapter that the search box
 * filters as the text changes, and a banner ad is loaded only when the network is connected.
 */
package com.fentario.lovevideomaker;

import android.telephony.TelephonyManager;
import androidx.fragment.app.Fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.ui.MediaUtils;
import app.ui.MusicItemClickListener;
import app.ui.PhoneStateReceiver;
import app.ui.Ringtone;
import app.ui.RingtoneLoader;
import app.ringtone.adapter.RingtoneListAdapter;
import ads.media.RingtoneInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fields are public because the nested fragments reach back into the activity:
 * StorageSongsFragment reads contentResolver and inputMethodManager in its onCreateView, and
 * ExistedSongsFragment writes its result into app.callback.
 */
public class MusicActivity extends AppCompatActivity {

    public RelativeLayout searchButtonLayout;
    public CardView topLayout;
    public ImageView searchIcon;
    public LinearLayout searchLayout;
    public EditText searchEditText;
    public TextView toolbarText;
    public ContentResolver contentResolver;
    /**
     * Assigned by SongsPagerAdapter.getItem whenever the adapter creates a page, and by the
     * instantiateItem calls in onCreate; the handlers below dereference these two fields and
     * expect them to be set.
     */
    public StorageSongsFragment storageFragment;
    public ExistedSongsFragment existedFragment;
    public AdView adView;

    public InputMethodManager inputMethodManager;
    public ViewPager viewPager;
    public FrameLayout frameLayout;
    public MyApplication app;

    @Override
    public void onBackPressed() {
        // Back first silences both tabs: it pauses a playing bundled preview, then clears the
        // storage filter and stops the storage playback. existedFragment is dereferenced without a
        // check, so this handler relies on onCreate having assigned it.
        if (existedFragment.player != null && existedFragment.player.isPlaying()) {
            existedFragment.player.pause();
        }
        if (storageFragment != null) {
            // An empty string removes any search filter, so the storage list shows all songs
            // again.
            storageFragment.adapter.filter("");
            storageFragment.adapter.stopPlayback();
        }

        // With the search bar open, back collapses and resets it and then finishes the activity
        // itself; otherwise the keyboard is hidden and the default back handling runs.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchButtonLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
            searchEditText.setText("");
            // Clearing focusability undoes what the search icon's click handler set, so the hidden
            // field cannot take input.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            finish();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(topLayout.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_layout);

        this.frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The banner is only built when a network is connected; offline the container is set to
        // GONE so it takes no layout space, and adView stays null, which onDestroy checks.
        if (MediaUtils.isNetworkConnected(getApplicationContext())){
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // The adaptive banner width is given in dp, so pixels are divided by density: for example
        // 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
        this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), (int) (widthPixels / density)));
        this.adView.loadAd(adRequest);
        }else {
            frameLayout.setVisibility(View.GONE);
        }
        // The shared application object; selectRingtone stores the chosen ringtone in its callback
        // field, which outlives this activity.
        app = MyApplication.instance;
        this.getAssets();
        topLayout = (CardView) findViewById(R.id.top_layout);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchButtonLayout = (RelativeLayout) findViewById(R.id.search_button_layout);
        searchEditText = (EditText) findViewById(R.id.editText_search);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
        toolbarText = (TextView) findViewById(R.id.toolbarText1);
        toolbarText.setTypeface(typeface);

        TabLayout tabLayout = findViewById(R.id.tablayout);

        viewPager = findViewById(R.id.pager);

        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.black));

        SongsPagerAdapter adapter = new SongsPagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Search only filters the storage list, so the icon is hidden on tab 0 (bundled
                // ringtones) and shown on tab 1.
                if (tab.getPosition() == 0) {
                    searchIcon.setVisibility(View.INVISIBLE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // instantiateItem returns the fragment the adapter already holds for a position or makes
        // one through getItem, which also assigns the field; the casts depend on getItem returning
        // ExistedSongsFragment for 0 and StorageSongsFragment for 1.
        existedFragment = (ExistedSongsFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);

        storageFragment = (StorageSongsFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);

        // The storage fragment's MediaStore query reads this field from the activity, so it must
        // be set before that fragment's onCreateView runs.
        contentResolver = getContentResolver();
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search swaps the button bar for the search field, makes the field
                // focusable again after back or a page change cleared that, requests focus and
                // forces the keyboard up.
                searchButtonLayout.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, 0);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }


            @Override
            public void onPageScrolled(int position, float positionOffset,
                           int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // stop playback, reset the play buttons and clear the search when the page changes
                ExistedSongsFragment existed = existedFragment;
                // Setting playState to 0 means the next tap on any play button is taken as a
                // start, not a pause. bindPlayButtons reloads the ringtone list and reattaches
                // every listener before all five icons are reset to play. Any exception in this
                // block, such as a null button before the bundled page's views exist, is caught
                // and finishes the activity.
                try {
                    existed.playState = 0;
                    if (existed.player != null && existed.player.isPlaying()) {
                        existed.player.pause();
                    }
                    existed.bindPlayButtons();
                    existed.playButton1.setImageResource(R.drawable.play);
                    existed.playButton2.setImageResource(R.drawable.play);
                    existed.playButton3.setImageResource(R.drawable.play);
                    existed.playButton4.setImageResource(R.drawable.play);
                    existed.playButton5.setImageResource(R.drawable.play);
                } catch (Exception e) {
                    ((MusicActivity) existed.getActivity()).finish();
                }
                // Leaving a page also clears the storage search, stops its playback, collapses the
                // search bar and hides the keyboard, so each page is entered in a clean state.
                storageFragment.adapter.filter("");
                storageFragment.adapter.stopPlayback();
                searchLayout.setVisibility(View.INVISIBLE);
                searchButtonLayout.setVisibility(View.VISIBLE);
                // The second empty filter call stores the full list in filteredSongs, so that
                // field matches what the adapter now shows.
                storageFragment.filteredSongs = storageFragment.adapter.filter("");
                inputMethodManager.hideSoftInputFromWindow(searchButtonLayout.getWindowToken(), 0);
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The query is read from the field rather than from s and lowercased with the
                // default locale, so typing "Love" filters with "love"; the adapter's returned
                // list is kept in filteredSongs for other users of the fragment.
                String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
                storageFragment.filteredSongs = storageFragment.adapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the offline path in onCreate, where no banner is created.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Always exactly two pages; getItem stores each new fragment in the outer activity fields, so
     * the activity's handlers work on the instance the pager created.
     */
    public class SongsPagerAdapter extends FragmentPagerAdapter {

        public SongsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the storage title; getCount limits positions to 0 and
            // 1.
            return position == 0 ? "Existed Songs" : "Storage Songs";
        }

        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                existedFragment = new ExistedSongsFragment();
                return existedFragment;
            }
            // Every index other than 0 yields a new StorageSongsFragment.
            storageFragment = new StorageSongsFragment();
            return storageFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Lists the device's music in onCreateView and hands the list and a player to a
     * RingtoneListAdapter; the item click listener and the phone-state receiver are both given
     * this fragment, so its public fields form their shared state.
     */
    public static class StorageSongsFragment extends Fragment {
        public ListView listView;
        public RingtoneListAdapter adapter;
        public ArrayList<RingtoneInfo> songs;
        public int position;
        public MediaPlayer player = new MediaPlayer();
        public List<RingtoneInfo> filteredSongs;
        public TextView emptyView;
        public View rootView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.default_list_layout, container, false);
            listView = (ListView) rootView.findViewById(R.id.listView);
            emptyView = (TextView) rootView.findViewById(R.id.empty_list_item);
            // songs is null only before the first onCreateView fills it, so the empty view is
            // attached to the list on the first creation.
            if (songs == null) {
                listView.setEmptyView(rootView.findViewById(R.id.empty_list_item));
            }
            ArrayList<RingtoneInfo> songList = new ArrayList<>();

            // Asks MediaStore for five columns of rows whose is_music value is non-zero, sorted by
            // title ascending; when the cursor is null the list stays empty and the empty view is
            // shown.
            Cursor musicCursor = ((MusicActivity) this.getActivity()).contentResolver
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION}, "is_music != 0", null,
                            MediaStore.Audio.Media.TITLE + " ASC");
            if (musicCursor != null) {
                int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int displayNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int duraitonColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                while (musicCursor.moveToNext()) {
                    String data = musicCursor.getString(dataColumn);
                    boolean isAudio = false;
                    // isAudio becomes true only when the path is non-empty and ends with ".mp3" or
                    // ".mp4": "/music/a.mp3" passes, while "/music/a.m4a" and an empty path do
                    // not. endsWith is case-sensitive, so a path ending ".MP3" is skipped.
                    if (!(TextUtils.isEmpty(data) || !data.endsWith(".mp3") && !data.endsWith(".mp4"))) {
                        isAudio = true;
                    }
                    if (isAudio) {
                        RingtoneInfo fileInfo = new RingtoneInfo();
                        musicCursor.getLong(idColumn);
                        fileInfo.title = musicCursor.getString(titleColumn);
                        fileInfo.path = data;
                        fileInfo.duration = musicCursor.getLong(duraitonColumn);
                        fileInfo.displayName = musicCursor.getString(displayNameColumn);
                        // A row with a zero duration is dropped even when its extension matches.
                        if (fileInfo.duration != 0L) {
                            songList.add(fileInfo);
                        }
                    }
                }
                musicCursor.close();
            }
            this.songs = songList;
            // Shown when no row passed both the extension and duration checks.
            if (songList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // The adapter gets the song list and the player instance held at this point; the
            // activity later calls its filter and stopPlayback methods directly.
            adapter = new RingtoneListAdapter(this.songs, player, this.getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MusicItemClickListener(this));
            getActivity().registerReceiver(new PhoneStateReceiver(this), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            player = new MediaPlayer();

            ((MusicActivity) getActivity()).inputMethodManager.hideSoftInputFromWindow(
                    listView.getRootView().getWindowToken(), 0);
            return rootView;
        }

        @Override
        public void onPause() {
            super.onPause();
        }
    }

    /**
     * Shows five fixed rows of bundled ringtones. Play button k previews entry k-1 of ringtones,
     * and tapping row k selects entry k-1 and finishes the activity.
     */
    public static class ExistedSongsFragment extends Fragment {
        public MediaPlayer player = new MediaPlayer();
        /**
         * 0 means no preview; 1 to 5 names the button whose preview was last started. Each play
         * handler compares it with its own number to choose between starting and pausing.
         */
        public int playState = 0;
        public LinearLayout ringtoneLayout1;
        public LinearLayout ringtoneLayout2;
        public LinearLayout ringtoneLayout3;
        public LinearLayout ringtoneLayout4;
        public LinearLayout ringtoneLayout5;
        public ImageView playButton1;
        public ImageView playButton2;
        public ImageView playButton3;
        public ImageView playButton4;
        public ImageView playButton5;
        public View view;
        /**
         * Reloaded on every bindPlayButtons call; the handlers index 0 to 4, so each row needs its
         * entry in this list.
         */
        public List<Ringtone> ringtones;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.existed_music_layout, container, false);
            ringtoneLayout1 = (LinearLayout) view.findViewById(R.id.ringtone_layout);
            ringtoneLayout2 = (LinearLayout) view.findViewById(R.id.ringtone_layout2);
            ringtoneLayout3 = (LinearLayout) view.findViewById(R.id.ringtone_layout3);
            ringtoneLayout4 = (LinearLayout) view.findViewById(R.id.ringtone_layout4);
            ringtoneLayout5 = (LinearLayout) view.findViewById(R.id.ringtone_layout5);
            playButton1 = (ImageView) view.findViewById(R.id.play_button);
            playButton2 = (ImageView) view.findViewById(R.id.play_button2);
            playButton3 = (ImageView) view.findViewById(R.id.play_button3);
            playButton4 = (ImageView) view.findViewById(R.id.play_button4);
            playButton5 = (ImageView) view.findViewById(R.id.play_button5);
            // bindPlayButtons attaches listeners to the ten views, so they must be found before it
            // is called.
            bindPlayButtons();
            return view;
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            if (player != null) {
                player.release();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // reset puts the player back in its idle state, which ends any preview while the
            // fragment is paused.
            if (player != null) {
                player.reset();
            }
        }

        /**
         * Accepts a raw resource id (Integer), a path String or a File. Any other type sets no
         * data source, so prepare throws and 0 is returned. The result is getDuration in
         * milliseconds, and the finally block releases the temporary player on success and on
         * failure.
         */
        public long getMediaDuration(Context context, Object object) {
            MediaPlayer mp = new MediaPlayer();
            int duration = 0;
            try {
                Class datatype = object.getClass();
                if (datatype == Integer.class) {
                    // A raw resource is read through a descriptor plus start offset and length
                    // because it lies inside the APK file; the descriptor can be closed once
                    // setDataSource has taken it.
                    AssetFileDescriptor afd = context.getResources().openRawResourceFd((Integer) object);
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                } else if (datatype == String.class) {
                    mp.setDataSource((String) object);
                } else if (datatype == File.class) {
                    mp.setDataSource(((File) object).getAbsolutePath());
                }

                mp.prepare();
                duration = mp.getDuration();
            } catch (Exception e) {
                return duration;
            } finally {
                mp.release();
            }
            return duration;
        }

        /**
         * Copies ringtones.get(i) from the assets folder "ringtones/" to temp1.mp4 in
         * MediaUtils.tempAudioDir, deleting any earlier copy first, then checks the copy by
         * preparing and releasing a throwaway player. It returns true only if the copy and the
         * prepare both succeed, and false on any exception inside the try. Previews use temp1.mp4
         * while selectRingtone writes temp.mp4, so a preview never replaces a selected file.
         */
        public boolean extractRingtone(int i) {
            File dir = MediaUtils.tempAudioDir;
            dir.mkdirs();
            File out = new File(dir, "temp1.mp4");
            if (out.exists()) {
                MediaUtils.deleteRecursive(out);
            }
            String nameAssets = "ringtones/" + ringtones.get(i).path;
            try {
                InputStream in = getActivity().getAssets().open(nameAssets);
                FileOutputStream outStream = new FileOutputStream(out);
                byte[] buffer = new byte[1024];
                while (true) {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; a
                    // 2500-byte asset takes reads of 1024, 1024 and 452 bytes before the -1.
                    int bufferStream = in.read(buffer);
                    if (bufferStream > 0) {
                        outStream.write(buffer, 0, bufferStream);
                    } else {
                        in.close();
                        outStream.close();
                        MediaPlayer extractMediaPlayer = new MediaPlayer();
                        extractMediaPlayer.setDataSource(out.getAbsolutePath());
                        extractMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        extractMediaPlayer.prepare();
                        extractMediaPlayer.release();
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Copies bundled ringtone i from the assets folder "ringtones/" to temp.mp4 and stores a
         * RingtoneInfo titled "temp" in app.callback. It returns false on any exception, and
         * in that case app.callback is left unchanged.
         */
        public boolean selectRingtone(int i) {
            File dir = MediaUtils.tempAudioDir;
            dir.mkdirs();
            File out = new File(dir, "temp.mp4");
            if (out.exists()) {
                MediaUtils.deleteRecursive(out);
            }
            String nameAssets = "ringtones/" + ringtones.get(i).path;
            try {
                InputStream in = getActivity().getAssets().open(nameAssets);
                FileOutputStream outStream = new FileOutputStream(out);
                byte[] buffer = new byte[1024];
                while (true) {
                    int bufferStream = in.read(buffer);
                    if (bufferStream > 0) {
                        outStream.write(buffer, 0, bufferStream);
                    } else {
                        in.close();
                        outStream.close();
                        MediaPlayer extractMediaPlayer = new MediaPlayer();
                        extractMediaPlayer.setDataSource(out.getAbsolutePath());
                        extractMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        extractMediaPlayer.prepare();
                        RingtoneInfo fileInfo = new RingtoneInfo();
                        fileInfo.path = out.getAbsolutePath();
                        // The duration comes first from a separate getMediaDuration pass over the
                        // file. If that gives 0, the player already prepared here is asked, and if
                        // both give 0 the field keeps RingtoneInfo's default.
                        long duraiton = getMediaDuration(getActivity(), out);
                        if (duraiton != 0) {
                            fileInfo.duration = duraiton;
                        } else if (extractMediaPlayer.getDuration() != 0) {
                            fileInfo.duration = extractMediaPlayer.getDuration();
                        }
                        fileInfo.title = "temp";
                        ((MusicActivity) getActivity()).app.callback = fileInfo;
                        extractMediaPlayer.release();
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Reloads ringtones, then attaches five play handlers and five row handlers that share
         * player and playState. Tapping a different play button releases the current player, sets
         * every icon to play and the tapped one to pause, extracts that ringtone to temp1.mp4 and
         * plays it looping. Tapping the same button again pauses it and resets its icon.
         */
        public void bindPlayButtons() {
            ringtones = RingtoneLoader.loadRingtones(getActivity());
            playButton1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (playState != 1) {
                        if (player != null) {
                            player.release();
                        }
                        // Nulling the reference after release keeps the later null checks from
                        // touching a released player, including when extraction fails and no new
                        // player is made.
                        player = null;
                        playButton2.setImageResource(R.drawable.play);
                        playButton3.setImageResource(R.drawable.play);
                        playButton4.setImageResource(R.drawable.play);
                        playButton5.setImageResource(R.drawable.play);
                        playButton1.setImageResource(R.drawable.pause);
                        // A new player is only created when extraction succeeds; on failure player
                        // stays null, yet playState is still set and the icon still shows pause.
                        if (extractRingtone(0)) {
                            File out = new File(MediaUtils.tempAudioDir, "temp1.mp4");
                            Uri notification = Uri.parse(out.toString());
                            // MediaPlayer.create returns a player that is already prepared, so the
                            // prepare call below throws IllegalStateException. The empty catch
                            // absorbs it and control reaches start(); only a normal return from
                            // prepare would leave the handler before start and before playState is
                            // set.
                            player = MediaPlayer.create(getActivity(), notification);
                            player.setLooping(true);
                            try {
                                player.prepare();
                                return;
                            } catch (IllegalStateException e1) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.start();
                        }
                        playState = 1;
                    } else {
                        // The second tap pauses. Because playState is then 0, a third tap goes
                        // through the start branch and rebuilds the player from a fresh extraction
                        // instead of resuming.
                        playState = 0;
                        if (player != null) {
                            player.pause();
                        }
                        playButton1.setImageResource(R.drawable.play);
                    }
                }
            });
            playButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as button 1, with playState 2 and ringtones entry 1.
                    if (playState != 2) {
                        if (player != null) {
                            player.release();
                        }
                        player = null;
                        playButton1.setImageResource(R.drawable.play);
                        playButton3.setImageResource(R.drawable.play);
                        playButton4.setImageResource(R.drawable.play);
                        playButton5.setImageResource(R.drawable.play);
                        playButton2.setImageResource(R.drawable.pause);
                        if (extractRingtone(1)) {
                            File out = new File(MediaUtils.tempAudioDir, "temp1.mp4");
                            Uri notification = Uri.parse(out.toString());
                            player = MediaPlayer.create(getActivity(), notification);
                            player.setLooping(true);
                            try {
                                player.prepare();
                                return;
                            } catch (IllegalStateException e1) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.start();
                        }
                        playState = 2;
                    } else {
                        playState = 0;
                        if (player != null) {
                            // This button stops the player rather than pausing it; either way the
                            // next tap releases and recreates the player, so the playback position
                            // is not kept.
                            player.stop();
                        }
                        playButton2.setImageResource(R.drawable.play);
                    }
                }
            });

            playButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as button 1, with playState 3 and ringtones entry 2.
                    if (playState != 3) {
                        if (player != null) {
                            player.release();
                        }
                        player = null;
                        playButton1.setImageResource(R.drawable.play);
                        playButton2.setImageResource(R.drawable.play);
                        playButton4.setImageResource(R.drawable.play);
                        playButton5.setImageResource(R.drawable.play);
                        playButton3.setImageResource(R.drawable.pause);
                        if (extractRingtone(2)) {
                            File out = new File(MediaUtils.tempAudioDir, "temp1.mp4");
                            Uri notification = Uri.parse(out.toString());
                            player = MediaPlayer.create(getActivity(), notification);
                            player.setLooping(true);
                            try {
                                player.prepare();
                                return;
                            } catch (IllegalStateException e1) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.start();
                        }
                        playState = 3;
                    } else {
                        playState = 0;
                        if (player != null) {
                            player.pause();
                        }
                        playButton3.setImageResource(R.drawable.play);
                    }
                }
            });

            playButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as button 1, with playState 4 and ringtones entry 3.
                    if (playState != 4) {
                        if (player != null) {
                            player.release();
                        }
                        player = null;
                        playButton2.setImageResource(R.drawable.play);
                        playButton3.setImageResource(R.drawable.play);
                        playButton1.setImageResource(R.drawable.play);
                        playButton5.setImageResource(R.drawable.play);
                        playButton4.setImageResource(R.drawable.pause);
                        if (extractRingtone(3)) {
                            File out = new File(MediaUtils.tempAudioDir, "temp1.mp4");
                            Uri notification = Uri.parse(out.toString());
                            player = MediaPlayer.create(getActivity(), notification);
                            player.setLooping(true);
                            try {
                                player.prepare();
                                return;
                            } catch (IllegalStateException e1) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.start();
                        }
                        playState = 4;
                    } else {
                        playState = 0;
                        if (player != null) {
                            player.pause();
                        }
                        playButton4.setImageResource(R.drawable.play);
                    }
                }
            });

            playButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as button 1, with playState 5 and ringtones entry 4.
                    if (playState != 5) {
                        if (player != null) {
                            player.release();
                        }
                        player = null;
                        playButton2.setImageResource(R.drawable.play);
                        playButton3.setImageResource(R.drawable.play);
                        playButton1.setImageResource(R.drawable.play);
                        playButton4.setImageResource(R.drawable.play);
                        playButton5.setImageResource(R.drawable.pause);

                        if (extractRingtone(4)) {
                            File out = new File(MediaUtils.tempAudioDir, "temp1.mp4");
                            Uri notification = Uri.parse(out.toString());
                            player = MediaPlayer.create(getActivity(), notification);
                            player.setLooping(true);
                            try {
                                player.prepare();
                                return;
                            } catch (IllegalStateException e1) {
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.start();
                        }
                        playState = 5;
                    } else {
                        playState = 0;
                        if (player != null) {
                            player.pause();
                        }
                        playButton5.setImageResource(R.drawable.play);
                    }
                }
            });

            // Tapping a row resets every icon, pauses any preview, copies ringtones entry 0 to
            // temp.mp4 through selectRingtone and finishes the activity whatever selectRingtone
            // returns; playState is not reset because the activity ends.
            ringtoneLayout1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playButton1.setImageResource(R.drawable.play);
                    playButton2.setImageResource(R.drawable.play);
                    playButton3.setImageResource(R.drawable.play);
                    playButton4.setImageResource(R.drawable.play);
                    playButton5.setImageResource(R.drawable.play);
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    selectRingtone(0);
                    ((MusicActivity) getActivity()).finish();
                }
            });

            // Row 2 selects ringtones entry 1, otherwise the same as row 1.
            ringtoneLayout2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playButton1.setImageResource(R.drawable.play);
                    playButton2.setImageResource(R.drawable.play);
                    playButton3.setImageResource(R.drawable.play);
                    playButton4.setImageResource(R.drawable.play);
                    playButton5.setImageResource(R.drawable.play);
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    selectRingtone(1);
                    ((MusicActivity) getActivity()).finish();
                }
            });
            // Row 3 selects ringtones entry 2, otherwise the same as row 1.
            ringtoneLayout3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playButton1.setImageResource(R.drawable.play);
                    playButton2.setImageResource(R.drawable.play);
                    playButton3.setImageResource(R.drawable.play);
                    playButton4.setImageResource(R.drawable.play);
                    playButton5.setImageResource(R.drawable.play);
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    selectRingtone(2);
                    ((MusicActivity) getActivity()).finish();
                }
            });

            // Row 4 selects ringtones entry 3, otherwise the same as row 1.
            ringtoneLayout4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playButton1.setImageResource(R.drawable.play);
                    playButton2.setImageResource(R.drawable.play);
                    playButton3.setImageResource(R.drawable.play);
                    playButton4.setImageResource(R.drawable.play);
                    playButton5.setImageResource(R.drawable.play);
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    selectRingtone(3);
                    ((MusicActivity) getActivity()).finish();
                }
            });

            // Row 5 selects ringtones entry 4, otherwise the same as row 1.
            ringtoneLayout5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playButton1.setImageResource(R.drawable.play);
                    playButton2.setImageResource(R.drawable.play);
                    playButton3.setImageResource(R.drawable.play);
                    playButton4.setImageResource(R.drawable.play);
                    playButton5.setImageResource(R.drawable.play);
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                    selectRingtone(4);
                    ((MusicActivity) getActivity()).finish();
                }
            });
        }
    }
}
