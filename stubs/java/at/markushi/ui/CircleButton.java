package at.markushi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the round button library at.markushi:circlebutton, which is not served here: a
 * TextView with the constructor that layout inflation needs; its round look and its word come
 * from the layout.
 */
public class CircleButton extends TextView {

    /**
     * Only this constructor exists, unlike the library's ImageView-based button, which can also be
     * built from a Context alone.
     */
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
