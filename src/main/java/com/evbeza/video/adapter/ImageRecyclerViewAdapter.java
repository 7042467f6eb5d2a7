/*
 * Shows RecyclerItem entries as image cells in a grid for a BaseListFragment. Each cell is sized
 * from the screen width and the item's height-to-width ratio. Items only change through addItems,
 * which appends, and clear, which empties the list; each one tells RecyclerView the exact range
 * that changed. Every bind sets scale type, padding, title visibility and size again, then loads
 * the cover with Glide tied to the fragment and routes taps back to the fragment by position. The
 * caller uses checkLoadNext to decide when a bound position is close enough to the end to fetch
 * more.
 */
package com.evbeza.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.DeviceInfo;
import com.evbeza.tools.model.dto.RecyclerItem;
import com.evbeza.tools.util.NumberUtil;
import com.evbeza.video.constants.AdapterTemplateEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.base.BaseListFragment;
import com.evbeza.video.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerViewAdapter<T extends RecyclerItem> extends RecyclerView.Adapter<ImageRecyclerViewAdapter.RecyclerViewHolder> implements ListAdapter<T> {
    private final List<T> items = new ArrayList<>();
    /**
     * 对应的界面，fragment类型
     */
    private final BaseListFragment recyclerListFragment;

    /**
     * 每行显示几个item
     */
    private final int rows;

    public List<T> getItems() {
        return items;
    }

    @Override
    public void addItems(List<T> items) {
        // The items are appended before the range is computed, so getItemCount already counts
        // them. For example, 10 old items plus 5 new ones give a start of 15 - 5 = 10 and a count
        // of 5.
        this.items.addAll(items);
        // 通知新增区间的元素刷新
        notifyItemRangeInserted(getItemCount() - items.size(), items.size());
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void clear() {
        // The count is read before clearing, because after clear the size is zero and the removed
        // range would be empty.
        int count = getItemCount();
        this.items.clear();
        // The removed range is told, or the grid's next layout meets holders past the end.
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public boolean checkLoadNext(int position) {
        // Returns true for the last four positions. With 20 items, positions 16 to 19 return true.
        // With four items or fewer, every non-negative position does.
        return position >= items.size() - 4;
    }

    public ImageRecyclerViewAdapter(int rows, BaseListFragment recyclerListFragment) {
        this.rows = rows;
        this.recyclerListFragment = recyclerListFragment;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tpl_image, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Every view property that depends on the item is set on each bind, because holders are reused
     * for other items. The click listener captures this bind's position. Glide first tries the
     * origin cover when it is non-empty. When it is empty, both the first request and the fallback
     * request use the cover.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        ImageView imageView = holder.getImageView();
        RecyclerItem item = items.get(position);

        DeviceInfo deviceInfo = GlobalAppConfig.deviceInfo;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // 计算封面拉伸比例
        float ratio = 1.0f;
        // Only a positive height gives a ratio of height over width. For example, a 600 by 900
        // item gives a ratio of 1.5, and an item without a height keeps a ratio of 1.0.
        if (NumberUtil.biggerThanZero(item.getHeight())) {
            ratio = 1.0f * item.getHeight() / item.getWidth();
            // ImageView's own default, which a recycled holder may have lost to CENTER_CROP
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // 图片高度为空，图片居中填充
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // rows is the number of cells on each line, and each cell takes an equal share of the
        // screen width. On a 1080-pixel screen with rows of 3, the width is 360, and a ratio of
        // 1.5 makes the height 540. Integer division drops any remainder, so 1080 shared by 7
        // gives 154.
        layoutParams.width = deviceInfo.getScreenWidth() / this.rows;
        layoutParams.height = (int) (layoutParams.width * ratio);

        // getTemplate maps the item's raw template value to the enum. The title row is shown only
        // for TEMPLATE_IMAGE_TEXT with a non-null title.
        AdapterTemplateEnum template = AdapterTemplateEnum.getTemplate(item.getTemplate());

        // Padding and title are set for image-text items and reset for the others, so a recycled
        // holder shows neither for an item of another template.
        if (item.getTitle() != null && AdapterTemplateEnum.TEMPLATE_IMAGE_TEXT.equals(template)) {
            // 图文混排的模板
            imageView.setPadding(1, 1, 1, 1);
            // 设置标题
            TextView titleView = holder.getTitleView();
            titleView.setText(item.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            imageView.setPadding(0, 0, 0, 0);
            holder.getTitleView().setVisibility(View.GONE);
        }

        // The changed params are set back on the view so that it lays out again at the new size.
        imageView.setLayoutParams(layoutParams);

        // 加载图片，请求的生命周期和fragment一致
        RequestManager requestManager = Glide.with(recyclerListFragment);
        // 先加载原图，如果原图加载失败，就加载缩略图
        (StringUtil.isEmpty(item.getOriginCover()) ? requestManager.load(item.getCover()) : requestManager.load(item.getOriginCover()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(requestManager.load(item.getCover()))
                .into(imageView);

        // 给ImageView控件设置点击事件，交给fragment处理
        imageView.setOnClickListener((v) -> recyclerListFragment.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the cover, title and description views once for each inflated tpl_image view, so
     * later binds reuse them.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView descriptionView;

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.id_item_cover);
            titleView = itemView.findViewById(R.id.id_item_title);
            descriptionView = itemView.findViewById(R.id.id_item_description);
        }
    }
}
