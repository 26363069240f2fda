package app.listeners;

import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

public class ToolbarClickListener implements View.OnClickListener {

	public final ImageCropActivity activity;
	
	public ToolbarClickListener(ImageCropActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Each toolbar view's tag must be an Integer. It picks the tool and is also used as the pager
	 * page index, so tags above 4 only move the pager.
	 */
	@Override
	public void onClick(View v) {
		
		int whichOne = (Integer)v.getTag();
		
		// Tag 0 toggles the first panel and always hides the options panel.
		if(whichOne == 0) {
 
			if(activity.firstToolPanel.getVisibility()==View.INVISIBLE) {
				activity.firstToolPanel.setVisibility(View.VISIBLE);
			}else{
				activity.firstToolPanel.setVisibility(View.INVISIBLE);
			}
			
			activity.toolOptionsPanel.setVisibility(View.INVISIBLE);
		} else if(whichOne == 1) {
			
			activity.showSecondTool();
			
		} else if(whichOne == 2) {
			
			activity.showThirdTool();
			
		} else if(whichOne == 3) {
			
			activity.showFourthTool();
			
		} else if(whichOne == 4) {
			
			activity.showFifthTool();
			
		}
		
		activity.toolPager.setCurrentItem(whichOne);
	}

}
