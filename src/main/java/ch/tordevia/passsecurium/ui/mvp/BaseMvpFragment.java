/*
 * Empty generic base for MVP fragments that adds no behavior to MvpFragment.
 */
package ch.tordevia.passsecurium.ui.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpFragment<V, P> {

}
