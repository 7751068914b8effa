package ch.tordevia.passsecurium.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.databinding.ViewLevelSecurityChooserBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder screen's security level field (activity_folder's levelSecurityChooser): shows the
 * chosen level, and a tap offers the levels from the minimum up.
 */
public class LevelSecurityChooserView extends FrameLayout {
    private final ViewLevelSecurityChooserBinding binding;
    private LevelSecurity levelSecurity = LevelSecurity.LOW;
    private LevelSecurity minimum = LevelSecurity.LOW;

    public LevelSecurityChooserView(Context context) {
        this(context, null);
    }

    public LevelSecurityChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewLevelSecurityChooserBinding.inflate(LayoutInflater.from(context), this, true);
        binding.container.setOnClickListener(v -> showChoices());
        render();
    }

    /**
     * A missing current level, or one below the minimum, starts at the minimum.
     */
    public void setParameters(LevelSecurity current, LevelSecurity minimum) {
        this.minimum = minimum == null ? LevelSecurity.LOW : minimum;
        levelSecurity = current == null || !current.isMoreOrEqualThan(this.minimum) ? this.minimum : current;
        render();
    }

    public LevelSecurity getLevelSecurity() {
        return levelSecurity;
    }

    private void showChoices() {
        final List<LevelSecurity> choices = new ArrayList<>();
        for (LevelSecurity level : LevelSecurity.values()) {
            if (level.isMoreOrEqualThan(minimum)) {
                choices.add(level);
            }
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getLocalizedName(getContext());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.binding_level_security)
                .setSingleChoiceItems(names, choices.indexOf(levelSecurity), (dialog, which) -> {
                    levelSecurity = choices.get(which);
                    render();
                    dialog.dismiss();
                })
                .show();
    }

    private void render() {
        binding.levelSecurityValue.setText(levelSecurity.getLocalizedName(getContext()));
    }
}
