/*
 * Stand-in for the expandable-layout library (com.github.aakira), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that collapses to nothing (GONE) and expands (VISIBLE, fading in with the
 * interpolator); toggle tells the listener first.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {
    private ExpandableLayoutListenerAdapter listener;
    private TimeInterpolator interpolator;
    private boolean inRecyclerView;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides at once, without telling the listener. */
    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** In a RecyclerView the row is asked to lay out again after a change. */
    public void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    @Override
    public void toggle() {
        if (isExpanded()) {
            if (listener != null) listener.onPreClose();
            setVisibility(GONE);
        } else {
            if (listener != null) listener.onPreOpen();
            setVisibility(VISIBLE);
            // This stub shows the view and fades it in; the library instead animates the layout's
            // size on both open and close.
            setAlpha(0f);
            animate().alpha(1f).setInterpolator(interpolator);
        }
        if (inRecyclerView && getParent() != null) {
            getParent().requestLayout();
        }
    }
}
