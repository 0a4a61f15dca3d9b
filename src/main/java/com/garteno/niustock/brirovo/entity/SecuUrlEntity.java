/*
 * Holds one broker's address data as parsed from the server, stored in QHTConfig.secuUrlMap under
 * COMPANY_ID.
 */
package com.garteno.niustock.brirovo.entity;

/**
 *<p> Description:证券的地址 </p> 
 */
public class SecuUrlEntity {

	public String  LOGO_URL;
	public String  TRADE_URL; 
	public int COMPANY_ID;
	public String  USER_ID_CLS;
	public String  COMPANY_NAME;
	
}
