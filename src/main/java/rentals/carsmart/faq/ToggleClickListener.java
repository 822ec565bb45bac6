/*
 * Handles a tap on a FAQ row's title by toggling that row's expandable layout; the expanded flag
 * and the triangle are updated by the layout's ExpandListener, not here.
 */
package rentals.carsmart.faq;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final FaqAdapter adapter;
    final FaqAdapter.FaqViewHolder holder;

    ToggleClickListener(final FaqAdapter adapter, FaqAdapter.FaqViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.toggleLayout(this.holder.expandableLayout);
    }
}
