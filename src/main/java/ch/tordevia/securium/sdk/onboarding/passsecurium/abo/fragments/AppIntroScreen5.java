/*
 * Fifth onboarding slide in the AppIntro pager. onCreateView inflates the layout and puts the
 * appear animation drawable on the image without starting it. startAnimation starts that drawable
 * when it is Animatable and sets animationAlreadyPlayed, so later calls do not restart it. The
 * slide reports a default background color to the pager, but setBackgroundColor ignores the color
 * it is given and makes the root transparent.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import ch.tordevia.securium.sdk.onboaring.R;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

/**
 * Fifth slide, with a caption and a one-time animation.
 */
public class AppIntroScreen5 extends BaseFragment implements ISlideBackgroundColorHolder {

    FrameLayout rootLayout;
    ImageView imageViewAnimation;

    /**
     * Set only after the drawable has actually started, so a drawable that is not Animatable is
     * tried again on each call.
     */
    boolean animationAlreadyPlayed = false;

    public static AppIntroScreen5 newInstance() {
        return new AppIntroScreen5();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_intro_screen5, container, false);

        rootLayout = view.findViewById(R.id.rootLayout);

        imageViewAnimation = view.findViewById(R.id.imageViewAnimation);

        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        Drawable avd = ResourcesCompat.getDrawable(getActivity().getResources(),R.drawable.anim_intro_screen5_appear,null);
        imageViewAnimation.setImageDrawable(avd);

        return view;
    }


    @Override
    public void startAnimation(){
        // Returning early stops a second visit to the slide from replaying the animation from its
        // start.
        if (animationAlreadyPlayed)
            return;

        Drawable mAnimationDrawable = imageViewAnimation.getDrawable();
        if (mAnimationDrawable instanceof Animatable) {
            ((Animatable) mAnimationDrawable).start();
            animationAlreadyPlayed = true;
        }
    }

    @Override
    public void clearAnimation(){
    }

    @Override
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#046a91");
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // rootLayout is null until onCreateView has run, so a call made before the view exists
        // does nothing.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
