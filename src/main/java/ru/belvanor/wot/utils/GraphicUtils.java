/*
 * Small drawing helpers: one sets a view's background across API levels, the other turns Base64
 * text from the server into a drawable.
 */
package ru.belvanor.wot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

public class GraphicUtils {

    public static void setBackgroundView(View view, Drawable drawable) {
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The server sends images as Base64 text. Returns null when there is none or it is not an
     * image.
     */
    public static Drawable recognitionImage(Context context, String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException for malformed input, which the catch
            // below turns into null.
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            // Well-formed Base64 that holds no known image format still reaches this line and
            // yields a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
