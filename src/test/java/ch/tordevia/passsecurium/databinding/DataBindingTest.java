/*
 * Checks the generated data-binding classes inside a plain AppCompatActivity that has the app's
 * theme. One test sets an activity layout through DataBindingUtil and checks that its included
 * layout has its own binding over the same views. The other runs the about screen adapter's create
 * and bind steps and reads the item binding's variable and the text it puts on screen.
 */
package ch.tordevia.passsecurium.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.mvp.information.AboutScreenAdapter;
import ch.tordevia.passsecurium.ui.mvp.information.BaseAboutViewHolder;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // get() without setup() only constructs the activity; it is enough to set a content view
        // and to serve as a Context.
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme must be set before any layout is inflated, since AppCompat and Material views
        // need a theme of their kind.
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void activityLayoutBindsItsIncludedLayout() {
        ActivityRegisterBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_register);

        ContentRegisterBinding content = binding.content;
        // The included layout's root maps back to the very same binding object, so the include is
        // bound once.
        assertSame(content, DataBindingUtil.getBinding(content.getRoot()));
        content.emailAppCompatEditText.setText("user@example.com");
        // Looked up through the activity, the field shows the text set through the binding, so
        // both reach the same view.
        TextView email = activity.findViewById(R.id.emailAppCompatEditText);
        assertEquals("user@example.com", email.getText().toString());
    }

    @Test
    public void listItemShowsItsVariable() {
        AboutScreenAdapter adapter = new AboutScreenAdapter(Collections.singletonList("Terms"), (position, item) -> { });
        FrameLayout parent = new FrameLayout(activity);

        BaseAboutViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        ListAboutItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // Bindings apply variable changes later; executing the pending ones now puts the name into
        // the TextView before it is read.
        binding.executePendingBindings();

        assertEquals("Terms", binding.getAboutItemName());
        // The name's TextView is taken as the item root's first child.
        TextView name = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
        assertEquals("Terms", name.getText().toString());
    }
}
