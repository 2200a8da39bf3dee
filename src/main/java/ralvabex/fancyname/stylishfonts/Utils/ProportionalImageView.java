/*
 * An ImageView whose width follows its height so the drawable keeps its proportions.
 */
package ralvabex.fancyname.stylishfonts.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d != null){
            // Keep the drawable's aspect ratio for the measured height
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The multiply happens before the integer divide. For example, height 300 with a 400
            // by 200 drawable gives 300 * 400 / 200 = 600.
            int width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            setMeasuredDimension(width, height);
        }
        else {
            // With no drawable, normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
