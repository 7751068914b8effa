/*
 * Contract for fragments whose animations can be started and cleared.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments;

public interface FragmentAnimationInterface {

    abstract void startAnimation();
    abstract void clearAnimation();
}
