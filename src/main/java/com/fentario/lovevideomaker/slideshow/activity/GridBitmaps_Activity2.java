/*
 * Shows the image paths passed in the intent's "values" list as a three-column reorderable grid of
 * square thumbnails, and passes the arranged order on when the user confirms. onCreate and
 * onResume each rebuild imagePaths and imagePathList from imageItems and attach a fresh
 * GridAdapter, so imageItems is what every rebuild starts from. Long-pressing a cell starts a drag
 * in DynamicGridView. Tapping the done card reads the adapter's current order, refills the
 * application's pendingItems and schedules WaitForImagesRunnable. The static AppStrings prefixes
 * are shared state: onResume uses them to replace the first item, and they are cleared on create,
 * back and confirm.
 */
package com.fentario.lovevideomaker.slideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.video_maker.dynamicgrid.DynamicGridView;

import app.grid.adapter.ReorderableGridAdapter;
import app.listeners.CropImageClickListener;
import app.listeners.RemoveItemClickListener;
import app.listeners.WaitForImagesRunnable;
import app.model.AppStrings;
import app.model.MediaItem;
import ads.media.ImageData;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class GridBitmaps_Activity2 extends AppCompatActivity implements DynamicGridView.GridInterface {

	public GridAdapter adapter;
	public DynamicGridView gridView;
	public TextView titleText;
	public Button originalButton, scaledButton;
	public static Bitmap sharedBitmap;
	public boolean isDirty = false;
	public MyApplication application;
	/**
	 * A value of -1 means no cell is selected; onActivityResult writes a returned path only when
	 * this is not -1.
	 */
	public int selectedIndex = -1;
	public String[] imagePaths;
	public ArrayList<String> imagePathList;
	public ArrayList<MediaItem> imageItems;
	/**
	 * Set on the first valid confirm so WaitForImagesRunnable is scheduled at most once per
	 * activity instance; later confirms only show a wait toast.
	 */
	public boolean loadStarted=false;

	@Override
	public void onBackPressed() {

		// Ends any drag in progress before the screen closes.
		if (gridView.editMode)
			gridView.stopEditMode();

		// Cleared so a later onResume of this screen does not apply a leftover first-item
		// replacement.
		AppStrings.pathPrefix = "";
		AppStrings.namePrefix = "";

		GridBitmaps_Activity2.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid2);

		gridView = findViewById(R.id.dynamic_grid);
		gridView.setInterface(this);

		CardView toolbardone = findViewById(R.id.toolbardone);
		originalButton = findViewById(R.id.original);
		scaledButton = findViewById(R.id.scaled);
		LinearLayout cropOptions = findViewById(R.id.cropOptions);

		Typeface font = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
		titleText = findViewById(R.id.toolbarText1);
		titleText.setTypeface(font);

		File f;
		boolean hasSD = "mounted".equals(Environment.getExternalStorageState());
		if (hasSD) {
			f = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			f = new File(getFilesDir(), "temp_photo.jpg");
		}

		cropOptions.setVisibility(View.INVISIBLE);

		toolbardone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs in onAnimationEnd, so the bounce plays fully before anything
				// happens.
				final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
				toolbardone.startAnimation(myAnim);
				myAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}		
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						
						String message;
						// At least three images are required; with two paths, for example, the
						// handler shows "please select minimum 3 images" instead.
						if (imagePaths.length > 2) {
							
							AppStrings.namePrefix = "";
							AppStrings.pathPrefix = "";

							// Stops edit mode before the order is read, so a drag still in
							// progress is ended first.
							gridView.stopEditMode();

							// The adapter holds the order after drags, so reading it by index
							// copies the user's arrangement over the original paths.
							for (int i = 0; i < imagePaths.length; i++) {
								imagePaths[i] = String.valueOf(adapter.getItem(i));
							}


							imageItems.clear();

							// Empties pendingItems so it holds only the paths from this confirm,
							// in grid order.
							if ( application.pendingItems.size() > 0) {
								application.pendingItems.clear();
							}

							for (int i = 0; i < imagePaths.length; i++) {
								ImageData item = new ImageData();
								item.imagePath = imagePaths[i];
								application.pendingItems.add(item);
								item.imageCount++;
							}

							// The images are loaded only once; later taps just show a notice
							if (!loadStarted) {
								loadStarted = true;
								// The handler is created on the UI thread and the runnable gets it
								// as an argument; the first check happens 50 ms later.
								Handler handler = new Handler();
								handler.postDelayed(new WaitForImagesRunnable(GridBitmaps_Activity2.this, handler), 50);
								// Returning here skips the toast below on the first successful
								// confirm.
								return;
							}
							else
								message = "Your images loading , please wait";

						}

						else
							message = "please select minimum 3 images";

						Toast.makeText(GridBitmaps_Activity2.this, message, Toast.LENGTH_SHORT).show();
					}
				});
			}

		});

		AppStrings.namePrefix = "";
		AppStrings.pathPrefix = "";



		imageItems = new ArrayList<MediaItem>();

		Intent intent = getIntent();
		// The launching intent must supply the "values" list; entries whose path is null are
		// dropped.
		ArrayList<String> imageArr = intent.getStringArrayListExtra("values");
		for (String image : imageArr) {
			MediaItem item = new MediaItem();
			item.path = image;

			if (item.path != null)
				imageItems.add(item);
		}

		// custom_bg2 marks the active option, so scaled starts active; each button handler swaps
		// the two backgrounds and rebinds the same adapter.
		originalButton.setBackgroundResource(R.drawable.custom_bg);
		scaledButton.setBackgroundResource(R.drawable.custom_bg2);
		gridView.activity = this;
		gridView.setOnDragListener(new DragListener());
		gridView.setOnItemLongClickListener(new ItemLongClickListener());
		gridView.setOnItemClickListener(new ItemClickListener());

		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
		});

		originalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				originalButton.setBackgroundResource(R.drawable.custom_bg2);
				scaledButton.setBackgroundResource(R.drawable.custom_bg);
			}
		});

		scaledButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				originalButton.setBackgroundResource(R.drawable.custom_bg);
				scaledButton.setBackgroundResource(R.drawable.custom_bg2);
			}
		});


		// Copies imageItems into the array and list the adapter and confirm handler work from.
		imagePaths = new String[imageItems.size()];
		for (int i=0;i< imageItems.size();i++)
			imagePaths[i]=imageItems.get(i).path;

		imagePathList = new ArrayList<String>();

		imagePathList.clear();

		for (String image : imagePaths) {
			imagePathList.add(image);
		}

		// Three columns matches the width/3 thumbnail size set in getView.
		adapter = new GridAdapter(this, imagePathList, 3, this);

		gridView.setAdapter(adapter);
		// The done handler reads application only when tapped, so assigning it after the listener
		// is created still works.
		application = MyApplication.instance;

		if (MyApplication.adsReady) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK is handled, and data must then carry a "path"
		// extra.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			if (selectedIndex != -1) {
				// Only imageItems is changed here; onResume runs after this callback and rebuilds
				// the grid from imageItems, so the new path appears then.
				imageItems.get(selectedIndex).path = path;
			}

			adapter.notifyDataSetChanged();

		}
	}

	public class DragListener implements DynamicGridView.OnDragListener {
	}

	public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

			// The long press is ignored unless the grid allows edit mode, but it always returns
			// true, which consumes it.
			if (gridView.editModeEnabled) {
				gridView.requestDisallowInterceptTouchEvent(true);

				if (gridView.animateInEditMode) {
					gridView.startEditAnimation();
				}

				// A long press on no cell still enters edit mode but starts no drag.
				if (position != AdapterView.INVALID_POSITION) {
					gridView.startDragAtPosition(position);
				}

				gridView.editMode = true;
				if (gridView.editModeChangeListener != null) {
					gridView.editModeChangeListener.onEditModeChanged(true);
				}

			}

			return true;
		}
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	/**
	 * Binds each path in the list to an item_grid cell with a thumbnail, a delete button and an
	 * edit button.
	 */
	public class GridAdapter extends ReorderableGridAdapter {
		public GridBitmaps_Activity2 activity;

		public class ViewHolder {
			/**
			 * Kept so listeners that receive only the holder can reach the adapter.
			 */
			public final GridAdapter adapter = GridAdapter.this;
			public ImageView thumbnail;
			public ImageView editButton;
			public ImageView deleteButton;

			public ViewHolder(View view) {
				RelativeLayout clickRelative = view.findViewById(R.id.click_layout);
				RelativeLayout hideRelative = view.findViewById(R.id.hide_layout);
				thumbnail = view.findViewById(R.id.item_img);
				deleteButton = view.findViewById(R.id.grid_delete_img);
				editButton = view.findViewById(R.id.edit_image);
			}
		}

		/**
		 * The activity argument must be a GridBitmaps_Activity2, or the cast throws
		 * ClassCastException.
		 */
		public GridAdapter(Context context, ArrayList<String> items, int columnCount, Activity activity) {
			super(context, items, columnCount);
			this.activity = (GridBitmaps_Activity2) activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			// A new cell is inflated only when none is recycled; a recycled cell keeps its holder
			// in the tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			String resultPaths = items.get(position).toString();

			// Each thumbnail is a square a third of the screen width wide
			DisplayMetrics widthMetrics = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(widthMetrics);
			DisplayMetrics heightMetrics = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(heightMetrics);
			// On a screen 1080 pixels wide this gives a 360 by 360 thumbnail, so three fill a row.
			viewHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(widthMetrics.widthPixels / 3,
					heightMetrics.widthPixels / 3));

			// Glide loads the file asynchronously and binds it to this view, replacing the request
			// left by the cell's earlier use.
			Glide.with(this.activity).load(new File(resultPaths)).into(viewHolder.thumbnail);
			// Listeners are rebuilt on each bind because a recycled cell may now show a different
			// position.
			viewHolder.deleteButton.setOnClickListener(new RemoveItemClickListener(viewHolder, position));
			viewHolder.editButton.setOnClickListener(new CropImageClickListener(viewHolder, position));
			return view;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replace the first item with the path and name left in AppStrings
		if (!AppStrings.namePrefix.equals("")) {
			MediaItem item = imageItems.get(0);
			imageItems.remove(0);
			MediaItem arrayItem = new MediaItem(item.timestamp, AppStrings.pathPrefix,
					AppStrings.namePrefix, item.selected);
			imageItems.add(0, arrayItem);

			// Clearing the prefixes makes the replacement happen once.
			AppStrings.pathPrefix = "";
			AppStrings.namePrefix = "";
		}

		imagePaths = new String[imageItems.size()];
		for (int i=0;i< imageItems.size();i++)
			imagePaths[i]=imageItems.get(i).path;

		imagePathList = new ArrayList<String>();
		imagePathList.clear();
		for (String image : imagePaths) {
			imagePathList.add(image);
		}
		// A new adapter is built from imageItems, so the grid shows imageItems order; drag order
		// is read back only through the adapter on confirm.
		adapter = new GridAdapter(this, imagePathList, 3, this);
		gridView.setAdapter(adapter);



		if (MyApplication.adsReady) {
		}
	}



	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

}
