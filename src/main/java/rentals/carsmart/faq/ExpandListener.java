/*
 * Reacts to one FAQ row opening or closing: it animates the row's triangle between 0 and 180
 * degrees and stores the new state under the row position captured at bind, so a later rebind
 * restores the same look.
 */
package rentals.carsmart.faq;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;

class ExpandListener extends ExpandableLayoutListenerAdapter {
    final FaqAdapter adapter;

    final FaqAdapter.FaqViewHolder holder;
    final int position;

    ExpandListener(final FaqAdapter adapter, FaqAdapter.FaqViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onPreClose() {
        this.adapter.createRotationAnimator(this.holder.triangleView, 180f, 0f).start();
        this.adapter.expandedStates.put(this.position, false);
    }

    @Override
    public void onPreOpen() {
        this.adapter.createRotationAnimator(this.holder.triangleView, 0f, 180f).start();
        this.adapter.expandedStates.put(this.position, true);
    }
}
