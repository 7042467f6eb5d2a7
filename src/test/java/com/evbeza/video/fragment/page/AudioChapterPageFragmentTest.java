/*
 * Robolectric tests for the audio tab: opening an album from the home list, then playing, pausing
 * and stepping through its chapters in AudioChapterActivity. The AudioPlayerService is created by
 * hand and queried directly. Each tap goes through the main looper and then RxJava's single-thread
 * scheduler before the player's source and state are checked. ShadowMediaPlayer must be given a
 * duration for every chapter URL that will be played, and this is done before any of them is
 * tapped. A second test checks that the chapter list still loads after the activity is recreated.
 */
package com.evbeza.video.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.AudioChapterItem;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.AudioChapterActivity;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.service.AudioPlayerService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioChapterPageFragmentTest {

    /**
     * Runs once, before the first activity of either test is built.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void audioTabPlaysPausesAndStepsThroughChapters() {
        ActivityController<HomeActivity> homeController = NovelSimpleListPageFragmentTest.startHome();
        HomeActivity home = homeController.get();
        View page = NovelSimpleListPageFragmentTest.openTab(home, PageTypeEnum.AUDIO);
        ListView albums = NovelSimpleListPageFragmentTest.firstPageList(page);
        // Ten rows means the first page of audio albums has loaded.
        TestSupport.idleUntil(() -> albums.getCount() == 10);
        AudioItem album = (AudioItem) albums.getItemAtPosition(0);
        albums.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioChapterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(album.getAlbumId(), JSON.parseObject(intent.getStringExtra("EXTRAS"), AudioItem.class).getAlbumId());

        // VideoApplication starts the service; Robolectric's startService does not create it.
        AudioPlayerService player = Robolectric.buildService(AudioPlayerService.class).create().get();
        ActivityController<AudioChapterActivity> controller = Robolectric.buildActivity(AudioChapterActivity.class, intent).setup();
        AudioChapterActivity activity = controller.get();
        // The like count shown on the chapter screen is the one carried by the album from the home
        // list.
        assertEquals(album.getLikes(), ((TextView) activity.findViewById(R.id.id_fav_amount)).getText().toString());
        TestSupport.assertVisitorFav(activity.getWindow().getDecorView());
        ListView chapters = activity.findViewById(R.id.id_simple_list);
        // Album 101 has 15 chapters, 10 a page.
        TestSupport.idleUntil(() -> chapters.getCount() == 10);
        for (int i = 0; i < 10; i++) {
            // Each of the first ten chapters is given a 5000 ms duration, which is why the
            // progress text ends in "00:05".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(chapters, i)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }

        View prev = activity.findViewById(R.id.id_audio_prev);
        View next = activity.findViewById(R.id.id_audio_next);
        // next before any chapter is tapped plays the first
        tap(next, player, url(chapters, 0), true);
        TextView progress = activity.findViewById(R.id.id_audio_progress);
        TestSupport.idleUntil(() -> "00:01 / 00:05".equals(progress.getText().toString()));
        // Tapping the chapter that is already playing pauses it, so its source stays the same
        // while isPlaying turns false; the next tap on it resumes.
        tap(chapters.getChildAt(0), player, url(chapters, 0), false);
        tap(chapters.getChildAt(0), player, url(chapters, 0), true);
        // next and prev move by one chapter position: 0 goes to 1, then 2, and prev goes back to
        // 1.
        tap(next, player, url(chapters, 1), true);
        tap(next, player, url(chapters, 2), true);
        tap(prev, player, url(chapters, 1), true);
        // At the end of a chapter the next one plays.
        TestSupport.idleUntil(() -> player.isSameSource(url(chapters, 2)) && player.isPlaying());

        NovelSimpleListPageFragmentTest.scrollToEnd(chapters);
        TestSupport.idleUntil(() -> chapters.getCount() >= 15);
        // After things settle, exactly 15 rows are loaded: the second page brought five more and
        // no third page was added.
        TestSupport.settle();
        assertEquals(15, chapters.getCount());
        // after the list has grown and scrolled, prev highlights the row of the chapter it plays
        for (int i = 12; i < 15; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(chapters, i)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        NovelSimpleListPageFragmentTest.scrollToEnd(chapters);
        // getChildAt counts only the visible rows, so the row of adapter position 14 is child 14
        // minus the first visible position; with 8 rows scrolled off, that is child 6.
        tap(chapters.getChildAt(14 - chapters.getFirstVisiblePosition()), player, url(chapters, 14), true);
        tap(prev, player, url(chapters, 13), true);
        tap(prev, player, url(chapters, 12), true);
        for (int i = 0; i < chapters.getChildCount(); i++) {
            int color = ((ColorDrawable) chapters.getChildAt(i).getBackground()).getColor();
            // Only the row at adapter position 12, the chapter prev has just reached, has the
            // select colour. For example, with the first visible position at 8, child 4 must be
            // highlighted and every other child must not be.
            assertEquals(chapters.getFirstVisiblePosition() + i == 12, color == activity.getColor(com.evbeza.sound.tools.R.color.darkgrey2select));
        }
        NovelSimpleListPageFragmentTest.close(controller, homeController);
    }

    @Test
    public void recreatedChapterScreenListsTheAlbumsChapters() {
        // The album carries only an id and a title, so the list that loads after recreate comes
        // from album 101's id alone.
        AudioItem album = new AudioItem();
        album.setAlbumId(101L);
        album.setTitle("有声书");
        Intent intent = new Intent().putExtra("EXTRAS", JSON.toJSONString(album));
        ActivityController<AudioChapterActivity> controller = Robolectric.buildActivity(AudioChapterActivity.class, intent).setup();
        // recreate builds a new activity instance with the same Intent, and the list is then read
        // from that new instance.
        controller.recreate();
        ListView chapters = controller.get().findViewById(R.id.id_simple_list);
        TestSupport.idleUntil(() -> chapters.getCount() == 10);
        NovelSimpleListPageFragmentTest.close(controller);
    }

    private static String url(ListView chapters, int position) {
        // position is an adapter position, not a child index, so rows that are not on screen can
        // be read as well.
        return ((AudioChapterItem) chapters.getItemAtPosition(position)).getUrl();
    }

    /** Taps the view, lets the event and the player thread run, then checks the player. */
    private static void tap(View view, AudioPlayerService player, String url, boolean playing) {
        view.performClick();
        // Running the main looper lets the click handler post its work before the player thread is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        // RxJava's single scheduler runs its tasks one after another on one thread, so blocking on
        // a trivial task queued there returns only after the tasks queued before it have run.
        Single.just(0).subscribeOn(Schedulers.single()).blockingGet();
        assertTrue(player.isSameSource(url));
        assertEquals(playing, player.isPlaying());
    }
}
