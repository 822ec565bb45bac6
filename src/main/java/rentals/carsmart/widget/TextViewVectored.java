/*
 * A text view that reads four custom attributes naming drawables for its sides and sets them as
 * compound drawables. Left and right are swapped for right-to-left layouts. The constructors
 * taking attributes load them after the superclass has applied its own. The one-argument
 * constructor has no attributes to read.
 */
package rentals.carsmart.widget;

import androidx.appcompat.content.res.AppCompatResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import rentals.carsmart.R;

public class TextViewVectored extends AppCompatTextView {

    void loadCompoundDrawables(Context context, AttributeSet attrs) {
        // Nothing to read when the view is built in code without XML attributes.
        if (attrs == null) return;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewVectored);

        Drawable left = null, top = null, right = null, bottom = null;

        // Before Lollipop, drawables come from their resource ids through
        // AppCompatResources.getDrawable, so -1 serves as the missing value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            left = array.getDrawable(R.styleable.TextViewVectored_vectorDrawableLeft);
            right = array.getDrawable(R.styleable.TextViewVectored_vectorDrawableRight);
            bottom = array.getDrawable(R.styleable.TextViewVectored_vectorDrawableBottom);
            top = array.getDrawable(R.styleable.TextViewVectored_vectorDrawableTop);
        } else {
            int leftId, rightId, bottomId, topId;

            leftId = array.getResourceId(R.styleable.TextViewVectored_vectorDrawableLeft,-1);
            rightId = array.getResourceId(R.styleable.TextViewVectored_vectorDrawableRight,-1);
            bottomId = array.getResourceId(R.styleable.TextViewVectored_vectorDrawableBottom,-1);
            topId = array.getResourceId(R.styleable.TextViewVectored_vectorDrawableTop,-1);

            if (leftId!=-1) left = AppCompatResources.getDrawable(context, leftId);
            if (rightId!=-1) right = AppCompatResources.getDrawable(context, rightId);
            if (bottomId!=-1) bottom = AppCompatResources.getDrawable(context, bottomId);
            if (topId!=-1) top = AppCompatResources.getDrawable(context, topId);
        }

        // The direction comes from the resources' configuration, not from the view's own resolved
        // layout direction.
        boolean isRTL = getResources().getConfiguration().getLayoutDirection()== View.LAYOUT_DIRECTION_RTL;

        // In RTL, vectorDrawableLeft ends up at the right edge; for example left=A, right=null
        // becomes left=null, right=A.
        if (isRTL){
            Drawable temp = left;
            left = right;
            right = temp;
        }
        // Intrinsic bounds size each drawable to its own width and height. A null side shows no
        // drawable, replacing whatever compound drawable the superclass set there.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        // Recycled only after the last attribute read, since the TypedArray must not be used
        // afterwards.
        array.recycle();

    }

    public TextViewVectored(Context context) {
        super(context);
    }

    public TextViewVectored(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompoundDrawables(context, attrs);
    }

    public TextViewVectored(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadCompoundDrawables(context, attrs);
    }
}
