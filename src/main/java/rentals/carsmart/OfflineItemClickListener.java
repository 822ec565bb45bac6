/*
 * Item click handler for the offline list: it takes the page key that the adapter stored in the
 * clicked row's tag and passes it to the fragment's showPage.
 */
package rentals.carsmart;

import android.view.View;
import android.widget.AdapterView;

class OfflineItemClickListener implements AdapterView.OnItemClickListener {
    final OfflineContentFragment owner;
    OfflineItemClickListener(OfflineContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = view.getTag().toString();
        owner.showPage(key);
    }
}
