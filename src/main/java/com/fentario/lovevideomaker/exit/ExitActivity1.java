/*
 * Exit screen that shows six promoted apps, each as an icon and a name. onCreate reads a cached
 * JSON ad list from app-private storage and parses it into AppItem entries. If the file is missing
 * or empty, it uses the six bundled names and store links instead. loadIcons then asks Glide for
 * each slot's icon from a local file, and a per-slot listener either fills in the title and click
 * handler or swaps in the bundled icon, name and link. A Runnable re-posts itself on the shared
 * handler every two seconds until LaunchActivity.adsShown is set, then hands off to
 * DelayedExitAdLoader; onDestroy clears the handler.
 */
package com.fentario.lovevideomaker.exit;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.lovevideomaker.LaunchActivity;
import com.fentario.lovevideomaker.R;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ads.loader.AppItem;
import ads.loader.DelayedExitAdLoader;
import ads.loader.FinishClickListener;
import ads.loader.FinishWithResultListener;
import ads.loader.ItemLinkClickListener;
import ads.loader.OpenStoreClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity1 extends AppCompatActivity {

    /**
     * Used in parseAds as the array length that must be exceeded before any entry is read.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Slot i pairs iconViewIds[i] with nameViewIds[i], iconResIds[i], storeLinks[i] and
     * appNames[i], so these arrays must keep the same length and order.
     */
    public int[] iconViewIds =
            {R.id.img1o,R.id.img2o,R.id.img3o,R.id.img4o,R.id.img5o,R.id.img6o};
    public int[] nameViewIds =
            {R.id.name1o,R.id.name2o,R.id.name3o,R.id.name4o,R.id.name5o,R.id.name6o};
    /**
     * Filled in view-id order, so a slot's position equals its index into ads.
     */
    public ArrayList<AdViewHolder> slots = new ArrayList<AdViewHolder>();

    /**
     * Stays null if reading throws, and holds "" when the cache file does not exist.
     */
    public String cachedJson;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity; it is shared by the poll task and onDestroy.
     */
    public Handler handler = new Handler();
    public int[] iconResIds = {R.drawable.app7,R.drawable.app8,R.drawable.app9,R.drawable.app10,R.drawable.app3,R.drawable.app12};
    /**
     * Indexed by slot position; onLoadFailed replaces entries in place.
     */
    public ArrayList<AppItem> ads;
    public String[] storeLinks = {
	    "market://details?id=best.live_wallpapers.name_on_anniversary_cake",
     "market://details?id=best.nameeditorinstyle.nameart",
     "market://details?id=best.live_wallpapers.photo_audio_album",
	    "market://details?id=best.live_wallpapers.valentine_day_photo_greetings&hl=en",
	    "market://details?id=best.live_wallpapers.name_on_birthday_cake",
	    "market://details?id=best.blurbackground.DSLReffect"};

    public String[] appNames = {
    	"Name On Anniversary Cake",
        "Name Editor In Style-Name Art",
        "Photo Audio Album Create",
    	"Love Photo Greetings",
    	"Name On Birthday Cake",
    	"Blur Background-DSLR Effect,After Focus,pro Camera"};
    
    public static class AdViewHolder
    {
    	public ImageView icon;
    	public TextView title;
    }
    	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_new);

		// One animation instance is shared by all six icons.
		Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.tilt);
		
		ImageView back = (ImageView) findViewById(R.id.back_exit);
		ImageView close = (ImageView) findViewById(R.id.close_exit);

	    back.setOnClickListener(new FinishClickListener(this));
	    close.setOnClickListener(new FinishWithResultListener(this));
	    
	    for (int index=0 ; index < iconViewIds.length ; index++)
	    {
	    	AdViewHolder holder = new AdViewHolder();
	    	holder.icon = (ImageView) findViewById(iconViewIds[index]);
	    	holder.title = (TextView) findViewById(nameViewIds[index]);
	    	holder.icon.startAnimation(animationFadeIn);
	    	slots.add(holder);
	    }
	   
	    ads = new ArrayList<AppItem>();
	    try
	    {	cachedJson = readCachedAds();	}
	    catch(Exception ex)
	    {	ex.printStackTrace();	}
	
	    // If the parsed list has fewer than six items, the extra slots get no Glide request. A
	    // parse that fails early leaves the list empty, so no slot loads.
	    if (cachedJson != null && cachedJson.length() > 0)
	    {
	    	ads = parseAds(cachedJson);
	    }
	    	else
	    	{
			    // No cached ad list: fall back to the bundled entries
			    for(int index=0; index < storeLinks.length; index++)
			    {
				    AppItem item = new AppItem();
				    item.link = storeLinks[index];
				    item.label = appNames[index];
				    ads.add(item);
			    }
	    	}
	    // Runs after ads is settled, because the listeners read ads by index.
	    loadIcons();

	    // Poll every 2 seconds until the launch screen reports its ads as shown
	  handler.postDelayed(new ExitAdsLoadTask(this),0);
    }

    /**
     * The poll. Here "this" is the polling Runnable, not the activity.
     */
    public static class ExitAdsLoadTask implements Runnable
    {
        public final ExitActivity1 activity;

        public ExitAdsLoadTask(ExitActivity1 activity)
        {	this.activity = activity;	}

		   @Override
		   public void run()
		   {
			   try
			   {
				   // A static flag on LaunchActivity, read fresh on every poll.
				   if (LaunchActivity.adsShown)
				   {
                       // The task itself, not the activity, is passed to DelayedExitAdLoader.
                       activity.runOnUiThread(new DelayedExitAdLoader(this));
                   }
				   else
				   {
                       // There is no retry limit; polling ends only when the flag is set or
                       // onDestroy removes the callback.
                       activity.handler.postDelayed(this, 2000);
                   }
		   }
		   catch(Exception ex)
		   {	ex.printStackTrace();	}
	   }
    }

    /**
     * Glide's listener for one slot's icon. Here "this" is the listener, not the activity.
     */
    public static class ExitAdsAdapter implements RequestListener<Drawable>
    {
        /**
         * Needed to reach ads and the bundled arrays from the listener.
         */
        public final ExitActivity1 activity;
        public final AdViewHolder holder;
        /**
         * Position of the slot and of its entry in ads.
         */
        public final int index;

        public ExitAdsAdapter(ExitActivity1 activity, AdViewHolder holder, int index)
        {
            this.activity = activity;
            this.holder = holder;
            this.index = index;
        }

							  @Override
							  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
							  {
								  System.out.println("SUCCESS"+index);
								  // On success the title comes from the parsed entry at the same
								  // index.
								  holder.title.setText(activity.ads.get(index).label);
								  holder.icon.setOnClickListener(new ItemLinkClickListener(this, index));

								  // Returning false lets Glide put the drawable into the view
								  // itself.
								  return false;
							  }

							  // Icon could not be loaded: use the bundled icon and store link instead
							  @Override
							  public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource)
							  {
								  AppItem item = new AppItem();
								  // The bundled icon is set here by hand because this listener
								  // reports the failure as handled.
								  holder.icon.setImageResource(activity.iconResIds[index]);
								  item.label = activity.appNames[index];
								  item.link = activity.storeLinks[index];
								  // Replacing the entry means later reads of ads see the bundled
								  // link, not the one that failed.
								  activity.ads.set(index, item);
								  holder.title.setText(activity.ads.get(index).label);
								  holder.icon.setOnClickListener(new OpenStoreClickListener(this, index));

								  // Returning true stops Glide from applying its own error
								  // handling to the view, so the bundled icon set above stays.
								  return true;
							  }
    }
    
    public final void loadIcons()
    {
    	for (int position = 0 ; position < slots.size() ; position++)
    	{
    		final AdViewHolder holder = slots.get(position);
    		
    		// Slots past the end of ads are skipped.
    		if (position < ads.size())
    		{
    			final int index = position;
    			try
    			{
					Glide.with(getApplicationContext())
			            .load("file://" + ads.get(index).imageUrl)
			            .set(GifOptions.DISABLE_ANIMATION, true)
			            .diskCacheStrategy(DiskCacheStrategy.NONE)
			            .listener(new ExitAdsAdapter(this, holder, index))
			            .into(holder.icon);
    	    	}
    	    	catch(Exception ex){	}
    	    }
    	}
    }
    
    /**
     * Expects an object with an "exit_ads" array of objects. A missing "local_path_for_app_icon"
     * is only logged, but a missing required key throws and ends the whole loop; items added
     * before that point are kept.
     */
    public final ArrayList<AppItem> parseAds(String jsonString)
    {
    	ArrayList<AppItem> ads = new ArrayList<AppItem>();
    	
    	try
    	{
			JSONObject jObject = new JSONObject(jsonString);
    		if (!jObject.equals(JSONObject.NULL))
    		{				
	    		JSONArray jArray = jObject.getJSONArray("exit_ads");
		    	
	    		// An empty array adds nothing and returns an empty list.
	    		if (jArray.length() > DEFAULT_FLAG)
	    		{
	    			for (int index=0; index < jArray.length() ; index++)
	    			{
	    				JSONObject jObject1 = jArray.getJSONObject(index);
	    					    				
	    			    if (!jObject1.equals(JSONObject.NULL))
	    			    {
	    			    	AppItem item = new AppItem();
	    			    	item.label = jObject1.getString("app_name");
		    				// The "app_icon_link" value is stored in packageName.
		    				item.packageName = jObject1.getString("app_icon_link");
		    				try
		    				{
			    				item.imageUrl = jObject1.getString("local_path_for_app_icon");
		    				}
		    				catch(Exception ex)
		    				{	ex.printStackTrace();	}
		    				item.link = jObject1.getString("app_play_store_link");
		    				// The "version_number" value is stored in order.
		    				item.order = jObject1.getInt("version_number");
				    				
				    		ads.add(item);
	    			    }
	    			}
	    		}
    		}
		}
		catch (JSONException e)
		{	e.printStackTrace();	}
    	
    	return ads;
    }
    
    
    public String readCachedAds() {
	        // The cache file lives in a hidden folder under the app's private files directory.
	        String filename = getFilesDir().getPath() + "/.appads/exitAds.txt";
	        StringBuilder data = new StringBuilder();
	        File myFile = new File(filename);
	        if (myFile.exists()) {
	        	BufferedReader br = null;
	        	try {
	        		br = new BufferedReader(new FileReader(myFile));
					String line;

					while ((line = br.readLine()) != null) {
						// Lines are joined with no separator, which is harmless for JSON.
						data.append(line);
					}
	        }
	        catch (IOException e) {
	            e.printStackTrace();
	            // Partial data from a failed read is discarded, so the caller gets "" and not
	            // truncated JSON.
	            if (data.length() > 0)
	            	data.setLength(0);
	        }
	        finally {
		    	// The reader is closed on every path, including after a read error.
		    	try {
					if (null != br)
						br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	    }
	    
	    return data.toString();
    }

    @Override
    public void onBackPressed() {
    	System.gc();
    	Runtime.getRuntime().gc();
        // -1 is Activity.RESULT_OK; finish is called directly instead of the superclass method.
        setResult(-1);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token removes every pending callback, which stops the poll from firing after the
        // activity is destroyed.
        if (handler != null)
        	handler.removeCallbacksAndMessages(null);
    }

}
