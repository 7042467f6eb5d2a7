package com.evbeza.video.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.BottomTabbarItem;
import com.evbeza.tools.model.dto.VersionInfo;
import com.evbeza.tools.util.AdmobUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.adapter.HomePagerAdapter;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.BuildConfig;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.models.TabBarItemModel;
import com.evbeza.video.util.DialogUtil;
import com.evbeza.video.util.EventUtil;
import com.evbeza.video.util.RequestUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: asks app/config, then shows the upgrade dialog or builds the bottom tab bar over the pages.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The channel NotificationUtil builds its notifications on.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "NotificationChannel01";

    /**
     * Filled by initHome. Index i is pager page i and tab i, and createTabView and onTabChanged
     * index into it by position.
     */
    private final List<TabBarItemModel> tabBarItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered for the whole lifetime, and before the request below, so its CONFIG_INIT
        // reply is not missed even when answered quickly.
        EventBus.getDefault().register(this);

        // Kept globally for notification code elsewhere; it must be set before any notification is
        // posted.
        GlobalAppConfig.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; earlier versions post without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists updates only its name, so running this on
            // every onCreate adds nothing new.
            GlobalAppConfig.notificationManager.createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The home screen is built only when CONFIG_INIT arrives, so the bus registration above
        // must come first.
        RequestUtil.initConfig(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtil.d("HomeActivity --> accept event:" + event.toString());
        switch (event.getType()) {
            case CONFIG_INIT:
                VersionInfo versionInfo = GlobalAppConfig.versionInfo;
                // 服务端版本更高时先提示升级, 对话框关闭后以 EVENT_HOME_START 启动首页
                if (versionInfo != null && versionInfo.getLatestVersion() != null
                        && versionInfo.getLatestVersion() > BuildConfig.VERSION_CODE) {
                    DialogUtil.showUpgradeDialog(this, versionInfo);
                } else {
                    initHome();
                }
                break;
            // Posted once the upgrade dialog closes, and builds the same screen as the no-upgrade
            // path.
            case EVENT_HOME_START:
                initHome();
                break;
            case SHOW_LOGIN:
            case NEED_LOGIN:
                // Only the screen in front shows the login dialog.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    DialogUtil.showLoginDialog(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化首页: one tab per config bottom tab bar item, over HomePagerAdapter.
     */
    private void initHome() {
        String[] colors = getResources().getStringArray(R.array.home_tab_colors);
        // Cleared so that running initHome again does not append a second set of tabs.
        tabBarItems.clear();
        // The list must not be empty, because onTabChanged below reads the current item from
        // tabBarItems.
        for (BottomTabbarItem item : LocalData.getBottomTabbarItems()) {
            // Colours cycle by tab index. With 3 colours and 5 tabs, the tabs get colours
            // 0,1,2,0,1. An empty colour array would make the modulo throw.
            tabBarItems.add(TabBarItemModel.build(item.getTitle(), colors[tabBarItems.size() % colors.length],
                    PageTypeEnum.getPageType(item.getType())));
        }

        ViewPager homePager = findViewById(R.id.id_home_pager);
        SmartTabLayout tabBar = findViewById(R.id.id_home_tabbar);
        // The adapter gets this same list, so tab positions and pages line up.
        homePager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), tabBarItems));
        // Keeps every page alive once created, so a tab change never rebuilds a page and the page
        // left still hears TABBAR_CHANGE_START; the limit grows with the number of tabs.
        homePager.setOffscreenPageLimit(tabBarItems.size());
        // This must be set before setViewPager, which builds the tab views through it.
        tabBar.setCustomTabView(this::createTabView);
        tabBar.setViewPager(homePager);
        homePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
            }
        });
        // The first tab is shown without a page change, so its pages hear of it here.
        onTabChanged(homePager.getCurrentItem());

        // The banner is attached only once the tabs and pages exist.
        AdmobUtil.showBannerAdView(this, findViewById(R.id.id_home_banner));
    }

    /**
     * The list pages hide their category menu on START and the page of the new tab rebuilds it on
     * END. The icon (a Drawable) is left out of the JSON.
     */
    private void onTabChanged(int position) {
        // START goes first so every page hides its menu before the new tab's page rebuilds it.
        EventUtil.post(MessageTypeEnum.TABBAR_CHANGE_START, "");
        EventUtil.post(MessageTypeEnum.TABBAR_CHANGE_END, JSON.toJSONString(tabBarItems.get(position),
                (PropertyFilter) (object, name, value) -> !"icon".equals(name)));
    }

    /**
     * A tab shows the icon over the title, both in the tab's colour while selected.
     */
    private View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        TabBarItemModel item = tabBarItems.get(position);
        // The first matching state wins. The selected entry must stay ahead of the empty default
        // set, or every tab would take the unselected colour.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{item.getColor(), ContextCompat.getColor(this, R.color.home_tab_unselected)});

        LinearLayout tabView = new LinearLayout(this);
        tabView.setOrientation(LinearLayout.VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 shares the bar evenly among the tabs.
        tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ImageView iconView = new ImageView(this);
        iconView.setImageDrawable(item.getIcon());
        // Icon and title share one list, so both follow the view's selected state.
        iconView.setImageTintList(colors);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.home_tab_icon_size);
        // The icon is a fixed square sized by home_tab_icon_size.
        tabView.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView titleView = new TextView(this);
        titleView.setText(item.getTitle());
        titleView.setTextColor(colors);
        tabView.addView(titleView);
        return tabView;
    }
}
