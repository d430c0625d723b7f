// Stand-in for AppIntro's slide fragment: shows a slide's title, image and description in its colours.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment
{
    public static AppIntroFragment newInstance(SliderPage page)
    {
        Bundle args = new Bundle();
        args.putString("title", page.title);
        args.putString("desc", page.description);
        args.putInt("drawable", page.imageDrawable);
        args.putInt("bg_color", page.bgColor);
        args.putInt("title_color", page.titleColor);
        args.putInt("desc_color", page.descColor);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        Context context = getActivity();
        // Builds the slide in code with fixed 24 and 16 sp text here, while the library inflates a
        // slide layout.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(args.getInt("bg_color"));
        view.addView(text(context, args.getString("title"), args.getInt("title_color"), 24));
        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt("drawable"));
        view.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        view.addView(text(context, args.getString("desc"), args.getInt("desc_color"), 16));
        return view;
    }

    private static TextView text(Context context, String text, int color, float size)
    {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
