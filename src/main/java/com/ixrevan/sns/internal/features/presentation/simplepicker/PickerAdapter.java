/*
 * Shows picker items in a RecyclerView and narrows them by a text query. The list given to the
 * constructor is kept as the full source. The filter scans it for each query and publishes the
 * matches through submitList. ListAdapter then diffs them against the shown list using
 * PickerItemDiffCallback. Clicks are handled by the view holders, which receive the callback when
 * they are created.
 */
package com.ixrevan.sns.internal.features.presentation.simplepicker;

import kotlin.collections.EmptyList;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

public final class PickerAdapter extends ListAdapter implements Filterable {
    public final List items;
    public final Function1 onItemClick;
    public final Filter filter;

    public PickerAdapter(List items, Function1 onItemClick) {
        super(new PickerItemDiffCallback());
        this.items = items;
        this.onItemClick = onItemClick;
        // One filter instance is built here, and getFilter returns it on every call.
        this.filter = createFilter();
        submitList(items);
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public PickerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return PickerItemViewHolder.Companion.create(viewGroup, this.onItemClick);
    }

    public void onBindViewHolder(PickerItemViewHolder holder, int position) {
        holder.bind((PickerItem) getItem(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The generic RecyclerView override casts the holder and delegates to the typed overload;
        // a holder of any other type would throw ClassCastException.
        onBindViewHolder((PickerItemViewHolder) viewHolder, position);
    }

    public final Filter createFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                List filtered;
                // The query is trimmed first, so "  ab " searches for "ab". A null, empty or
                // whitespace-only query restores the full list.
                CharSequence query = charSequence != null ? StringsKt.trim(charSequence) : null;
                if (query == null || query.length() == 0) {
                    filtered = PickerAdapter.this.items;
                } else {
                    ArrayList matches = new ArrayList<>();
                    for (Object next : PickerAdapter.this.items) {
                        // Case-insensitive substring match on the title: "fr" matches both
                        // "France" and "Africa".
                        if (StringsKt.contains(((PickerItem) next).getTitle(), query, true)) {
                            matches.add(next);
                        }
                    }
                    filtered = matches;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                filterResults.count = filtered.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                List list = null;
                Object values = filterResults != null ? filterResults.values : null;
                if (values instanceof List) {
                    list = (List) values;
                }
                // Results that are null or not a List show an empty list instead of keeping the
                // old one.
                PickerAdapter.this.submitList(list == null ? EmptyList.INSTANCE : list);
            }
        };
    }
}
