/*
 * Routes toolbar taps on the crop screen by each view's integer tag. Tag 0 toggles the effects
 * list and hides the sliders, and tags 1 to 4 call the matching adjustment toggle. Every tap then
 * moves the ViewPager to the page with the same index.
 */
package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

public class ToolbarClickListener implements View.OnClickListener {

	public final ImageCropActivity activity;
	
	public ToolbarClickListener(ImageCropActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// The tag must be an Integer; a null tag throws NullPointerException on unboxing.
		int whichOne = (Integer)v.getTag();
		
		if(whichOne == 0) {
 
			if(activity.effectsRecycler.getVisibility()==View.INVISIBLE) {
				activity.effectsRecycler.setVisibility(View.VISIBLE);
			}else{
				activity.effectsRecycler.setVisibility(View.INVISIBLE);
			}
			
			activity.allSeeks.setVisibility(View.INVISIBLE);
		} else if(whichOne == 1) {
			
			activity.toggleBrightness();
			
		} else if(whichOne == 2) {
			
			activity.toggleContrast();
			
		} else if(whichOne == 3) {
			
			activity.toggleSaturation();
			
		} else if(whichOne == 4) {
			
			activity.toggleWhiteSkin();
			
		}
		
		// The tag doubles as the page index, so tag values must match the page order. Values
		// outside 0 to 4 only change the page.
		activity.viewPager.setCurrentItem(whichOne);
	}

}
