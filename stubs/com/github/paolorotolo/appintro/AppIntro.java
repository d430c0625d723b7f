// Stand-in for AppIntro's intro activity: shows the added slides one at a time with Skip, Next and Done.
package com.github.paolorotolo.appintro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppIntro extends Activity
{
    /** A fixed id, so that a slide the FragmentManager restores after recreation finds its container. */
    private static final int SLIDE_FRAME_ID = android.R.id.tabcontent;

    private final List<Fragment> slides = new ArrayList<>();
    private int current = -1;
    public LinearLayout bar;
    public Button skipButton, nextButton, doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout slideFrame = new FrameLayout(this);
        slideFrame.setId(SLIDE_FRAME_ID);
        root.addView(slideFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(this);
        skipButton = addButton("SKIP", v -> onSkipPressed(slides.get(current)));
        // Slides change only through Next here, with no swiping and no progress indicator, while
        // the library pages them in a ViewPager.
        nextButton = addButton("NEXT", v -> show(current + 1));
        doneButton = addButton("DONE", v -> onDonePressed(slides.get(current)));
        root.addView(bar);
        setContentView(root);
    }

    private Button addButton(String text, View.OnClickListener listener)
    {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        show(savedInstanceState == null ? 0 : savedInstanceState.getInt("slide"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("slide", current);
    }

    private void show(int index)
    {
        Fragment old = current < 0 ? null : slides.get(current);
        current = index;
        getFragmentManager().beginTransaction().replace(SLIDE_FRAME_ID, slides.get(index)).commitNow();
        boolean last = index == slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        onSlideChanged(old, slides.get(index));
    }

    public void addSlide(Fragment fragment) { slides.add(fragment); }

    public void setBarColor(int color) { bar.setBackgroundColor(color); }

    public void setDoneText(CharSequence text) { doneButton.setText(text); }

    public void onSkipPressed(Fragment currentFragment) { }

    public void onDonePressed(Fragment currentFragment) { }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) { }
}
