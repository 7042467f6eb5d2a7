/*
 * Adds a pop-up menu to a parent layout and keeps its favourite state in step with server replies.
 * The constructors find the parent, then initMenu inflates the menu and builds a MenuHandler for
 * it. checkFav posts the server's reply as a FAV_CHECK_SUCCESS event; processFavEvent parses such
 * events and, through updateFav, changes the item, the menu's icon and count, and LocalData's
 * reload flag.
 */
package com.evbeza.video.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.BaseFavItem;
import com.evbeza.tools.model.response.CheckFavResponse;
import com.evbeza.tools.model.response.UpdateFavResponse;
import com.evbeza.video.adapter.listener.PopMenuClickListener;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.handler.MenuHandler;
import com.evbeza.video.listener.OnLoadCompleteListener;

import lombok.Data;

@Data
public class PopMenuUtil {
    private PopMenuClickListener listener;
    /**
     * Set only by the activity constructor; when null, a login prompt is requested by a SHOW_LOGIN
     * event instead of shown directly.
     */
    private AppCompatActivity activity;
    private Context context;
    private ViewGroup parent;
    private RelativeLayout imageMenu;
    private MenuHandler menuHandler;
    private String likes;
    private MenuHandler.Options options;

    public PopMenuUtil(AppCompatActivity activity, String likes, int parentLayoutId, MenuHandler.Options options, PopMenuClickListener listener) {
        this.activity = activity;
        // The parent is found in the window's decor view and the context taken from it, both
        // before initMenu needs them.
        this.parent = activity.getWindow().getDecorView().findViewById(parentLayoutId);
        this.context = this.parent.getContext();
        this.likes = likes;
        this.options = options;
        this.listener = listener;
        this.initMenu();
    }

    public PopMenuUtil(Context context, View parent, String likes, int parentLayoutId, MenuHandler.Options options, PopMenuClickListener listener) {
        this.context = context;
        this.parent = parent.findViewById(parentLayoutId);
        this.likes = likes;
        this.options = options;
        this.listener = listener;
        this.initMenu();
    }

    public void checkFav(PromotionTypeEnum type, String promoId) {
        // The result is serialized with fastjson and posted, so processFavEvent parses it back as
        // a CheckFavResponse; failures post nothing.
        RequestUtil.checkFav(context, type, promoId, new OnLoadCompleteListener() {
            @Override
            public void onSuccess(Object result) {
                EventUtil.post(MessageTypeEnum.FAV_CHECK_SUCCESS, JSON.toJSONString(result));
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    public void showMenu() {
        imageMenu.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        imageMenu.setVisibility(View.GONE);
    }

    public void toggleMenu() {
        // Any visibility other than GONE, including INVISIBLE, counts as shown and becomes GONE.
        imageMenu.setVisibility(imageMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * Other event types are ignored. A check result passes PROMOTION_NONE so likes stay put, while
     * an update result passes the caller's type so the count moves.
     */
    public void processFavEvent(MessageEvent event, String remark, BaseFavItem favItem, PromotionTypeEnum promotionTypeEnum) {
        if (MessageTypeEnum.FAV_CHECK_SUCCESS.equals(event.getType())) {
            CheckFavResponse favResponse = JSON.parseObject(event.getMessage(), CheckFavResponse.class);
            updateFav(remark, favResponse.getRemark(), favResponse.getIsFav(), favItem, PromotionTypeEnum.PROMOTION_NONE);
        } else if (MessageTypeEnum.FAV_UPDATE_SUCCESS.equals(event.getType())) {
            UpdateFavResponse favResponse = JSON.parseObject(event.getMessage(), UpdateFavResponse.class);
            updateFav(remark, favResponse.getRemark(), favResponse.getIsFav(), favItem, promotionTypeEnum);
        } else if (MessageTypeEnum.NEED_LOGIN.equals(event.getType())) {
            if (activity != null) {
                DialogUtil.showLoginDialog(activity);
            } else {
                EventUtil.post(MessageTypeEnum.SHOW_LOGIN, "");
            }
        }
    }

    private void initMenu() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The parent only supplies layout params here; the view is added by hand, and imageMenu
        // stays null until this runs, so show, hide and toggle need it first.
        View view = layoutInflater.inflate(R.layout.tpl_popmenu, parent, false);
        parent.addView(view);
        this.menuHandler = new MenuHandler(context, view.findViewById(R.id.id_photo_menu), this.likes, this.options, listener);
        this.imageMenu = view.findViewById(R.id.id_menu_container);
    }

    private void updateFav(String itemRemark, String responseRemark, Boolean isFav, BaseFavItem info, PromotionTypeEnum promotionType) {
        // itemRemark must not be null; only responses whose remark matches this item change its
        // state.
        if (itemRemark.equals(responseRemark)) {
            info.setIsFav(isFav);
            getMenuHandler().updateFavState(isFav);
            // For update results likes must parse as a long: "12" becomes "13" on a favourite or
            // "11" otherwise, and other text throws NumberFormatException.
            if (!PromotionTypeEnum.PROMOTION_NONE.equals(promotionType)) {
                // After an update the item's likes move by one, up for a favourite, down for an
                // unfavourite.
                info.setLikes(String.valueOf(Long.parseLong(info.getLikes()) + (isFav ? 1 : -1)));
                getMenuHandler().updateFavAmount(info.getLikes());
            }
            // The reload flag is set for the given type even for check results, where that type is
            // PROMOTION_NONE.
            LocalData.setNeedReloadFav(promotionType, true);
        }
    }
}
