/*
 * Base fragment that fulfils the animation interface with empty start and clear hooks; its
 * onCreate only calls the superclass.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements FragmentAnimationInterface {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public BaseFragment() {
        // Required empty public constructor
    }

    /**
     * No-op defaults, so subclasses override only the hooks they need.
     */
    public void startAnimation() {
    }

    public void clearAnimation() {
    }
}
