/*
 * Builds the app's dialogs on kongzue DialogV3 widgets: login, track choice, upgrade prompt,
 * rewarded-ad offer and download tips. Each public static method shows one dialog on the given
 * activity and wires its buttons to RequestUtil, EventUtil, the player view or
 * SharePreferencesUtil. The login dialog reads its fields through LoginDialogBindView, which the
 * dialog fills when it binds its layout.
 */
package com.evbeza.video.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.FullScreenDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.model.dto.MediaItem;
import com.evbeza.tools.model.dto.VersionInfo;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.player.SampleCoverVideo;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    public static void showLoginDialog(AppCompatActivity activity) {
        LoginDialogBindView bindView = new LoginDialogBindView();

        FullScreenDialog dialog = FullScreenDialog.show(activity, R.layout.dialog_login, bindView);
        // OK passes the typed name and password to RequestUtil.login, with doDismiss as its
        // callback, so closing the dialog is left to the login request.
        dialog.setOkButton("OK", (baseDialog, v) -> {
            RequestUtil.login(
                    activity,
                    bindView.getUsername(),
                    bindView.getPassword(),
                    dialog::doDismiss
            );
            return true;
        }).setCancelButton("Cancel").setTitle("Login");
    }

    public static void showTrackPicker(final AppCompatActivity activity, final SampleCoverVideo video, List<MediaItem.TrackInfo> tracks) {
        // Names are collected in the order of tracks, so the menu index maps straight back to its
        // TrackInfo; picking the second name reads tracks.get(1).
        List<String> trackNames = new ArrayList<>();
        for (MediaItem.TrackInfo track : tracks) {
            trackNames.add(track.getName());
        }
        BottomMenu.show(activity, trackNames.toArray(new String[0]), (text, index) -> {
            MediaItem.TrackInfo track = tracks.get(index);
            if (track == null) {
                return;
            }

            // A toast names the choice, then the player gets the track name as its title and is
            // pointed at the track's URL.
            ToastUtil.show(activity, "已切换到「" + text + "」");
            video.setTrackTitle(track.getName());
            video.setUp(track.getUrl(), false, "");
        }).setTitle("请选择清晰度");
    }

    public static void showUpgradeDialog(final AppCompatActivity activity, VersionInfo versionInfo) {
        // isForce is unboxed by the if below, so a null value throws NullPointerException.
        Boolean isForce = versionInfo.getIsForce();
        if (isForce) {
            // A forced upgrade shows only an OK button, so it cannot be declined, and it never
            // posts EVENT_HOME_START.
            MessageDialog dialog = MessageDialog.show(
                    activity,
                    versionInfo.getTitle(),
                    versionInfo.getMessage(),
                    "OK"
            );
            dialog.setOnOkButtonClickListener((baseDialog, v) -> {
                processUpdgrade(activity, versionInfo.getUpgradeLink());
                return true;
            });
        } else {
            MessageDialog dialog = MessageDialog.show(
                    activity,
                    versionInfo.getTitle(),
                    versionInfo.getMessage(),
                    "OK",
                    "Cancel"
            );
            // In the optional case OK opens the link and then also lets the home screen start.
            dialog.setOnOkButtonClickListener((baseDialog, v) -> {
                processUpdgrade(activity, versionInfo.getUpgradeLink());
                EventUtil.post(MessageTypeEnum.EVENT_HOME_START, "");
                return false;
            });
            dialog.setOnCancelButtonClickListener((baseDialog, v) -> {
                // Cancel declines the upgrade: no link opens, and the home screen starts as after
                // OK.
                EventUtil.post(MessageTypeEnum.EVENT_HOME_START, "");
                return false;
            });
        }
    }

    public static void showRewardDialog(AppCompatActivity activity, RewardedAd rewardedAd) {
        MessageDialog.show(
                activity,
                "获得奖励",
                "观看广告获取积分",
                "点击观看",
                "放弃"
        ).setOnOkButtonClickListener((baseDialog, v) -> {
            // Score is added only in the earned-reward callback, by
            // GlobalConfigConst.CLICK_AD_ADD_SCORE, so showing the ad alone adds none.
            rewardedAd.show(activity, rewardItem -> {
                // Handle the reward.
                SharePreferencesUtil.addScore(activity, GlobalConfigConst.CLICK_AD_ADD_SCORE, true);
            });
            return false;
        }).setOnCancelButtonClickListener((a,b)-> false);
    }

    public static void showDownloadDialog(AppCompatActivity activity, String message) {
        // This warning tip's display time is set far beyond the 3000 used for completion tips.
        WaitDialog.show(activity,message,TipDialog.TYPE.WARNING).setTipTime(100000);
    }

    /**
     * success is unboxed, so null throws; true picks a success tip, false an error tip.
     */
    public static void showDownloadCompleteDialog(AppCompatActivity activity, String message, Boolean success) {
        if (success) {
            WaitDialog.show(activity,message,TipDialog.TYPE.SUCCESS).setTipTime(3000);
        } else {
            WaitDialog.show(activity,message,TipDialog.TYPE.ERROR).setTipTime(3000);
        }
    }

    private static void processUpdgrade(AppCompatActivity activity, String upgradeLink) {
        // Any exception from parsing the link or starting the view intent, such as no app to
        // handle it, is caught and printed.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the login layout's two fields; they stay null until onBind runs, so the getters need
     * the dialog bound first.
     */
    private static class LoginDialogBindView implements FullScreenDialog.OnBindView {
        private EditText usernameView;
        private EditText passwordView;

        @Override
        public void onBind(FullScreenDialog dialog, View v) {
            usernameView = v.findViewById(R.id.id_login_username);
            passwordView = v.findViewById(R.id.id_login_password);
        }

        public String getUsername() {
            return String.valueOf(usernameView.getText());
        }

        public String getPassword() {
            return String.valueOf(passwordView.getText());
        }
    }
}
