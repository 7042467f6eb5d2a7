package com.evbeza.video.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.RequestUtil;
import com.evbeza.video.util.StringUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumInfoPageFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void awaitFreshInit() {
        TestSupport.awaitAppInit();
    }

    private static void login() {
        RequestUtil.login(RuntimeEnvironment.getApplication(), "demo", "123456", () -> { });
        TestSupport.idleUntil(() -> !StringUtil.isEmpty(GlobalAppConfig.userInfo.getToken()));
    }

    private static boolean red(ImageButton fav) {
        return new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP).equals(fav.getColorFilter());
    }

    /** Ids of the user's album favourites on the server (user/fav). */
    private static List<Integer> serverFavs() {
        List<Integer> ids = new ArrayList<>();
        List<Boolean> done = new ArrayList<>();
        RequestUtil.loadFavList(RuntimeEnvironment.getApplication(), 4, 1, new OnLoadCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                for (AlbumItem album : ((UserFavResponse) data).getAlbums()) {
                    ids.add(album.getId());
                }
                done.add(true);
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
        TestSupport.idleUntil(() -> !done.isEmpty());
        return ids;
    }

    @Test
    public void favButtonAsksLoginThenTogglesTheFavouriteOnTheServer() {
        InfoActivity info = AlbumListPageFragmentTest.openFirstAlbum();
        Integer albumId = LocalData.getCurrentAlbumItem().getId();
        ImageButton fav = info.findViewById(R.id.id_item_fav);
        TestSupport.idleUntil(() -> ((ViewPager2) info.findViewById(R.id.id_album_images)).getAdapter() != null);

        fav.performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.id_login_username) != null);
        dialog.dismiss();

        login();
        fav.performClick();
        TestSupport.idleUntil(() -> red(fav));
        assertTrue(serverFavs().contains(albumId));

        // a new screen of the same album shows the state the server holds
        info.finish();
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class, info.getIntent()).setup().get();
        ImageButton favAgain = again.findViewById(R.id.id_item_fav);
        TestSupport.idleUntil(() -> red(favAgain));
        TestSupport.idleUntil(() -> ((ViewPager2) again.findViewById(R.id.id_album_images)).getAdapter() != null);

        favAgain.performClick();
        TestSupport.idleUntil(() -> !red(favAgain));
        assertFalse(serverFavs().contains(albumId));
    }

    @Test
    public void downloadSavesTheShownImage() {
        login();
        InfoActivity info = AlbumListPageFragmentTest.openFirstAlbum();
        ViewGroup pages = (ViewGroup) ((ViewPager2) info.findViewById(R.id.id_album_images)).getChildAt(0);
        TestSupport.idleUntil(() -> pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.id_viewpager_image)).getDrawable() != null);

        info.findViewById(R.id.id_photo_download).performClick();
        String prefix = "Image has been saved at ";
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        assertEquals(new File(GlobalAppConfig.pathRoot + "/data/download/images"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertFalse(ShadowToast.showedToast("Image download failed!"));
    }
}
