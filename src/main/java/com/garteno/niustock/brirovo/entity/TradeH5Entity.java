/*
 * Names the trade-page addresses as public string fields; the shown TradeModel keeps these
 * addresses as a string map in QHTConfig.tradeH5Map, not in this type.
 */
package com.garteno.niustock.brirovo.entity;

/**
 *<p> Description:交易页面相关地址 </p> 
 */
public class TradeH5Entity {
	
	public String  UNSIGN_URL;
	public String  USER_ID_CLS; 
	public String  CAPITAL_WITHDRAW_URL;
	public String  CAPITAL_TRANS_URL;
	public String  CAPITAL_URL;
	public String  POSITION_URL;
	public String  RECORD_TRANS_URL;
	public String  SIGN_URL;
	public String  RECORD_ORDER_URL;
	public String  RECORD_STATE_URL;
	public String  RECORD_MATCHED_URL;

}
