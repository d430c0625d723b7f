// Stand-in for AppIntro's SliderPage: what one slide shows.
package com.github.paolorotolo.appintro.model;

import android.graphics.Color;

/**
 * Holds one slide's text, image and colours; title and description colours start as white.
 */
public class SliderPage
{
    public String title, description;
    public int imageDrawable, bgColor, titleColor = Color.WHITE, descColor = Color.WHITE;

    public void setTitle(String title) { this.title = title; }

    public void setDescription(String description) { this.description = description; }

    public void setImageDrawable(int imageDrawable) { this.imageDrawable = imageDrawable; }

    public void setBgColor(int bgColor) { this.bgColor = bgColor; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    public void setDescColor(int descColor) { this.descColor = descColor; }
}
