/*
 * Binds a list of catalog options to rows showing the option's name and an active icon. Binding
 * calls matches with the upper-cased query, which both picks the icon and updates the option's
 * selected flag. It then gives the row an OptionClickListener that reports clicks to the settings
 * listener.
 */
package rentals.carsmart.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rentals.carsmart.R;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LocaleCatalog.Option} and makes a call to the
 * specified {@link rentals.carsmart.settings.SettingsFragment.SettingsListener}.
 */
public class OptionAdapter<T extends LocaleCatalog.Option>
        extends RecyclerView.Adapter<OptionAdapter<T>.OptionViewHolder> {

    private final List<T> items;
    final SettingsFragment.SettingsListener listener;
    private String query;


    OptionAdapter(List<T> items, SettingsFragment.SettingsListener listener, String query) {
        this.items = items;
        this.listener = listener;
        // Upper-cased once here; the shown matches methods upper-case both sides anyway.
        this.query = query.toUpperCase();
    }

    @Override
    public OptionAdapter<T>.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_settings_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        LocaleCatalog.Option option = items.get(position);
        // The holder keeps the bound item so its click listener reads whichever option the
        // recycled row shows now.
        holder.item = items.get(position);
        holder.label.setText(option.getName());
        // Must run on every bind, because it refreshes the option's selected flag that
        // OptionClickListener checks.
        if (option.matches(query)) {
            holder.activeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.activeIcon.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(new OptionClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class of the adapter, so its item is typed by the adapter's T.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        final View view;
        T item;
        final TextView label;
        final ImageView activeIcon;

        OptionViewHolder(View view) {
            super(view);
            this.view = view;
            this.label = view.findViewById(R.id.content);
            this.activeIcon = view.findViewById(R.id.active);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + label.getText() + "'";
        }
    }
}
