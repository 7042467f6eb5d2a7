/*
 * Drives a list of SimpleItem rows and keeps one row highlighted as the selection. The selection
 * is held in two fields: currentPosition, used for rows that getView builds later, and
 * currentView, the row on screen. A tap and updatePosition both move these two fields together.
 * getView resets each recycled view to transparent and highlights it only when it shows the
 * selected position. It also tags each view with its current position so that updatePosition can
 * find it. Taps are reported to the OnItemClickListener by position.
 */
package com.evbeza.video.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbeza.tools.model.dto.SimpleItem;
import com.evbeza.video.adapter.listener.OnItemClickListener;
import com.evbeza.video.dkplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that highlights one selected row; views keeps each view returned by getView once.
 */
public class SimpleListAdapter<T extends SimpleItem> extends BaseAdapter implements ListAdapter<T> {

    private List<T> items = null;

    private final List<View> views = new ArrayList<>();

    /**
     * Swaps the backing list without any notify call. From then on, the given list is the one that
     * addItems and clear modify.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Null means nothing has been selected. The boxed value is compared with equals against the
     * int position.
     */
    private Integer currentPosition = null;

    private View currentView;

    private final OnItemClickListener onItemClickListener;

    public SimpleListAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        items = new ArrayList<>();
    }

    @Override
    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public boolean checkLoadNext(int position) {
        // Returns true for the last three positions. With 10 rows, positions 7 to 9 return true.
        // With three rows or fewer, every non-negative position does.
        return position >= this.getCount() - 3;
    }

    @Override
    public long getItemId(int position) {
        // The id goes through intValue, so only its low 32 bits reach the returned long.
        return getItem(position).getId().intValue();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view still carries the previous row's background, tags and listener, so all
        // of them are set again below.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tpl_simple_list_item, viewGroup, false);
        }

        // The background is reset first, so a recycled view that showed the selected row loses its
        // highlight unless it shows that row again.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), com.evbeza.sound.tools.R.color.transparent));
        if (null != currentPosition && currentPosition.equals(position)) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), com.evbeza.sound.tools.R.color.darkgrey2select));
        }
        // A new ViewHolder is built on every call. It fills the title, author and creation time
        // from this row's item and is stored as the view's plain tag.
        view.setTag(new ViewHolder(view, items.get(position)));
        // A tap clears the old highlighted view, highlights this one and reports the position. It
        // then records the view and the position so that getView and updatePosition agree. The
        // position is the one captured when this getView call ran.
        view.setOnClickListener((v) -> {
            if (null != this.currentView) {
                this.currentView.setBackgroundColor(ContextCompat.getColor(v.getContext(), com.evbeza.sound.tools.R.color.transparent));
            }
            v.setBackgroundColor(ContextCompat.getColor(v.getContext(), com.evbeza.sound.tools.R.color.darkgrey2select));
            onItemClickListener.onItemClick(position);

            this.currentView = v;
            this.currentPosition = position;
        });
        // Each view is kept once, tagged with the position it shows now (a recycled view shows
        // another one).
        view.setTag(R.id.id_simple_title, position);
        // contains compares views by identity, so the list grows only when a newly inflated view
        // appears, not on every call.
        if (!this.views.contains(view)) {
            this.views.add(view);
        }
        return view;
    }

    /**
     * Highlights the kept view that shows the position now; when that row is off screen there is
     * none, and getView highlights it once it is shown.
     */
    public void updatePosition(@IntRange(from = 0) int position) {
        if (null != this.currentView) {
            this.currentView.setBackgroundColor(ContextCompat.getColor(currentView.getContext(), com.evbeza.sound.tools.R.color.transparent));
        }
        // Checks every view ever returned. A view now showing another row carries that row in its
        // tag; for example, the view first made for row 0 may carry 12 after scrolling. So only
        // the view showing this position matches.
        for (View view : this.views) {
            if (Integer.valueOf(position).equals(view.getTag(R.id.id_simple_title))) {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), com.evbeza.sound.tools.R.color.darkgrey2select));
                this.currentView = view;
            }
        }
        this.currentPosition = position;
    }

    /**
     * Fills the row's three text views from the item when it is constructed. Nothing here reads it
     * back from the tag.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, SimpleItem simpleItem) {
            super(itemView);
            TextView tvTitle = itemView.findViewById(R.id.id_simple_title);
            TextView tvAuthor = itemView.findViewById(R.id.id_simple_author);
            TextView tvCtime = itemView.findViewById(R.id.id_simple_ctime);

            tvTitle.setText(simpleItem.getTitle());
            tvAuthor.setText(simpleItem.getAuthor());
            tvCtime.setText(simpleItem.getCtime());
        }
    }

}
