package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the assets once and keeps them for every later view.
 */
public class FontManager {

    private static FontManager instance;

    private final Map<String, Typeface> fonts = new HashMap<>();
    private AssetManager assetManager;

    private FontManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Called by each FontableTextView; the first call creates the instance, later ones only
     * update the asset manager.
     */
    public static synchronized void init(AssetManager assetManager) {
        if (instance == null) {
            instance = new FontManager(assetManager);
        } else {
            instance.assetManager = assetManager;
        }
    }

    public static FontManager getInstance() {
        return instance;
    }

    /**
     * Returns null when the asset can't be read as a font.
     */
    public synchronized Typeface getFont(String assetPath) {
        if (fonts.containsKey(assetPath)) {
            return fonts.get(assetPath);
        }
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(assetManager, assetPath);
        } catch (RuntimeException e) {
            Log.d("FontManager", "No font in asset " + assetPath, e);
        }
        fonts.put(assetPath, font);
        return font;
    }
}
