/*
 * Snapshots a MediaPlayer's length and playback position as raw millisecond values plus mm:ss
 * display strings, both strings produced by calcuteTime.
 */
package com.evbeza.tools.model.dto;

import android.media.MediaPlayer;

import com.evbeza.tools.util.LogUtil;

import lombok.Data;

@Data
public class MediaInfo {

    private Integer duration;

    private Integer currentPosition;

    private String showDuration;

    private String showCurrentPosition;

    /**
     * Reads both values from the player once, so the snapshot does not follow later playback; call
     * it again to refresh.
     */
    public static MediaInfo build(MediaPlayer mediaPlayer) {
        MediaInfo mediaInfo = new MediaInfo();
        int duration = mediaPlayer.getDuration();
        int currentPosition = mediaPlayer.getCurrentPosition();
        mediaInfo.setDuration(duration);
        mediaInfo.setCurrentPosition(currentPosition);
        mediaInfo.setShowDuration(calcuteTime(duration));
        mediaInfo.setShowCurrentPosition(calcuteTime(currentPosition));
        LogUtil.d(mediaInfo);
        return mediaInfo;
    }


    public static String calcuteTime(Integer time) {
        String showTime = "00:00";
        // Null, zero or negative input keeps "00:00"; minutes are not wrapped into hours, so
        // 3725000 ms gives 3725 s, 62 min 5 s, "62:05".
        if (null != time && time > 0) {
            int totalSeconds = time / 1000;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            String minuteSegment = minutes < 10 ? ("0" + minutes) : ("" + minutes);
            String secondSegment = seconds < 10 ? ("0" + seconds) : ("" + seconds);
            showTime = minuteSegment + ":" + secondSegment;
        }
        return showTime;
    }
}
