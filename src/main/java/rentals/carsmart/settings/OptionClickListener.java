/*
 * Row click handler that forwards the clicked option to the settings listener's currency or
 * language callback.
 */
package rentals.carsmart.settings;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final OptionAdapter.OptionViewHolder holder;
    final OptionAdapter adapter;

    OptionClickListener(OptionAdapter adapter, OptionAdapter.OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks when there is no listener or the option is already selected; anything
        // that is not a Currency is treated as a Language.
        if (this.adapter.listener != null && holder.item.isSelected() == false) {
            if (this.holder.item instanceof LocaleCatalog.Currency) {
                adapter.listener.onCurrencySelected((LocaleCatalog.Currency) holder.item);
            } else {
                adapter.listener.onLanguageSelected((LocaleCatalog.Language) holder.item);
            }
        }
    }
}
