package ch.tordevia.passsecurium.ui.mvp.account.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.util.Constants;

/**
 * Receives the browser's return from the Microsoft sign-in (https://{server}/login#code=...&state=...,
 * the redirect URI of MicrosoftAccountManager) and hands the code to the screen that started the
 * sign-in, as the boolean extra microsoftAccount and the string extra code.
 */
public class MicrosoftRedirectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String fragment = data == null ? null : data.getEncodedFragment();
        // The fragment has the form of a query string, so it is read as one.
        String code = fragment == null ? null : Uri.parse("?" + fragment).getQueryParameter(Constants.CODE);

        Class<?> callingActivityClass = MicrosoftAccountManager.getInstance().getAndRemoveSavedActivityClass();
        if (callingActivityClass != null) {
            Intent intent = new Intent(this, callingActivityClass);
            intent.putExtra(Constants.MICROSOFT_ACCOUNT_URL, true);
            intent.putExtra(Constants.CODE, code);
            // The screen that opened the browser is replaced by a new one that reads the code.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
