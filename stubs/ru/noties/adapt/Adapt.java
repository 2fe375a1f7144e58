// Stand-in for ru.noties.adapt 1.x: a RecyclerView adapter built from one ItemView (and an optional
// ViewProcessor) per item class; the item's class picks its view type.
package ru.noties.adapt;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adapt<T> {
    private final List<Class<?>> mTypes;
    private final List<ItemView<Object, Holder>> mViews;
    private final List<ViewProcessor<Object>> mProcessors;
    private List<? extends T> mItems = Collections.emptyList();
    private RecyclerView.Adapter<Holder> mAdapter;

    private Adapt(Builder<T> builder) {
        mTypes = builder.mTypes;
        mViews = builder.mViews;
        mProcessors = builder.mProcessors;
    }

    @NonNull
    public static <T> Builder<T> builder(@NonNull Class<T> base) {
        return new Builder<>();
    }

    public void setItems(List<? extends T> items) {
        mItems = items == null ? Collections.<T>emptyList() : items;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    public RecyclerView.Adapter<Holder> recyclerViewAdapter() {
        if (mAdapter == null) {
            mAdapter = new RecyclerView.Adapter<Holder>() {
                @Override
                public int getItemViewType(int position) {
                    final Class<?> type = mItems.get(position).getClass();
                    final int index = mTypes.indexOf(type);
                    if (index < 0) {
                        throw new IllegalStateException("No ItemView included for " + type.getName());
                    }
                    return index;
                }

                @NonNull
                @Override
                public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return mViews.get(viewType).createHolder(LayoutInflater.from(parent.getContext()), parent);
                }

                @Override
                public void onBindViewHolder(@NonNull Holder holder, int position) {
                    final Object item = mItems.get(position);
                    final int viewType = getItemViewType(position);
                    mViews.get(viewType).bindHolder(holder, item);
                    final ViewProcessor<Object> processor = mProcessors.get(viewType);
                    if (processor != null) {
                        processor.process(item, holder.itemView);
                    }
                }

                @Override
                public int getItemCount() {
                    return mItems.size();
                }
            };
        }
        return mAdapter;
    }

    public static class Builder<T> {
        private final List<Class<?>> mTypes = new ArrayList<>();
        private final List<ItemView<Object, Holder>> mViews = new ArrayList<>();
        private final List<ViewProcessor<Object>> mProcessors = new ArrayList<>();

        @NonNull
        @SuppressWarnings("unchecked")
        public <I extends T, H extends Holder> Builder<T> include(@NonNull Class<I> type,
                                                                  @NonNull ItemView<I, H> view,
                                                                  ViewProcessor<I> processor) {
            mTypes.add(type);
            mViews.add((ItemView<Object, Holder>) (ItemView<?, ?>) view);
            mProcessors.add((ViewProcessor<Object>) (ViewProcessor<?>) processor);
            return this;
        }

        @NonNull
        public Adapt<T> build() {
            return new Adapt<>(this);
        }
    }
}
