/*
 * Signature pad screen. A custom view records touch strokes into a single Path, and Clear resets
 * that path. Confirm renders the view into a bitmap, encodes it, returns it with RESULT_OK and
 * finishes. Leaving by back returns no result, which MainActivity reports as an empty signature.
 */
package com.drabetix.shzhcl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

//电子签名板：手写后点确定，签名以 Base64 PNG 放在返回 Intent 的 signature 中
public class SignatureActivity extends Activity {
    /**
     * Extra key under which MainActivity reads the Base64 string.
     */
    public static final String EXTRA_SIGNATURE = "signature";

    private SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signatureView = new SignatureView(this);
        Button clear = new Button(this);
        clear.setText("清除");
        clear.setOnClickListener(v -> signatureView.clear());
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(clear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with zero height lets the pad fill all space above the button row.
        root.addView(signatureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private void confirm() {
        // max(1, …) keeps createBitmap from failing when the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, signatureView.getWidth()), Math.max(1, signatureView.getHeight()), Bitmap.Config.ARGB_8888);
        // draw includes the white background, so the PNG shows black strokes on an opaque white
        // field.
        signatureView.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 on one line without newline characters.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SIGNATURE, Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
        finish();
    }

    static class SignatureView extends View {
        /**
         * All strokes share this one Path. Each ACTION_DOWN starts a new subpath, so earlier
         * strokes remain.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            // reset removes every stroke at once.
            path.reset();
            invalidate();
        }
    }
}
