package com.sytatia.jds.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ConvertLayoutToImageAndReturnPath {

    /**
     * Draws view, at the size it has on screen, into a new Bitmap.
     */
    public static Bitmap convertLinearLayoutToImageBitmap(View view, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
