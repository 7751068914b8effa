/*
 * Gson target for a server configuration document. The nested classes mirror its JSON objects, and
 * the getters read through them.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

	/**
	 * Non-static inner classes that Gson fills only from the matching nested JSON objects.
	 */
	class AuthorizationSupport{
		@Expose
		@SerializedName("microsoft")
		boolean microsoft;
		@Expose
		@SerializedName("ps")
		boolean ps;
	}

	class Encryptor{
		@Expose
		@SerializedName("encryption_enabled")
		boolean encryption_enabled;
		@Expose
		@SerializedName("encryptor_loop")
		int encryptor_loop;
	}

	class Microsoft{
		@Expose
		@SerializedName("client_id")
		String client_id;
		@Expose
		@SerializedName("tenant_id")
		String tenant_id;
	}

	class HistoryState{
		@Expose
		@SerializedName("isEnabled")
		boolean isEnabled;
	}

	public String getRate() {
		return rate;
	}

	@Expose
	@SerializedName("authorization-support")
	private AuthorizationSupport authorizationSupport;

	@Expose
	@SerializedName("encryptor")
	private Encryptor encryptor;

	@Expose
	@SerializedName("microsoft")
	private Microsoft microsoft;

	@Expose
	@SerializedName("history-state")
	private HistoryState historyState;

	/**
	 * These getters dereference their nested object, so the matching JSON object must have been
	 * present; otherwise the field is null and the call throws NullPointerException.
	 */
	public boolean getMicrosoft() {
		return authorizationSupport.microsoft;
	}

	public boolean getPs() {
		return authorizationSupport.ps;
	}

	public boolean getEncryptionEnabled(){
		return encryptor.encryption_enabled;
	}
	public int getEncryptorLoop(){
		return encryptor.encryptor_loop;
	}
	public String getMicrosoftClientId(){
		return microsoft.client_id;
	}

	public String getMicrosoftTenantId(){
		return microsoft.tenant_id;
	}

	public boolean getHistoryStateEnabled(){
		return historyState.isEnabled;
	}

	public String getMinAppVersion() {
		return minAppVersion;
	}

	public void setMinAppVersion(String minAppVersion) {
		this.minAppVersion = minAppVersion;
	}

	/**
	 * Kept as the raw string from the server; no comparison with the installed version happens
	 * here.
	 */
	@Expose
	@SerializedName("minimal_required_android_app_version")
	private String minAppVersion;

	@Expose
	@SerializedName("rate")
	private String rate;

}
