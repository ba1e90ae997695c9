/*
 * A vertical index bar that draws its letters top to bottom, each in an equal-height slot, and
 * turns touches into letter selections. onSizeChanged splits the view height evenly over the
 * letters, onDraw centres each letter in its slot, and onTouchEvent maps the touch y to a slot
 * index. The selected index is shared by touch handling and drawing, so one letter is highlighted
 * while a finger is down and none after release. setLetters must be called before the view is
 * sized or drawn, since both read the array length.
 */
package com.talvarel.chaozhoudialectdictionary.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

 //右边的索引栏
public class SideBar extends View {
    
    /**
     * Letters shown one per slot, top first; the touch index points into this array.
     */
    private String[] letters; //索引文字
    /**
     * Slot height, set only in onSizeChanged: view height over letter count, e.g. 540 px over 27
     * letters gives 20 px.
     */
    private float itemHeight; //每个字母对应的高度
    /**
     * Any value outside 0..letters.length-1 draws no highlight.
     */
    private int selectedIndex=-1;  //未点击的重置为-1
    private Paint paint=new Paint();
    /**
     * Used to push each baseline down by half the glyph height so the letter sits centred in its
     * slot.
     */
    private float textHeight; //文字的高度
    private int viewWidth;
    private int viewHeight;
    private OnLetterChangeListener listener; //字母改变的回调事件
    /**
     * Optional overlay that echoes the current letter during a touch; null means no hint is shown.
     */
    private TextView hintView;
    public SideBar(Context context) {
        this(context,null);
    }
    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // The text size must be set before the font metrics are read below, because the metrics
        // depend on it.
        paint.setTextSize(dp2px(context,14));//设置画笔大小
        paint.setAntiAlias(true); //抗锯齿
        
        // ascent is negative, so descent minus ascent is the full glyph height, rounded up.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //计算文字高度
        textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
    
    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 14 dp at density 2.75 is 38.5, plus 0.5
        // truncates to 39.
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 设置字母数据源
     */
    public String[] setLetters(String[] letters) {
        // Returns the assigned array; itemHeight is not recomputed here, only in onSizeChanged.
        return this.letters = letters;
    }

    /**
     * 获得字母改变的回调事件
     */
    public OnLetterChangeListener getOnLetterChangeListener() {
        return listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制每个字母
        for (int i = 0; i < letters.length; i++) {
            // Worked baseline: with itemHeight 20 and textHeight 18, letter 2 sits at 10 + 9 + 40
            // = 59.
            String letter = letters[i];
            float letterWidth = paint.measureText(letter); //文字宽度
            // viewWidth / 2 is integer division, so for an odd width the centre is floored to a
            // whole pixel.
            float x = viewWidth / 2 - letterWidth / 2;
            //y:索引文字的中线 = itemHeight的一半 + 文字高度的一半 + 前面有多少个 item
            float y =itemHeight / 2 + textHeight / 2 + itemHeight * i;
            if (selectedIndex == i) { //选择的文字颜色与上面的不一样
                paint.setColor(Color.parseColor("#006FC2"));
            } else {
                paint.setColor(Color.parseColor("#ffffff"));
            }
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Divides by the letter count, so the letters must be set before the first layout pass.
        itemHeight = viewHeight * 1.0f / letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Truncation picks the slot: with 20 px slots, y = 45 gives 2; y = -5 gives 0, and
                // y past the bottom gives an index past the end.
                selectedIndex= (int) (event.getY()/itemHeight);
                //点击到的范围之内，并且监听实现，返回选中的字母
                if(selectedIndex>=0&&selectedIndex<=letters.length-1){
                    // The hint is only shown while a listener is set.
                    if(listener!=null) {
                        if(hintView != null){
                            hintView.setText(letters[selectedIndex]);
                            hintView.setVisibility(VISIBLE);
                        }
                        listener.onLetterSelected(letters[selectedIndex]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel clears the highlight, calls onLetterReleased even if no letter
                // was selected, and hides the hint.
                selectedIndex=-1;
                if(listener!=null){
                    listener.onLetterReleased();
                }
                if(hintView != null){
                    hintView.setVisibility(INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move reports the letter under the finger again, so the listener may get the
                // same letter many times in a row.
                selectedIndex= (int) (event.getY() / itemHeight);
                if(selectedIndex>=0&&selectedIndex<=letters.length-1){ //滑到范围之内
                    if(listener!=null) {
                        listener.onLetterSelected(letters[selectedIndex]);
                        if(hintView != null){
                            hintView.setText(letters[selectedIndex]);
                            hintView.setVisibility(VISIBLE);
                        }
                    }
                }
                break;
        }
        // Redraws after every event so the highlight follows selectedIndex.
        invalidate(); //重绘
        // Claiming the gesture keeps MOVE and UP events arriving after DOWN.
        return true;
    }

    // 字母改变时的回调事件，当点击某个索引时显示
    public interface OnLetterChangeListener{
        /**
         * Receives the letter string at the touched slot.
         */
        void onLetterSelected(String s);
        void onLetterReleased();
    }

    /**
     * 设置字母改变的回调事件
     */
    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }
    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }
}
