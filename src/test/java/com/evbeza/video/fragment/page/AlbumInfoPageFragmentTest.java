/*
 * Tests the album detail screen that AlbumListPageFragmentTest.openFirstAlbum opens. The fav test
 * checks four things: a visitor's tap shows the login dialog, a logged-in tap turns the button red
 * and adds the album on the server, a fresh screen for the same intent shows the server's state,
 * and a second tap removes it. A second test shows that a download tap after a failed load leaves
 * the screen empty and open. The third runs with native graphics, so bitmaps carry real pixels,
 * and compares the saved file with the image shown after swiping. serverFavs reads the server's
 * list through loadFavList, idling until its callback has run.
 */
package com.evbeza.video.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.response.AlbumInfoResponse;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.RequestUtil;
import com.evbeza.video.util.StringUtil;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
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
        // Login is done once the user info holds a non-empty token.
        TestSupport.idleUntil(() -> !StringUtil.isEmpty(GlobalAppConfig.userInfo.getToken()));
    }

    private static boolean red(ImageButton fav) {
        return TestSupport.favColor(fav) == Color.RED;
    }

    /** Ids of the user's album favourites on the server (user/fav). */
    private static List<Integer> serverFavs() {
        List<Integer> ids = new ArrayList<>();
        // A list stands in for a flag, since the callback cannot reassign a captured local; one
        // entry means the answer arrived.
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
        // The likes count shown must equal the current album item's likes text.
        assertEquals(LocalData.getCurrentAlbumItem().getLikes(), ((TextView) info.findViewById(R.id.id_fav_amount)).getText().toString());
        TestSupport.assertVisitorFav(fav);

        fav.performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The username field identifies the dialog as the login dialog.
        assertTrue(dialog.findViewById(R.id.id_login_username) != null);
        dialog.dismiss();

        login();
        fav.performClick();
        TestSupport.idleUntil(() -> red(fav));
        assertTrue(serverFavs().contains(albumId));

        // a new screen of the same album shows the state the server holds
        info.finish();
        // Built from the same intent, so it is the same album with nothing carried over but the
        // server's state.
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class, info.getIntent()).setup().get();
        ImageButton favAgain = again.findViewById(R.id.id_item_fav);
        TestSupport.idleUntil(() -> red(favAgain));
        TestSupport.idleUntil(() -> ((ViewPager2) again.findViewById(R.id.id_album_images)).getAdapter() != null);

        favAgain.performClick();
        TestSupport.idleUntil(() -> !red(favAgain));
        assertFalse(serverFavs().contains(albumId));
    }

    @Test
    public void menuTapAfterAFailedLoadLeavesTheScreenAsItIs() {
        TestSupport.spoil(AlbumInfoResponse.class, 1, true);
        InfoActivity info = AlbumListPageFragmentTest.openFirstAlbum();
        TestSupport.idleUntil(() -> "Network error, please retry later.".equals(ShadowToast.getTextOfLatestToast()));
        // Clears RxJava's global Observable subscribe hook, so the tap below runs without it.
        RxJavaPlugins.setOnObservableSubscribe(null);
        info.findViewById(R.id.id_photo_download).performClick();
        // With no loaded data the images pager still has no adapter, and the tap did not close the
        // screen.
        assertNull(((ViewPager2) info.findViewById(R.id.id_album_images)).getAdapter());
        assertFalse(info.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadSavesTheShownImage() throws Exception {
        login();
        InfoActivity info = AlbumListPageFragmentTest.openFirstAlbum();
        ViewPager2 pager = info.findViewById(R.id.id_album_images);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        // swipes to the third image and back to the second, each image a colour of its own
        for (int page : new int[]{1, 2, 1}) {
            // Pages 1, 2, 1 end on the second image after the third was loaded, so the save must
            // take the current page, not the last one loaded.
            pager.setCurrentItem(page);
            // Waits for the swipe to settle and the new page's image to be bound before moving on.
            TestSupport.idleUntil(() -> pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                    && shownImage(pager) != null && shownImage(pager).getDrawable() != null);
        }

        info.findViewById(R.id.id_photo_download).performClick();
        String prefix = "Image has been saved at ";
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        // The toast's text after the prefix is the saved file's path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        assertEquals(new File(GlobalAppConfig.pathRoot + "/data/download/images"), saved.getParentFile());
        Bitmap shown = ((BitmapDrawable) shownImage(pager).getDrawable()).getBitmap();
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap file = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(shown.getWidth(), file.getWidth());
        // the same colour, up to the file's JPEG rounding
        int expected = shown.getPixel(5, 5);
        // Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB pixel; alpha is not
        // compared, and each byte may differ by up to 8.
        int actual = file.getPixel(5, 5);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 8);
        }
        assertFalse(ShadowToast.showedToast("Image download failed!"));
    }

    private static ImageView shownImage(ViewPager2 pager) {
        // Looks up the holder for the current page in ViewPager2's inner RecyclerView; null until
        // that page is bound.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder == null ? null : holder.itemView.findViewById(R.id.id_viewpager_image);
    }
}
