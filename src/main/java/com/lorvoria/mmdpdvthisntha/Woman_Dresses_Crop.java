/*
 * Lets the user drag a rectangle over Woman_Dresses_Edit_Image.scaled and hands that region of the
 * picture back through the static field cropped, with RESULT_OK as the result code. CropView draws
 * the picture fitted inside the view from its top-left corner. It keeps the rectangle in view
 * pixels, and crop() divides by the same fit factor to get picture pixels.
 * Woman_Dresses_Edit_Image.scaled must be set before this screen is drawn, touched or done.
 */
package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Woman_Dresses_Crop extends Activity {

    // Read by Woman_Dresses_Edit_Image when request 25 returns. It stays null when the user
    // leaves without tapping done.
    public static Bitmap cropped;

    CropView crop_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woman__dresses__crop);
        // Cleared on every start, so a region from an earlier visit is not read as this visit's
        // result.
        cropped = null;

        crop_view = findViewById(R.id.crop_view);
        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish, so the field already holds the region when the caller handles
                // the result.
                cropped = crop_view.crop();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows Woman_Dresses_Edit_Image.scaled fitted to the view, and the rectangle the user drags
     * over it.
     */
    public static class CropView extends View {

        /**
         * Kept in view pixels, not picture pixels, and (0,0,0,0) until the first touch.
         */
        private final Rect mark = new Rect();
        private final Paint paint = new Paint();
        private float startX, startY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
        }

        /**
         * Largest factor that fits the whole picture in the view: a 512x256 picture in a 1024x600
         * view gives min(2, 2.34) = 2.
         */
        private float scale() {
            Bitmap scaled = Woman_Dresses_Edit_Image.scaled;
            return Math.min(getWidth() / (float) scaled.getWidth(), getHeight() / (float) scaled.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            // Only the picture is scaled; the rectangle is drawn after restore in view pixels, the
            // same units the touches give.
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(Woman_Dresses_Edit_Image.scaled, 0, 0, null);
            canvas.restore();
            canvas.drawRect(mark, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            // Min and max keep the rectangle well formed whichever way the finger moves: down at
            // (200,100) and moved to (50,20) gives (50,20,200,100).
            mark.set((int) Math.min(startX, event.getX()), (int) Math.min(startY, event.getY()),
                    (int) Math.max(startX, event.getX()), (int) Math.max(startY, event.getY()));
            invalidate();
            return true;
        }

        /**
         * The marked region of the picture, or the whole picture when nothing inside it was
         * marked.
         */
        Bitmap crop() {
            Bitmap scaled = Woman_Dresses_Edit_Image.scaled;
            float scale = scale();
            // With scale 2, the mark (100,40,400,200) maps back to the 150x80 region
            // (50,20,200,100).
            Rect region = new Rect((int) (mark.left / scale), (int) (mark.top / scale),
                    (int) (mark.right / scale), (int) (mark.bottom / scale));
            // Clips the region to the picture, as the mark can run into the empty margin beside
            // it; the untouched mark (0,0,0,0) never intersects.
            if (!region.intersect(0, 0, scaled.getWidth(), scaled.getHeight())) {
                region.set(0, 0, scaled.getWidth(), scaled.getHeight());
            }
            return Bitmap.createBitmap(scaled, region.left, region.top, region.width(), region.height());
        }
    }
}
