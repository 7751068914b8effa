/*
 * Pre-login screen where the user picks a private, business or enterprise account type before
 * logging in. onCreate inflates the layout and then calls initViews to bind the cards, back button
 * and info icons. Only after that does initActions attach listeners, because the listeners are set
 * on those fields. Card taps go to the presenter, which opens the login screen. Info icon taps
 * open a dialog chosen by the tapped view's id.
 */
package ch.tordevia.passsecurium.ui.mvp.account.prelogin;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;

import java.util.Objects;

public class PreLoginActivity
        extends BaseMvpActivity<PreLoginView, PreLoginPresenter>
        implements PreLoginView {

    private CardView accountTypePrivate, accountTypeBusiness, accountTypeEnterprise;
    private Button backBtn;
    private ImageView privateAccountInfo, businessAccountInfo, enterpriseAccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_login);

        // Must run before initActions, which dereferences every field set here.
        initViews();
        initActions();

    }

    private void initViews() {
        accountTypePrivate = findViewById(R.id.accountTypePrivate);
        accountTypeBusiness = findViewById(R.id.accountTypeBusiness);
        accountTypeEnterprise = findViewById(R.id.accountTypeEnterprise);
        backBtn = findViewById(R.id.backBtn);

        privateAccountInfo = findViewById(R.id.privateAccountInfo);
        businessAccountInfo = findViewById(R.id.businessAccountInfo);
        enterpriseAccountInfo = findViewById(R.id.enterpriseAccountInfo);
    }

    private void initActions() {

        accountTypePrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself so the presenter can start the next screen and finish
                // this one.
                presenter.handlePrivateAccountClicked(PreLoginActivity.this);
            }
        });

        accountTypeBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleBusinessAccountClicked(PreLoginActivity.this);
            }
        });

        accountTypeEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleEnterpriseAccountClicked(PreLoginActivity.this);
            }
        });

        // The back button behaves like the system back key.
        backBtn.setOnClickListener(v -> onBackPressed());

        // All three info icons share one handler, which tells them apart by view id.
        privateAccountInfo.setOnClickListener(this::showPopUp);
        businessAccountInfo.setOnClickListener(this::showPopUp);
        enterpriseAccountInfo.setOnClickListener(this::showPopUp);

    }

    @Override
    public PreLoginPresenter createPresenter() {
        return new PreLoginPresenter();
    }

    @Override
    public void showToast(int msg) {
        // The number is shown as its decimal text via String.valueOf.
        Toast.makeText(this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    private void showPopUp(View view) {
        Dialog infoDialog = new Dialog(this, android.R.style.Theme_Dialog);
        // The dialog window's background is made transparent so only the inflated layout draws;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(infoDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (view.getId() == R.id.privateAccountInfo) {
            infoDialog.setContentView(R.layout.private_popup_info);
        }
        if (view.getId() == R.id.businessAccountInfo) {
            infoDialog.setContentView(R.layout.business_popup_info);
        }
        if (view.getId() == R.id.enterpriseAccountInfo) {
            infoDialog.setContentView(R.layout.enterprise_popup_info);
        }

        // Tapping outside the dialog also closes it, besides the button.
        infoDialog.setCanceledOnTouchOutside(true);

        infoDialog.create();
        // Each popup layout must contain a view with id alertDialogBtn, because the result of
        // findViewById is used without a null check.
        infoDialog.findViewById(R.id.alertDialogBtn).setOnClickListener(v -> infoDialog.dismiss());
        infoDialog.show();
    }
}
