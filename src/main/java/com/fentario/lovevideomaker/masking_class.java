/*
 * Lets the user fit a cropped photo into a decorative mask shape and returns the masked picture.
 * onCreate takes the source bitmap from CropActivity.croppedBitmap, picks a mask and an optional
 * frame by the integer in MediaUtils.fileCounter, and scales them against the screen width.
 * Touches on mainImage go to MatrixTouchListener, which rewrites the shared imageMatrix and calls
 * refreshMaskPreview after every event, so the preview in maskImage follows each drag, pinch and
 * twist. The OK view passes that preview through composeWithFrame and stores it in a static field
 * chosen by the "rep" extra before finishing. A banner ad and a help dialog are set up alongside.
 */
package com.fentario.lovevideomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import app.ui.MediaUtils;
import app.ui.PreviewCheckListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class masking_class extends Activity
{

    public Dialog previewDialog;
    public SharedPreferences.Editor prefsEditor;
    public AppCompatCheckBox previewCheckBox;
	
	/**
	 * Indexed by the branch chosen from MediaUtils.fileCounter in onCreate: counter 13 reads index
	 * 0, 12 reads index 1, and so on down to 5 reading index 8, so the index is always 13 minus
	 * the counter.
	 */
	public	int[] maskResIds ;
	/**
	 * Paired with maskResIds by the same index, 13 minus the counter.
	 */
	public int[] frameResIds;
	public TextView okLabel;
	
	/**
	 * Static, so the composed bitmap set on OK stays reachable after this activity finishes;
	 * written only when the "rep" extra is false.
	 */
	public static Bitmap maskedResult;
	public Bitmap sourceBitmap;
	/**
	 * Its alpha channel decides which photo pixels survive in refreshMaskPreview; when frameBitmap
	 * is null its size also sets the size of every output bitmap.
	 */
	public Bitmap maskBitmap;
	/**
	 * Left null by the 11, 10, 6 and 5 branches and by the 8 branch without "rep"; when present,
	 * its size sets the output canvas in both refreshMaskPreview and composeWithFrame.
	 */
	public Bitmap frameBitmap;
	public Bitmap dummyBitmap;
	
	public	ImageView okMaskView;

	/**
	 * Shared by MatrixTouchListener, which rewrites it on each touch, and refreshMaskPreview,
	 * which draws sourceBitmap through it; it starts as identity, so the photo first sits unscaled
	 * at the canvas's top left corner.
	 */
	public Matrix imageMatrix = new Matrix();

	public ImageView mainImage;
	public ImageView maskImage;
	public ImageView frameImage;
	

 public FrameLayout adContainer;
	 public AdView adView ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.masking_layout);

		adContainer = (FrameLayout) findViewById(R.id.frameLayout);

		// The ad view is created only with a network connection; otherwise adView stays null,
		// which is what onDestroy checks before destroying it.
		if(MediaUtils.isNetworkConnected(getApplicationContext())) {
			adView = new AdView(getApplicationContext());
			adView.setAdUnitId(getString(R.string.banner_id));

			adContainer.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			// Determine the screen width to use for the ad width.
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;
			// Converts pixels to dp for the adaptive banner, for example 1080 px at density 2.75
			// gives 392 dp after truncation.
			int adWidth = (int) (widthPixels / density);
			AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
			adView.setAdSize(adSize);
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		} else {
			adContainer.setVisibility(View.GONE);
		}

			DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;

		this.maskResIds = new int[] {
				R.drawable.bgbg ,
				R.drawable.lanthern_mask ,
				R.drawable.dolphin_heart_mask ,
				R.drawable.heart_beat ,
				R.drawable.heart_wide ,
				R.drawable.heart_beat , 
				R.drawable.heart_wide ,
				R.drawable.love_mask_10 ,
				R.drawable.flower_mask };
		
		this.frameResIds = new int[] {
				R.drawable.bg4,
				R.drawable.lanthern , 
				R.drawable.bgbg ,
				R.drawable.heart_beat ,
				R.drawable.heart_stroke , 
				R.drawable.heart_beat ,
				R.drawable.heart_stroke ,
				R.drawable.heart_beat , 
				R.drawable.heart_beat};
		

		this.okLabel = (TextView) findViewById(R.id.ok);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
		this.okLabel.setTypeface(custom_font);

		try {
			sourceBitmap = CropActivity.croppedBitmap;
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}

		
		this.mainImage = (ImageView) findViewById(R.id.main_image);
		this.maskImage = (ImageView) findViewById(R.id.mask_image);
		this.frameImage = (ImageView) findViewById(R.id.frame_image);

		// One square layout of half the screen height, centred, is given to all three stacked
		// image views; a 1920 px tall screen gives 960 by 960.
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(height/2, height/2);
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.mainImage.setLayoutParams(imageLayoutParams);
		this.maskImage.setLayoutParams(imageLayoutParams);
		this.frameImage.setLayoutParams(imageLayoutParams);

		this.okMaskView = (ImageView) findViewById(R.id.ok_mask);

		int displayWidth = getResources().getDisplayMetrics().widthPixels;
		// Only counters 5 through 13 have a branch here; with any other value maskBitmap and
		// dummyBitmap stay null.
		int MASK_RESOURCE_ID = MediaUtils.fileCounter;
		if(MASK_RESOURCE_ID == 13)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[0]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[0]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			// Counter 13 uses a square mask and frame the full screen width wide, for example 1080
			// by 1080.
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, displayWidth, displayWidth, true);
			this.frameBitmap = Bitmap.createScaledBitmap(this.frameBitmap, displayWidth, displayWidth, true);
		}
		else if(MASK_RESOURCE_ID == 12)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[1]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[1]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			// Counter 12 uses a portrait shape: with a 1080 px width, 1080 / 1.28 = 843.75
			// truncates to 843 wide by 1080 tall.
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.28), displayWidth, true);
			this.frameBitmap = Bitmap.createScaledBitmap(this.frameBitmap, (int)(displayWidth/1.28), displayWidth, true);
		}
		else if(MASK_RESOURCE_ID == 11)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[2]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[2]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, displayWidth, displayWidth, true);
			// The second scale replaces the first, so the mask ends at two thirds of the width,
			// 720 by 720 on a 1080 px screen.
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.5f), (int)(displayWidth/1.5f), true);
			this.frameBitmap = null;
		}
		else if(MASK_RESOURCE_ID == 10)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[3]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[3]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			// Frame is dropped, so the output here is sized by the 720 by 720 mask on a 1080 px
			// screen.
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.5), (int)(displayWidth/1.5f), true);
			this.frameBitmap = null;
		}
		
		else if(MASK_RESOURCE_ID == 9)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[4]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[4]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, displayWidth, displayWidth, true);
			this.frameBitmap = Bitmap.createScaledBitmap(this.frameBitmap, displayWidth, displayWidth, true);
			
		}
		
		else if(MASK_RESOURCE_ID == 8)
		{
			// The "rep" extra also decides, on OK, whether the result goes to
			// LoveVideoPreview.overlayBitmap or to maskedResult.
			Boolean heartBeat = this.getIntent().getBooleanExtra("rep", false);
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[5]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[5]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			// With "rep" set, the frame is built by LoveVideoSelection.maskBitmap from a heart
			// image scaled to two thirds of the screen width, and it then sets the output size.
			if (heartBeat) {
				this.sourceBitmap = CropActivity.croppedBitmap;
				Bitmap heart = 	BitmapFactory.decodeResource(this.getResources(), R.drawable.heart_beat);
				heart = Bitmap.createScaledBitmap(heart, (int)(displayWidth/1.5f), (int)(displayWidth/1.5f), true);
				frameBitmap = LoveVideoSelection.maskBitmap(null, heart);
				this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.5), (int)(displayWidth/1.5f), true);
				this.frameBitmap = Bitmap.createScaledBitmap(this.frameBitmap, this.frameBitmap.getWidth(), this.frameBitmap.getHeight(), true);
			}
			else {
				this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.5), (int)(displayWidth/1.5f), true);
				this.frameBitmap = null;
			}
		}
		else if(MASK_RESOURCE_ID == 7)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[6]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[6]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			// 1080 / 1.7 = 635.29 gives 635 by 635; this frame is shown on screen but
			// composeWithFrame does not draw it for counter 7.
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.7), (int)(displayWidth/1.7), true);
			this.frameBitmap = Bitmap.createScaledBitmap(this.frameBitmap, (int)(displayWidth/1.7), (int)(displayWidth/1.7), true);
			
		}
		else if(MASK_RESOURCE_ID == 6)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[7]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[7]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, (int)(displayWidth/1.5), (int)(displayWidth/1.5), true);
			this.frameBitmap = null;
		}
		else if(MASK_RESOURCE_ID == 5)
		{
			this.maskBitmap = BitmapFactory.decodeResource(this.getResources(), this.maskResIds[8]);
			this.frameBitmap = BitmapFactory.decodeResource(this.getResources(), this.frameResIds[8]);
			this.dummyBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dummy);
			// Counter 5 uses a mask half the screen width square, 540 by 540 on a 1080 px screen.
			this.maskBitmap = Bitmap.createScaledBitmap(this.maskBitmap, displayWidth/2, displayWidth/2, true);
			this.frameBitmap = null;
		}
		// With no frame, frameImage keeps whatever its layout gives it.
		if(this.frameBitmap != null)
			this.frameImage.setImageBitmap(this.frameBitmap);

		// Gestures are read on mainImage, which only shows dummyBitmap; the visible result is the
		// masked bitmap that refreshMaskPreview puts into maskImage.
		this.mainImage.setOnTouchListener(new MatrixTouchListener());
		this.mainImage.setImageBitmap(this.dummyBitmap);
		// Draws the first preview with the identity matrix before any touch.
		this.refreshMaskPreview();

		this.okMaskView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The same "rep" extra read in the counter 8 branch picks which static field
				// receives the result.
				if(getIntent().getBooleanExtra("rep", false))
				{
					LoveVideoPreview.overlayBitmap = composeWithFrame(refreshMaskPreview());
				}
				else
				{
					maskedResult = composeWithFrame(refreshMaskPreview());
				}
				// -1 is Activity.RESULT_OK, so the caller can tell the user confirmed.
				setResult(-1);
				finish();

			}
		});


		previewDialog = new Dialog(this);
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View previewContentView = li.inflate(R.layout.preview_crop_layout22, null);
		LinearLayout BGLinear = previewContentView.findViewById(R.id.dialogBGLinear);
		BGLinear.setBackgroundResource(R.drawable.dialog_shape);
		previewDialog.setContentView(previewContentView);

		if (previewDialog.getWindow() != null) {
			// Widens the dialog to the full screen width; the transparent window background lets
			// the dialog_shape drawable supply the visible edges.
			previewDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
			previewDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
			previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		previewDialog.setCancelable(true);
		// Back closes the dialog, but a tap outside it does not.
		previewDialog.setCanceledOnTouchOutside(false);
		previewCheckBox = previewContentView.findViewById(R.id.preview_check_box);
		ImageView imgViewTemp = previewContentView.findViewById(R.id.img_view_temp);
		CardView closeBtnPreview = previewContentView.findViewById(R.id.close_btn_preview);

		imgViewTemp.setImageResource(R.drawable.love_preview);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = sharedPreferences.edit();

		// The default of true means the help dialog shows until the "is_checked" preference is
		// stored as false.
		if (sharedPreferences.getBoolean("is_checked", true)) {
			previewDialog.show();
		}


		// The listener receives this activity itself, whose public previewDialog, previewCheckBox
		// and prefsEditor fields are set just above.
		closeBtnPreview.setOnClickListener(new PreviewCheckListener(masking_class.this));


	}

	/**
	 * Draws the masked image at the origin without scaling onto a canvas the size of the frame, or
	 * of the mask when there is no frame, then lays the frame on top.
	 */
	public Bitmap composeWithFrame(Bitmap mask)
	{
		Canvas imageCanvas = new Canvas();
		Bitmap outputBitmap = Bitmap.createBitmap(this.frameBitmap != null ? this.frameBitmap.getWidth() : this.maskBitmap.getWidth(), this.frameBitmap != null ? this.frameBitmap.getHeight() : this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		imageCanvas.setBitmap(outputBitmap);
		imageCanvas.drawBitmap(mask, 0, 0, null);

		if(this.frameBitmap != null)
		{
			// Among the counters onCreate handles, this only changes the result for 7, because 10
			// already leaves frameBitmap null.
			if(MediaUtils.fileCounter != 1 && MediaUtils.fileCounter != 7 && MediaUtils.fileCounter != 10)
			{
				imageCanvas.drawBitmap(this.frameBitmap, 0, 0, null);
			}
		}

		return outputBitmap;
	}

	/**
	 * Builds the masked preview from scratch on each call, shows it in maskImage and returns the
	 * same bitmap; it runs after every touch event, so each call allocates a new bitmap.
	 */
	public Bitmap refreshMaskPreview()
	{
		Bitmap output = null;
		try
		{
			Canvas imageCanvas = new Canvas();
			output = Bitmap.createBitmap(this.frameBitmap != null ? this.frameBitmap.getWidth() : this.maskBitmap.getWidth(), this.frameBitmap != null ? this.frameBitmap.getHeight() : this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			imageCanvas.setBitmap(output);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// The photo is drawn first through imageMatrix, so panning, zooming and rotating move
			// it under the fixed mask.
			imageCanvas.drawBitmap(this.sourceBitmap, this.imageMatrix, paint);
			// DST_IN keeps the photo only where the mask is opaque: a mask alpha of 255 keeps the
			// pixel, 0 clears it, and 128 leaves it half transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			imageCanvas.drawBitmap(this.maskBitmap, 0, 0, paint);
			paint.setXfermode(null);
			this.maskImage.setImageBitmap(output);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
		}

		return output;
	}

	/**
	 * Turns one-finger drags into translation and two-finger gestures into scale plus rotation,
	 * always applied to a snapshot taken when the gesture began.
	 */
	public class MatrixTouchListener implements View.OnTouchListener
	{
		/**
		 * Snapshot of imageMatrix at the start of a gesture; each move rebuilds from it, so
		 * changes do not pile up between move events.
		 */
		public Matrix savedMatrix = new Matrix();
		/**
		 * 0 means no gesture, 1 a one-finger drag, 2 a two-finger pinch and twist.
		 */
		public int touchMode = 0;
		public float startRotation = 0;
		public PointF startPoint = new PointF();
		public PointF midPoint = new PointF();
		/**
		 * Finger distance at the start of a pinch, the denominator of the zoom factor.
		 */
		public float startSpacing = 1;
		/**
		 * Non-null only between a second finger going down and a finger lifting, and rotation is
		 * applied only while it is set.
		 */
		public float[] startCoords = null;
		public float currentAngle = 0;

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event)
		{
			ImageView view = (ImageView) v;

			final String[] touchIndexes = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
			StringBuilder events = new StringBuilder();
			int index = event.getAction();
			// Masking strips the pointer index bits, so a second finger going down reads as
			// ACTION_POINTER_DOWN whatever its index.
			int motionType = index & MotionEvent.ACTION_MASK;
			events.append("event ACTION_").append(touchIndexes[motionType]);

			if (motionType == MotionEvent.ACTION_POINTER_DOWN || motionType == MotionEvent.ACTION_POINTER_UP)
			{
				events.append("(pid ").append(index >> MotionEvent.ACTION_POINTER_ID_SHIFT);
				events.append(")");
			}

			events.append("[");

			for (int i = 0; i < event.getPointerCount(); i++)
			{
				events.append("#").append(i);
				events.append("(pid ").append(event.getPointerId(i));
				events.append(")=").append((int) event.getX(i));
				events.append(",").append((int) event.getY(i));
				if (i + 1 < event.getPointerCount())
					events.append(";");
			}

			events.append("]");
			motionType = event.getAction() & MotionEvent.ACTION_MASK;

			switch (motionType)
			{
				case MotionEvent.ACTION_DOWN:
					this.savedMatrix.set(imageMatrix);
					this.startPoint.set(event.getX(), event.getY());
					this.touchMode = 1;
					this.startCoords = null;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					this.startSpacing = this.computeSpacing(event);
					this.savedMatrix.set(imageMatrix);
					// The midpoint of the two fingers at gesture start is the pivot for scaling.
					this.midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					this.touchMode = 2;
					this.startCoords = new float[4];
					this.startCoords[0] = event.getX(0);
					this.startCoords[1] = event.getX(1);
					this.startCoords[2] = event.getY(0);
					this.startCoords[3] = event.getY(1);
					// Angle of the finger line at gesture start; moves rotate by the change from
					// this value.
					this.startRotation = this.computeAngle(event);
					break;

				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					// Lifting either finger ends the gesture; a remaining finger does not drag
					// again until a new ACTION_DOWN.
					this.touchMode = 0;
					this.startCoords = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (this.touchMode == 1)
					{
						// The offset is measured from the first touch, for example down at
						// (100,100) and now at (160,90) moves the photo 60 right and 10 up from
						// the snapshot.
						imageMatrix.set(this.savedMatrix);
						imageMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
					}
					else if (this.touchMode == 2 && event.getPointerCount() == 2)
					{
						float endSpacing = this.computeSpacing(event);
						imageMatrix.set(this.savedMatrix);
						// Below a 50 px finger distance the scale is skipped, so very close
						// fingers cannot produce wild zoom factors.
						if (endSpacing > 50f)
						{
							// For example a start distance of 200 and a current one of 300 zooms
							// by 1.5 about the starting midpoint.
							float scale = endSpacing / this.startSpacing;
							imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
						}
						
						if (this.startCoords != null)
						{
							this.currentAngle = this.computeAngle(event);
							float newAngle = this.currentAngle - this.startRotation;
							// Rotation pivots on the centre of mainImage, not on the fingers'
							// midpoint.
							imageMatrix.postRotate(newAngle, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
						}
					}

					break;
			}

			// The matrix is also set on mainImage, then the preview is rebuilt so maskImage shows
			// the new position.
			view.setImageMatrix(imageMatrix);
			refreshMaskPreview();
			// Returning true claims the gesture, so the view keeps receiving the move and up
			// events that follow the down.
			return true;
		}

		/* Determine the space between the first two fingers */
		@SuppressLint("FloatMath")
		public final float computeSpacing(MotionEvent event)
		{
			// Straight-line distance between the first two pointers, for example (0,0) and
			// (300,400) give 500.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		public final float computeAngle(MotionEvent event)
		{
			// atan2 gives degrees between -180 and 180; fingers at (100,100) and (0,0) give dx 100
			// and dy 100, so 45 degrees.
			double delta_x = event.getX(0) - event.getX(1);
			double delta_y = event.getY(0) - event.getY(1);
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// adView exists only if a network connection was found in onCreate; the container is
		// emptied after the ad is destroyed.
		if (adView != null) {
			adView.destroy();
			adView = null;
			adContainer.removeAllViews();
		}
	}
	
}
