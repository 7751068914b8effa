/*
 * Empty intro slide: it inflates a fixed layout and reports the same light grey default background
 * as the registration slide. Like that slide, it switches the window to pan mode when created so
 * the keyboard does not resize it. Background colours pushed to it by the intro are ignored.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ch.tordevia.securium.sdk.onboaring.R;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

public class AppIntroScreenBlank extends Fragment implements ISlideBackgroundColorHolder {

    public static AppIntroScreenBlank newInstance() {
        return new AppIntroScreenBlank();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_intro_screen_blank, container, false);
    }

    @Override
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#EEEEEE");
    }

    /**
     * Left empty, so colour changes from the intro never repaint this slide.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
    }
}
