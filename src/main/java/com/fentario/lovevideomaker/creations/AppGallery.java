/*
 * Shows a tabbed screen whose pages come from VideoPagerAdapter. It sets the layout, gives the
 * toolbar title a font bundled in assets, and links a ViewPager to a TabLayout so the tabs follow
 * the pages. It also loads an animation and attaches a listener to it; that animation is not
 * started in this method.
 */
package com.fentario.lovevideomaker.creations;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.videolist.VideoPagerAdapter;

import com.fentario.lovevideomaker.R;
import com.google.android.material.tabs.TabLayout;

public class AppGallery extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery5);
        AnimationUtils.loadAnimation(this, R.anim.layout_right1).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        ((TextView) findViewById(R.id.toolbarText1)).setTypeface(Typeface.createFromAsset(getAssets(), "Servus_text_display.otf"));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The indicator height is given in pixels, not dp.
        tabLayout.setSelectedTabIndicatorHeight(5);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // The adapter is set before setupWithViewPager so the TabLayout can build its tabs from
        // the adapter's pages during that call.
        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
