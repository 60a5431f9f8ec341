/*
 * Draws a button with an icon bitmap above its text and swaps between a normal and a pressed icon
 * when the selection changes. setIcon(int, int) stores both resource ids and shows the normal
 * icon; setSelected then decodes the matching one and redraws.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralretec.microcampus.R;

public class YellowPageImageTextButton extends Button {


    private Bitmap bitmap;
    private int resourceIdNormal;
    private int resourceIdPressed;

    public YellowPageImageTextButton(Context context) {
        super(context);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_page_type_life_normal);
    }

    /**
     * Inflation from layout XML uses this constructor, which sets no bitmap, so setIcon must run
     * before the first draw.
     */
    public YellowPageImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 先画图标，再平移画布绘制文字
        float left = (this.getMeasuredWidth() - bitmap.getWidth()) / 5 * 2;
        float top = (this.getMeasuredHeight() - bitmap.getHeight()) / 5;
        canvas.drawBitmap(bitmap, left, top, null);
        // Shifts the canvas down by half the height less the text size before the button draws its
        // own text.
        canvas.translate(
                -(this.getMeasuredWidth() - (int) this.getTextSize()) / 5 * 2 + left,
                (this.getMeasuredHeight() >> 1) - (int) this.getTextSize()
        );
        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), resourceIdPressed);
            this.invalidate();
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), resourceIdNormal);
            this.invalidate();
        }
        super.setSelected(selected);
    }

    public void setIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.invalidate();
    }

    public void setIcon(int resourceIdNormal, int resourceIdPressed) {
        this.resourceIdNormal = resourceIdNormal;
        this.resourceIdPressed = resourceIdPressed;
        bitmap = BitmapFactory.decodeResource(this.getResources(), resourceIdNormal);
        this.invalidate();
    }
}
