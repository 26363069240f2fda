/*
 * Host-side stand-in (see README): RenderScript has no native part under Robolectric, so its
 * intrinsic blur is computed here in Java. Registered for the tests and the start command in
 * robolectric.properties.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.util.PhotoFilters;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

public final class BlurShadows {
    private BlurShadows() {
    }

    /** An allocation remembers the bitmap it was made from. */
    @Implements(Allocation.class)
    public static class ShadowBitmapAllocation {
        Bitmap bitmap;

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
            Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, bitmap);
            ((ShadowBitmapAllocation) Shadow.extract(allocation)).bitmap = bitmap;
            return allocation;
        }

        @Implementation
        protected void copyTo(Bitmap target) {
            if (bitmap != target) {
                copyPixels(bitmap, target);
            }
        }
    }

    static void copyPixels(Bitmap from, Bitmap to) {
        int[] pixels = new int[from.getWidth() * from.getHeight()];
        from.getPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
        to.setPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap bitmap);
    }

    /** The blur: three box passes of the radius each way, written into the output allocation. */
    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowJavaBlur {
        Allocation input;
        float radius = 5;

        @Implementation
        protected void setInput(Allocation input) {
            this.input = input;
        }

        @Implementation
        protected void setRadius(float radius) {
            this.radius = radius;
        }

        @Implementation
        protected void forEach(Allocation output) {
            Bitmap source = ((ShadowBitmapAllocation) Shadow.extract(input)).bitmap;
            Bitmap target = ((ShadowBitmapAllocation) Shadow.extract(output)).bitmap;
            copyPixels(PhotoFilters.fastBlur(source.copy(Bitmap.Config.ARGB_8888, true), Math.round(radius), true), target);
        }
    }
}
