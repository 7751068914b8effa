/*
 * Holds the sign-in options named "microsoft" and "ps" in JSON, plus optional client id, tenant id
 * and url.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import com.google.gson.annotations.SerializedName;

public class AuthType {
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMicrosoft() {
		return microsoft;
	}

	public String getPs() {
		return ps;
	}

	public String getClientId() {
		return clientId;
	}

	public String getTenantId() {
		return tenantId;
	}

	@SerializedName("microsoft")
	private String microsoft;

	@SerializedName("ps")
	private String ps;

	/**
	 * Without SerializedName, Gson maps these fields by their Java names.
	 */
	private String clientId;
	private String tenantId;

	private String url;
	/**
	 * Leaves clientId, tenantId and url null.
	 */
	public AuthType(String microsoft, String ps) {
		this.microsoft = microsoft;
		this.ps = ps;
	}

	public AuthType(String microsoft, String ps, String clientId, String tenantId) {
		this.microsoft = microsoft;
		this.ps = ps;
		this.clientId = clientId;
		this.tenantId = tenantId;
	}
}
