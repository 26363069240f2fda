/*
 * Holds the randomized starting state of one particle: indices, spin, screen position, angle,
 * speed, size, colour index and a 48x48 bitmap. Everything is set in the constructor; the static
 * paint is shared by all instances and rebuilt as a white fill each time one is constructed.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

public class Particle {
	
	public int startIndex, lastIndex, currentIndex, previousVariant, variant, previousSpin, endLimit, spin, depth, previousX, x, age;
	public int alpha, previousY, y, speedY;
	public float angle, speed, posX, posY, size;
	public int colorIndex,boundHeight;
	public Bitmap bitmap;
	public static Paint paint;
	
	public Bitmap spriteBitmap;
	public float rotation;
	public int sizeFactor=10;
	public int minCount=10;
	public boolean shouldDraw=true;
	
	public Particle(int wid, int hgt, float baseSize, int varr, int from, Bitmap btm ,boolean do_draw){
	
				// Picks 0, 2 or 4.
				startIndex = (int)(Math.random() * 3) * 2;
			    lastIndex = -1;
			    currentIndex = startIndex;
			    
			    previousVariant = variant;
			    variant = (int)(Math.random() * 10);
			    
			    previousSpin = spin;
			    // spin is still 0 here, so endLimit lands in 1..96.
			    endLimit = (int)(Math.random() * (96 - spin)) + spin + 1;
			    spin = (int)(Math.random() * 30);
			    
				depth = (int)(Math.random() * 3);
		        
		        previousX = x;
		        x = (int)(Math.random() * 200);
		       
		        age = 0;
				alpha = 255;
				previousY = y;
				y = (int)(Math.random() * 230) + 25;
				
				speedY = -(int)(Math.random() * 20);
				
				bitmap = btm;
				
				angle = (float)(Math.random() * 2.0 * Math.PI);
				
				// speed lies in [1, from + 1); from is also stored as boundHeight.
				speed = (float)(Math.random() * from + 1.0);
				
				posX = (float)(Math.random() * wid);
				
				posY = (float)(Math.random() * hgt);
				
				// size lies in [1.2, 2.2) times baseSize.
				size = ((float) Math.random() + 1.2f) * baseSize;
				
				colorIndex = varr;
				boundHeight = from;
				paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				// Replaces the btm reference assigned above with an unfiltered 48x48 scaled copy.
				this.bitmap = Bitmap.createScaledBitmap(btm , 48, 48, false);
				this.shouldDraw = do_draw;
	}

}
