/*
 * Screen for typing a short line of text and styling it. The EditText mirrors every change into
 * the preview CoustomTextView. Below it, a pager from EditorPagerAdapter shows four tabs labelled
 * from the Font, color, shadow and Stroke strings. A banner ad is shown when the device has a
 * network connection. Tapping the next card plays a bounce animation; when the animation ends, the
 * activity returns RESULT_OK to its caller, or shows a toast when the text is empty.
 */
package com.fentario.lovevideomaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import app.effects.EditorPagerAdapter;
import app.pager.listeners.PageChangeListener;
import app.ui.MediaUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Text_Activity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so other classes can reach the editor and preview without a reference to this
     * activity; each onCreate replaces them.
     */
    public static EditText ed;
    public static CoustomTextView maintext;
    public TextView toolbarText;
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_);
        this.adContainer = (FrameLayout) findViewById(R.id.frameLayout);
        if (MediaUtils.isNetworkConnected(getApplicationContext())) {
            Context applicationContext = getApplicationContext();
            this.adView = new AdView(applicationContext);
            this.adView.setAdUnitId(getString(R.string.banner_id));
            this.adContainer.addView(this.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), (int) (displayMetrics.widthPixels / displayMetrics.density)));
            this.adView.loadAd(adRequest);
        } else {
            // Without a connection the ad container is hidden and no AdView is made.
            this.adContainer.setVisibility(View.GONE);
        }
        maintext = (CoustomTextView) findViewById(R.id.maintext);
        maintext.setCusomText("Your Name");
        // 32 is SOFT_INPUT_ADJUST_PAN: the window pans to keep the focused field visible instead
        // of resizing.
        getWindow().setSoftInputMode(32);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "actionis.ttf");
        maintext.setTypeface(createFromAsset);
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
        final int heightPixels = displayMetrics2.heightPixels;
        ed = (EditText) findViewById(R.id.changetext);
        ed.requestFocus();
        ((RelativeLayout) findViewById(R.id.edit)).setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.text_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.text_toolbar);
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // The text area takes a quarter of the screen height, for example 480 px on a 1920 px
        // display.
        layoutParams.height = (int) (heightPixels * 0.25d);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) Text_Activity2.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Text_Activity2.this.getCurrentFocus().getWindowToken(), 0);
            }
        });
        ((CardView) findViewById(R.id.next)).setOnClickListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout1);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager1);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // The result is unused; the tabs don't exist until setupWithViewPager below builds them
        // from the adapter.
        tabLayout.getTabCount();
        EditorPagerAdapter editorPagerAdapter = new EditorPagerAdapter(fragmentManager);
        viewPager.setAdapter(editorPagerAdapter);
        // PageChangeListener is applied as the page transformer, and true draws the pages in
        // reverse order.
        viewPager.setPageTransformer(true, new PageChangeListener());
        // Must run before the getTabAt calls below, which need the tabs it creates.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(0);
        Typeface createFromAsset2 = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
        this.toolbarText = (TextView) findViewById(R.id.toolbarText1);
        this.toolbarText.setTypeface(createFromAsset2);
        LayoutInflater from = LayoutInflater.from(getApplicationContext());
        TextView textView = (TextView) from.inflate(R.layout.tabtext, null);
        textView.setTypeface(createFromAsset2);
        textView.setText(R.string.Font);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);
        // Positions 0 to 3 assume the adapter supplies at least four pages; getTabAt returns null
        // past the tab count.
        TabLayout.Tab fontTab = tabLayout.getTabAt(0);
        fontTab.setCustomView(textView);
        TextView textView2 = (TextView) from.inflate(R.layout.tabtext, null);
        textView2.setText(R.string.color);
        textView2.setTypeface(createFromAsset2);
        textView2.setTextColor(getResources().getColor(R.color.white));
        textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color1, 0, 0);
        TabLayout.Tab colorTab = tabLayout.getTabAt(1);
        colorTab.setCustomView(textView2);
        TextView textView3 = (TextView) from.inflate(R.layout.tabtext, null);
        textView3.setText(R.string.shadow);
        textView3.setTypeface(createFromAsset2);
        textView3.setTextColor(getResources().getColor(R.color.white));
        textView3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow, 0, 0);
        TabLayout.Tab shadowTab = tabLayout.getTabAt(2);
        shadowTab.setCustomView(textView3);
        TextView textView4 = (TextView) from.inflate(R.layout.tabtext, null);
        textView4.setText(R.string.Stroke);
        textView4.setTypeface(createFromAsset2);
        textView4.setTextColor(getResources().getColor(R.color.white));
        textView4.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_greeting2, 0, 0);
        TabLayout.Tab strokeTab = tabLayout.getTabAt(3);
        strokeTab.setCustomView(textView4);
        // Caps the name at 15 characters and replaces any filters set in the layout.
        ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Copies the whole field each time, so the preview always matches the editor,
                // including when the field is cleared.
                Text_Activity2.maintext.setCusomText(Text_Activity2.ed.getText().toString());
            }
        });
        // Selecting a tab moves the pager to that tab's page; reselecting a tab does nothing.
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Runs when the next button's bounce ends, so the check and the return happen only after the
     * animation.
     */
    public class NextAnimationListener implements Animation.AnimationListener {
        NextAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both the preview and the editor must hold text; otherwise the user sees a toast and
            // stays on this screen.
            if (Text_Activity2.maintext.getText().toString().isEmpty() || Text_Activity2.ed.getText().toString().isEmpty()) {
                Toast.makeText(Text_Activity2.this.getApplicationContext(), "Please Enter Something", Toast.LENGTH_SHORT).show();
                return;
            }
            String charSequence = Text_Activity2.maintext.getText().toString();
            Intent intent = new Intent();
            boolean isEmpty = charSequence.isEmpty();
            // Emptiness is ruled out above, so this boolean extra is always true; the text itself
            // is not put in the intent.
            intent.putExtra("text", !isEmpty);
            // -1 is RESULT_OK.
            Text_Activity2.this.setResult(-1, intent);
            Text_Activity2.this.finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit) {
            // Makes the field editable again and clears its hint before forcing the keyboard open.
            ed.setFocusable(true);
            ed.setFocusableInTouchMode(true);
            ed.setHint("");
            ed.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if (id == R.id.next) {
            // Each tap loads a fresh bounce animation and attaches a new listener to it.
            Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
            findViewById(R.id.next).startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new NextAnimationListener());
        }
    }
}
