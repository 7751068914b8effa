/*
 * Fetches a customer's login configuration and turns it into an AuthType. On subscription,
 * getAuthTypes asks the enterprise API for the customer's base URL and builds a Retrofit client on
 * it, stored in the retrofit field. It then requests the config, and onConfig packs the config
 * values and that client's base URL into the emitted AuthType. onConfig and getEnterpriseService
 * depend on retrofit having been set first. A second subscription replaces the field.
 */
package ch.tordevia.passsecurium.core.network;

import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.AuthType;
import ch.tordevia.passsecurium.core.network.entries.common.Config;
import ch.tordevia.passsecurium.core.network.services.EnterpriseService;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MicrosoftAuthTypesService {

    private Retrofit retrofit;
    String url;
    String customerId;
    private MicrosoftAuthTypesService(String id) {
        this.customerId = id;
    }
    /**
     * Returns a new instance on each call, bound to the given customer id.
     */
    public static MicrosoftAuthTypesService getInstance(String id) {
        return new MicrosoftAuthTypesService(id);
    }

    private EnterpriseService getEnterpriseService() {
        return retrofit.create(EnterpriseService.class);
    }


    public Single<AuthType> getAuthTypes() {
        return Single.create(singleEmitter -> {
            // The base URL is resolved per subscription, always for the ABO_PREMIUM package.
            String mainUrl = ApiFactory.enterpriseApi().getBackpassUrl(AccountPackage.ABO_PREMIUM,customerId);
            retrofit = new Retrofit.Builder().baseUrl(mainUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            getEnterpriseService().getConfig().subscribe((config) -> {
                onConfig(singleEmitter,config);
            }, (e) -> singleEmitter.tryOnError(e));
        });
    }


    private void onConfig(SingleEmitter<AuthType> singleEmitter,Config config) {

        // String concatenation turns the two flag values into text, so a null becomes "null".
        AuthType authType =  new AuthType(""+ config.getMicrosoft(), ""+ config.getPs(), config.getMicrosoftClientId(), config.getMicrosoftTenantId());
        authType.setUrl(retrofit.baseUrl().toString());

        singleEmitter.onSuccess(authType);
    }
}
