/*
 * Gson model holding ten API domain prefix strings, each filled from the JSON key of the same
 * name; any key missing from the input leaves its field null.
 */
package net.dratelin.core.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * Callers read the fields directly; nothing here checks that a prefix is present or well formed.
 */
public class ApiExtraConfig {
	@SerializedName("domain_prefix_open_api")
	public String domain_prefix_open_api;
	
	@SerializedName("domain_prefix_api3")
	public String domain_prefix_api3;
	
	@SerializedName("domain_prefix_usi_saas")
	public String domain_prefix_usi_saas;
	
	@SerializedName("domain_prefix_s_eclick")
	public String domain_prefix_s_eclick;
	
	@SerializedName("domain_prefix_myvne")
	public String domain_prefix_myvne;
	
	@SerializedName("domain_prefix_la3")
	public String domain_prefix_la3;
	
	@SerializedName("domain_prefix_la2")
	public String domain_prefix_la2;
	
	@SerializedName("domain_prefix_lc")
	public String domain_prefix_lc;
	
	@SerializedName("domain_prefix_ps")
	public String domain_prefix_ps;
	
	@SerializedName("domain_prefix_gw")
	public String domain_prefix_gw;
}
