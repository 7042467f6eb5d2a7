/*
 * Runs the popup menu beside a media item, which has favourite, download and share sections. The
 * constructor's Options pick which sections are visible, and the view holder sends the fav,
 * download and share button clicks to the caller's listener. The process method for each media
 * type dispatches on the clicked view id, either toggling the favourite through RequestUtil or,
 * for photos, downloading. updateFavAmount and updateFavState refresh the shown count and the
 * colour of the favourite button.
 */
package com.evbeza.video.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.dto.ImageItem;
import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.util.FileUtil;
import com.evbeza.tools.util.ImageViewUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.adapter.listener.PopMenuClickListener;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.RequestUtil;

import lombok.Data;

public class MenuHandler {
    private final Context context;
    private final View view;
    private String likeAmount;
    private final PopMenuViewHolder popMenuViewHolder;

    @Data
    public static class Options {
        private boolean fav;
        private boolean download;
        private boolean share;

        private Options() {
        }

        public static Options build(boolean fav, boolean download, boolean share) {
            Options options = new Options();
            options.setFav(fav);
            options.setDownload(download);
            options.setShare(share);
            return options;
        }

        public static Options build(boolean fav, boolean download) {
            return build(fav, download, false);
        }

        public static Options build(boolean fav) {
            return build(fav, false, false);
        }
    }

    @Data
    private static class PopMenuViewHolder {
        private LinearLayout favLayout;
        private LinearLayout downloadLayout;
        private LinearLayout shareLayout;
        private TextView amountView;

        public PopMenuViewHolder(View view, Options options, PopMenuClickListener menuClickListener) {
            favLayout = view.findViewById(R.id.id_popmenu_fav);
            downloadLayout = view.findViewById(R.id.id_popmenu_download);
            shareLayout = view.findViewById(R.id.id_popmenu_share);
            amountView = view.findViewById(R.id.id_fav_amount);

            // All three buttons share the one listener, which tells them apart by view id.
            view.findViewById(R.id.id_item_fav).setOnClickListener(menuClickListener::OnMenuItemClick);
            view.findViewById(R.id.id_photo_download).setOnClickListener(menuClickListener::OnMenuItemClick);
            view.findViewById(R.id.id_photo_share).setOnClickListener(menuClickListener::OnMenuItemClick);

            favLayout.setVisibility(options.isFav() ? View.VISIBLE : View.GONE);
            downloadLayout.setVisibility(options.isDownload() ? View.VISIBLE : View.GONE);
            shareLayout.setVisibility(options.isShare() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The count shown starts at likeAmount, the item's likes.
     */
    public MenuHandler(Context context, View view, String likeAmount, Options options, PopMenuClickListener menuClickListener) {
        this.context = context;
        this.view = view;
        this.likeAmount = likeAmount;
        this.popMenuViewHolder = new PopMenuViewHolder(view, options, menuClickListener);
        // The initial like count is shown at once, before any fav update arrives.
        updateFavAmount(likeAmount);
    }

    public void updateFavAmount(String amount) {
        popMenuViewHolder.getAmountView().setText(amount);
    }

    /**
     * Only the photo download id, the fav id and the share id are handled; any other view id does
     * nothing.
     */
    public void processPhotoMenuClick(View view, ImageView imageView, ImageItem imageItem, AlbumItem albumItem) {
        int i = view.getId();
        if (i == R.id.id_photo_download) {
            OnLoadCompleteListener downloadListener = new OnLoadCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    // The saved image is the bitmap currently displayed in imageView. The remote
                    // path only supplies the file name, and the save runs only after the download
                    // request succeeds.
                    downloadImage(imageItem.getPath(), imageView);
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            };
            RequestUtil.download(context, PromotionTypeEnum.PROMOTION_ALBUM, String.valueOf(imageItem.getId()), downloadListener);
        } else if (i == R.id.id_item_fav) {
            // The request asks for the opposite of the item's current fav flag and uses the
            // album's id, not the image's; the item's flag is not changed here.
            RequestUtil.updateFav(context, PromotionTypeEnum.PROMOTION_ALBUM, String.valueOf(albumItem.getId()), !albumItem.getIsFav());
        } else if (i == R.id.id_photo_share) {
            // Share only shows a toast containing the clicked view's id.
            ToastUtil.show(context, String.valueOf(i));
        }
    }

    public void processNovelMenuClick(View view, NovelItem novelItem) {
        int i = view.getId();
        if (i == R.id.id_item_fav) {
            RequestUtil.updateFav(context, PromotionTypeEnum.PROMOTION_NOVEL, String.valueOf(novelItem.getId()), !novelItem.getIsFav());
        }
    }

    public void processAudioMenuClick(View view, AudioItem audioItem) {
        int i = view.getId();
        if (i == R.id.id_item_fav) {
            // Audio favourites are keyed by the album id of the audio item.
            RequestUtil.updateFav(context, PromotionTypeEnum.PROMOTION_AUDIO, String.valueOf(audioItem.getAlbumId()), !audioItem.getIsFav());
        }
    }

    public void processVideoMenuClick(View view, VideoItem videoItem) {
        int i = view.getId();
        if (i == R.id.id_item_fav) {
            RequestUtil.updateFav(context, PromotionTypeEnum.PROMOTION_VIDEO, String.valueOf(videoItem.getId()), !videoItem.getIsFav());
        } else if (i == R.id.id_popmenu_download) {
            LogUtil.d(videoItem);
        }
    }

    public void processMovieMenuClick() {
    }

    /**
     * fav must be non-null, since it is unboxed; true tints the button red, and false tints it
     * white.
     */
    public void updateFavState(Boolean fav) {
        ImageButton favButton = view.findViewById(R.id.id_item_fav);
        favButton.setColorFilter(Color.parseColor(fav ? "#FF0000" : "#FFFFFF"));
    }

    private void downloadImage(String remoteImagePath, ImageView imageView) {
        try {
            // The file name is the last 20 characters of the path, with slashes turned into
            // dashes. For example, "/images/gallery/sample/pic001.jpg" gives
            // "ry-sample-pic001.jpg". Paths with the same last 20 characters overwrite each
            // other's file.
            String fileName = remoteImagePath.length() > 20 ? remoteImagePath.substring(remoteImagePath.length() - 20) : remoteImagePath;
            fileName = fileName.replace("/", "-");
            String localImagePath = GlobalAppConfig.pathRoot + "/data/download/images/" + fileName;
            FileUtil.saveFile(localImagePath, ImageViewUtil.getBitmap(imageView));
            ToastUtil.showLong(context, "Image has been saved at " + localImagePath);
            // The media scanner broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localImagePath)));
        } catch (Exception e) {
            LogUtil.d(e);
            ToastUtil.show(context, "Image download failed!");
        }
    }

}
