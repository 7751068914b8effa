/*
 * Plays a three-step intro animation for the second slide. startAnimation starts the logo drawable
 * at once and then posts two Runnables on icon views. After 700 ms the four icons become visible
 * and start their own drawables; after 1200 ms the four red icons do the same while the first four
 * slide diagonally. onCreateView binds all the views, so it must run before startAnimation, and
 * the color methods feed AppIntro's background transitions.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import ch.tordevia.securium.sdk.onboaring.R;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

public class AppIntroScreen2 extends BaseFragment implements ISlideBackgroundColorHolder {

    FrameLayout rootLayout;
    ImageView imageViewAnimation;
    ImageView imageViewIcon1, imageViewIcon2, imageViewIcon3, imageViewIcon4;
    ImageView imageViewIconRed1, imageViewIconRed2, imageViewIconRed3, imageViewIconRed4;

    /**
     * Set as soon as the sequence is scheduled, whether or not the logo drawable is Animatable, so
     * each fragment instance posts the sequence at most once.
     */
    boolean animationAlreadyPlayed = false;

    public static AppIntroScreen2 newInstance() {
        return new AppIntroScreen2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_intro_screen2_redesign, container, false);

        rootLayout = view.findViewById(R.id.rootLayout);
        imageViewAnimation = view.findViewById(R.id.imageViewAnimation);
        imageViewIcon1 = view.findViewById(R.id.imageView1);
        imageViewIcon2 = view.findViewById(R.id.imageView2);
        imageViewIcon3 = view.findViewById(R.id.imageView3);
        imageViewIcon4 = view.findViewById(R.id.imageView4);
        imageViewIconRed1 = view.findViewById(R.id.imageView5);
        imageViewIconRed2 = view.findViewById(R.id.imageView6);
        imageViewIconRed3 = view.findViewById(R.id.imageView7);
        imageViewIconRed4 = view.findViewById(R.id.imageView8);

        AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(getActivity(), R.drawable.anim_intro_screen2_appear_from_top);
        imageViewAnimation.setImageDrawable(avd);

        return view;
    }


    @Override
    public void startAnimation(){
        if (animationAlreadyPlayed)
            return;

        // Move each icon diagonally by a quarter of its own size
        TranslateAnimation translateAnimationIcon1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, +0.25f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, +0.25f);
        // Icon 1 moves right and down, icon 2 left and down, icon 3 left and up, icon 4 right and
        // up, each over 615 ms; a 48 px icon ends 12 px away on both axes. setFillAfter keeps each
        // icon at its end position instead of snapping back.
        translateAnimationIcon1.setDuration(615);
        translateAnimationIcon1.setFillAfter(true);

        TranslateAnimation translateAnimationIcon2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.25f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, +0.25f);
        translateAnimationIcon2.setDuration(615);
        translateAnimationIcon2.setFillAfter(true);

        TranslateAnimation translateAnimationIcon3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.25f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.25f);
        translateAnimationIcon3.setDuration(615);
        translateAnimationIcon3.setFillAfter(true);

        TranslateAnimation translateAnimationIcon4 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, +0.25f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -0.25f);
        translateAnimationIcon4.setDuration(615);
        translateAnimationIcon4.setFillAfter(true);

        // Show logo
        Drawable mAnimationDrawable = imageViewAnimation.getDrawable();
        // Unlike the icon drawables, the logo is type-checked before the cast, so a logo that
        // isn't animated simply stays still.
        if (mAnimationDrawable instanceof Animatable) {
            ((Animatable) mAnimationDrawable).start();
        }

        // The casts in both Runnables require each icon's drawable from the layout to be
        // Animatable; otherwise a ClassCastException is thrown when the Runnable runs.
        Runnable showIcons = new Runnable() {
            @Override
            public void run () {
                // Make visible
                imageViewIcon1.setVisibility(View.VISIBLE);
                imageViewIcon2.setVisibility(View.VISIBLE);
                imageViewIcon3.setVisibility(View.VISIBLE);
                imageViewIcon4.setVisibility(View.VISIBLE);

                // Start every icon
                ((Animatable) imageViewIcon1.getDrawable()).start();

                ((Animatable) imageViewIcon2.getDrawable()).start();

                ((Animatable) imageViewIcon3.getDrawable()).start();

                ((Animatable) imageViewIcon4.getDrawable()).start();
            }
        };

        // Runs after showIcons, so the red icons appear while the first four are already
        // animating, and only then do the first four start moving.
        Runnable showRedIconsAndMoveIcons = new Runnable() {
            @Override
            public void run () {
                // Make visible red icons
                imageViewIconRed1.setVisibility(View.VISIBLE);
                imageViewIconRed2.setVisibility(View.VISIBLE);
                imageViewIconRed3.setVisibility(View.VISIBLE);
                imageViewIconRed4.setVisibility(View.VISIBLE);

                // Start every red icon
                ((Animatable) imageViewIconRed1.getDrawable()).start();

                ((Animatable) imageViewIconRed2.getDrawable()).start();

                ((Animatable) imageViewIconRed3.getDrawable()).start();

                ((Animatable) imageViewIconRed4.getDrawable()).start();

                // Start animation
                imageViewIcon1.startAnimation(translateAnimationIcon1);
                imageViewIcon2.startAnimation(translateAnimationIcon2);
                imageViewIcon3.startAnimation(translateAnimationIcon3);
                imageViewIcon4.startAnimation(translateAnimationIcon4);
            }
        };

        // Both delays count from this call, so the red step comes 500 ms after the first: 700 ms
        // and 1200 ms after startAnimation.
        imageViewIcon1.postDelayed(showIcons, 700);
        imageViewIconRed1.postDelayed(showRedIconsAndMoveIcons, 700 + 500);

        // Update the flag
        animationAlreadyPlayed = true;
    }


    /**
     * The background color AppIntro blends toward for this slide.
     */
    @Override
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#4cb4da");
    }

    /**
     * Discards the blended value and keeps the root transparent, so the transition color shows
     * through.
     */
    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
