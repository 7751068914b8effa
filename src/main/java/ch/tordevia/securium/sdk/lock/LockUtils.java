package ch.tordevia.securium.sdk.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Each helper silently skips an ID missing from the layout, so custom layouts may leave out any of
 * these views.
 */
public class LockUtils {

    /**
     * Set background color if active View contains needed View ID
     */
    public static void setBackgroundColorOrIgnore(View view, int idRes, int colorRes) {
        View v = view.findViewById(idRes);
        if (v != null) {
            // Unlike setTextOrIgnore, colorRes is looked up as given and must name an existing
            // color resource.
            v.setBackgroundColor(v.getContext().getResources().getColor(colorRes));
        }
    }

    /**
     * Set background color if active Activity contains needed View ID
     */
    public static void setBackgroundColorOrIgnore(AppCompatActivity activity, int idRes, int colorRes) {
        View v = activity.findViewById(idRes);
        if (v != null) {
            v.setBackgroundColor(v.getContext().getResources().getColor(colorRes));
        }
    }

    /**
     * Set background resource if active View contains needed View ID
     */
    public static void setBackgroundResourceOrIgnore(View view, int idRes, int drawableRes) {
        View v = view.findViewById(idRes);
        if (v != null) {
            // A drawableRes of zero removes the background.
            v.setBackgroundResource(drawableRes);
        }
    }

    /**
     * Set background resource if active Activity contains needed View ID
     */
    public static void setBackgroundResourceOrIgnore(AppCompatActivity activity, int idRes, int drawableRes) {
        View v = activity.findViewById(idRes);
        if (v != null) {
            v.setBackgroundResource(drawableRes);
        }
    }

    /**
     * Set image resource if active View contains needed View ID
     */
    public static void setImageResourceOrIgnore(View view, int idRes, int drawableRes) {
        // If the view with this ID is not an ImageView, the assignment throws ClassCastException.
        ImageView v = view.findViewById(idRes);
        if (v != null) {
            v.setImageResource(drawableRes);
        }
    }

    /**
     * Set image resource if active Activity contains needed View ID
     */
    public static void setImageResourceOrIgnore(AppCompatActivity activity, int idRes, int drawableRes) {
        ImageView v = activity.findViewById(idRes);
        if (v != null) {
            v.setImageResource(drawableRes);
        }
    }

    /**
     * Set Text if active View contains needed View ID
     */
    public static void setTextOrIgnore(View view, int idRes, int stringRes) {
        // The found view must be a TextView or a subclass, or the assignment throws.
        TextView v = view.findViewById(idRes);
        if (v != null) {
            // A resource of zero, the value of unset LockScreenConfig fields, clears the text
            // instead of being looked up.
            if (stringRes > 0) {
                v.setText(stringRes);
            } else {
                v.setText("");
            }
        }
    }

    /**
     * Set Text if active Activity contains needed View ID
     */
    public static void setTextOrIgnore(AppCompatActivity activity, int idRes, int stringRes) {
        TextView v = activity.findViewById(idRes);
        if (v != null) {
            if (stringRes > 0) {
                v.setText(stringRes);
            } else {
                v.setText("");
            }
        }
    }

    /**
     * Set Text color if active View contains needed View ID
     */
    public static void setTextColorOrIgnore(View view, int idRes, int colorRes) {
        TextView v = view.findViewById(idRes);
        if (v != null) {
            v.setTextColor(v.getContext().getResources().getColor(colorRes));
        }
    }

    /**
     * Set Text color if active Activity contains needed View ID
     */
    public static void setTextColorOrIgnore(AppCompatActivity activity, int idRes, int colorRes) {
        TextView v = activity.findViewById(idRes);
        if (v != null) {
            v.setTextColor(v.getContext().getResources().getColor(colorRes));
        }
    }
}
