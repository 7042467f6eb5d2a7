/*
 * Shows one novel. The NovelItem from EXTRAS titles the action bar and keys the favourite menu,
 * then novel/info fills the title and HTML content views. The menu button toggles the PopMenuUtil
 * menu, and item clicks go to the MenuHandler with the novel. Bus events are passed to PopMenuUtil
 * with the novel id and PROMOTION_NOVEL.
 */
package com.evbeza.video.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.tools.model.response.NovelInfoResponse;
import com.evbeza.tools.util.ActionBarUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.WindowUtil;
import com.evbeza.video.adapter.listener.PopMenuClickListener;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.handler.MenuHandler;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.PopMenuUtil;
import com.evbeza.video.util.RequestUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小说详情: EXTRAS holds the tapped NovelItem; its title and content come from novel/info.
 */
public class NovelInfoActivity extends BaseActivity implements PopMenuClickListener {

    /**
     * The item from the list; it carries the favourite state the fav button inverts.
     */
    private NovelItem novelItem;
    /**
     * This is built in onCreate and used by the menu callbacks and the event handler, which all
     * run after onCreate.
     */
    private PopMenuUtil popMenuUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_novel_info);

        novelItem = JSON.parseObject(getIntent().getStringExtra("EXTRAS"), NovelItem.class);
        ActionBarUtil.initActionBar(this, this, novelItem.getTitle());

        // 收藏按钮初始化
        popMenuUtil = new PopMenuUtil(this, novelItem.getLikes(), R.id.id_novel_rootview, MenuHandler.Options.build(true), this);
        // This looks up the favourite state under PROMOTION_NOVEL, with the same string id that
        // processFavEvent later uses.
        popMenuUtil.checkFav(PromotionTypeEnum.PROMOTION_NOVEL, String.valueOf(novelItem.getId()));

        TextView titleView = findViewById(R.id.id_novel_title);
        TextView contentView = findViewById(R.id.id_novel_content);
        // The two views are looked up before the request so the callback can fill them when the
        // reply comes.
        RequestUtil.loadNovelInfo(this, String.valueOf(novelItem.getId()), new OnLoadCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                // The title shown here comes from the server reply, replacing what the list item
                // carried in the action bar.
                NovelItem info = ((NovelInfoResponse) data).getInfo();
                titleView.setText(info.getTitle());
                // The two-argument fromHtml needs API 24; COMPACT mode separates block elements
                // with a single line break.
                contentView.setText(Html.fromHtml(info.getContent(), Html.FROM_HTML_MODE_COMPACT));
            }

            @Override
            public void onFailed(Throwable throwable) {
                // BaseObserver has already shown the network error toast.
            }
        });
    }

    @Override
    public void onMenuClick(View v) {
        popMenuUtil.toggleMenu();
    }

    @Override
    public void OnMenuItemClick(View view) {
        popMenuUtil.getMenuHandler().processNovelMenuClick(view, novelItem);
    }

    /**
     * SHOW_LOGIN is handled by BaseActivity; NEED_LOGIN opens the login dialog through PopMenuUtil,
     * which holds this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent event) {
        LogUtil.d("NovelInfoActivity --> accept event:" + event.toString());
        // Events of every type are handed on, with no filtering here, and only while BaseActivity
        // keeps this screen registered between onResume and onPause.
        popMenuUtil.processFavEvent(event, String.valueOf(novelItem.getId()), novelItem, PromotionTypeEnum.PROMOTION_NOVEL);
    }
}
