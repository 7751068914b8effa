/*
 * Shows the first onboarding slide. onCreateView inflates the layout and loads an animated vector
 * drawable into the image view, startAnimation plays it once when the activity reports the slide
 * as shown, and the two color methods feed AppIntro's background transitions.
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
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import ch.tordevia.securium.sdk.onboaring.R;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

public class AppIntroScreen1 extends BaseFragment implements ISlideBackgroundColorHolder {

    FrameLayout rootLayout;
    ImageView imageViewAnimated;

    /**
     * Set only after the drawable has actually started, so later calls try again if it isn't
     * Animatable; once set, returning to this slide doesn't replay the animation.
     */
    boolean animationAlreadyPlayed = false;

    public static AppIntroScreen1 newInstance() {
        return new AppIntroScreen1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_intro_screen1_redesign, container, false);

        rootLayout = view.findViewById(R.id.rootLayout);
        imageViewAnimated = view.findViewById(R.id.imageViewAnimation);

        AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(getActivity(), R.drawable.anim_intro_screen1_appear1);
        imageViewAnimated.setImageDrawable(avd);

        return view;
    }


    @Override
    public void startAnimation(){
        if (animationAlreadyPlayed)
            return;

        Drawable mAnimationDrawable = imageViewAnimated.getDrawable();
        if (mAnimationDrawable instanceof Animatable) {
            ((Animatable) mAnimationDrawable).start();
            animationAlreadyPlayed = true;
        }
    }


    /**
     * The color AppIntro blends toward while this slide is shown, since the activity enables color
     * transitions.
     */
    @Override
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#004f77");
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // The passed color is ignored and the root is made transparent, leaving AppIntro's blended
        // color behind it visible; the null check covers calls made before onCreateView.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
