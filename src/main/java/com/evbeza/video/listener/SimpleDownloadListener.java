/*
 * Drives a download progress dialog and handles the outcome from okdownload's speed-aware
 * callbacks. infoReady stores the total size, and progress then reuses it to compute and show a
 * percentage. taskEnd hands off to dealEnd. On success, dealEnd announces the file to the media
 * scanner. On any other outcome, it refunds the download score and shows a matching dialog. The
 * bracketed step numbers in the log messages trace the order in which okdownload invokes these
 * callbacks.
 */
package com.evbeza.video.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.util.DialogUtil;

import java.util.List;
import java.util.Map;

/**
 * 下载监听
 */
public class SimpleDownloadListener extends DownloadListener4WithSpeed {

    /**
     * Application-side context used for the media-scan broadcast, the score preferences and
     * toasts.
     */
    private final Context context;
    /**
     * Activity that hosts the progress and completion dialogs.
     */
    private final AppCompatActivity mAppCompatActivity;
    /**
     * Set in infoReady and read by every later progress call, so progress percentages depend on
     * infoReady having run first.
     */
    private long totalLength;
    /**
     * Human-readable form of totalLength, computed once so progress only formats the current
     * offset.
     */
    private String readableTotalLength;

    public SimpleDownloadListener(Context context, AppCompatActivity appCompatActivity) {
        this.context = context;
        this.mAppCompatActivity = appCompatActivity;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        // Opens the dialog at 0% before any size is known.
        DialogUtil.showDownloadDialog(mAppCompatActivity, "0%");
        LogUtil.d("【1、taskStart】");
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        this.totalLength = info.getTotalLength();
        this.readableTotalLength = Util.humanReadableBytes(totalLength, true);
        // The float cast avoids integer division; a resumed download shows its existing offset as
        // a percentage here.
        LogUtil.d("【2、infoReady】" + "当前进度" + (float) info.getTotalOffset() / totalLength * 100 + "%，" + info.toString());
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        String readableOffset = Util.humanReadableBytes(currentOffset, true);
        String progressStatus = readableOffset + "/" + readableTotalLength;
        String speed = taskSpeed.speed();
        // For example, 512000 bytes of 2048000 gives 25.0, shown as "25%" after rounding.
        float current = (float) currentOffset / totalLength * 100;
        LogUtil.d("【6、progress】" + currentOffset + "[" + progressStatus + "]，速度：" + speed + "，进度：" + current + "%");
        // Refreshes the same dialog with the rounded percentage on every progress tick.
        DialogUtil.showDownloadDialog(mAppCompatActivity, Math.round(current) + "%");
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
        LogUtil.d("【7、blockEnd】" + blockIndex);
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        LogUtil.d("【3、connectStart】" + blockIndex);
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        LogUtil.d("【4、connectEnd】" + blockIndex + "，" + responseCode);
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        LogUtil.d("【8、taskEnd】" + cause.name() + "：" + (realCause != null ? realCause.getMessage() : "无异常"));
        // Logs the cause and the underlying exception message, if any, before acting on the
        // outcome.
        dealEnd(task, cause);
    }

    /**
     * Public so the end-of-task handling can also be triggered outside the okdownload callback.
     */
    public void dealEnd(@NonNull DownloadTask task, @NonNull EndCause cause) {
        if (cause == EndCause.COMPLETED) {
            String path = task.getParentFile() + "/" + task.getFilename();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            DialogUtil.showDownloadCompleteDialog(mAppCompatActivity, "成功", true);
        } else {
            // Every non-completed cause refunds DOWNLOAD_SCORE, and the toast reports the balance
            // after the refund.
            SharePreferencesUtil.addScore(context, GlobalConfigConst.DOWNLOAD_SCORE, false);
            ToastUtil.showLong(context, "下载失败，返还积分+" + GlobalConfigConst.DOWNLOAD_SCORE + "，当前剩余积分" + SharePreferencesUtil.getScore(context));
            if (cause == EndCause.CANCELED) {
                DialogUtil.showDownloadCompleteDialog(mAppCompatActivity, "取消", false);
            } else if (cause == EndCause.ERROR) {
                DialogUtil.showDownloadCompleteDialog(mAppCompatActivity, "下载失败", false);
            } else if (cause == EndCause.FILE_BUSY || cause == EndCause.SAME_TASK_BUSY || cause == EndCause.PRE_ALLOCATE_FAILED) {
                DialogUtil.showDownloadCompleteDialog(mAppCompatActivity, "下载失败，请稍后再试", false);
            }
        }
    }
}
