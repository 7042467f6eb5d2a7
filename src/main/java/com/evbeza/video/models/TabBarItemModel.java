/*
 * Describes one tab bar entry: title, icon, parsed colour and page type. The build factory
 * resolves the icon from the page type's drawable id using the application's resources.
 */
package com.evbeza.video.models;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.evbeza.video.app.VideoApplication;
import com.evbeza.video.constants.PageTypeEnum;

import lombok.Data;

@Data
public class TabBarItemModel {

    private String title;
    private Drawable icon;
    private Integer color;
    private PageTypeEnum type;

    /**
     * The color string goes through Color.parseColor, e.g. "#FF0000", and an unparseable value
     * throws IllegalArgumentException; the icon is loaded without a theme.
     */
    public static TabBarItemModel build(String title, String color, PageTypeEnum type){
        TabBarItemModel model = new TabBarItemModel();
        model.setTitle(title);
        model.setIcon(ResourcesCompat.getDrawable(VideoApplication.getInstance().getResources(), type.getDrawableId(), null));
        model.setColor(Color.parseColor(color));
        model.setType(type);
        return model;
    }
}
