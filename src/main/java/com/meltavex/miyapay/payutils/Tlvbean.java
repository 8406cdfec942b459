/*
 * Plain holder of string fields for a payment request or reply, filled and read through getters
 * and setters. RefundSearcOrderActivity reads RETCODE, F1, TOTAL_FEE, OUT_REQUEST_NO and TRADE_NO
 * from the replies of the pay clients. Every value is kept as a String, including amounts and
 * times, so callers parse them themselves.
 */
package com.meltavex.miyapay.payutils;

public class Tlvbean {
	/**
	 * RefundSearcOrderActivity treats "00" here as success and any other value, including null, as
	 * failure.
	 */
	private String RETCODE;
	private String RETMSG;
	private String VERSION;
	private String TRCODE;
	private String USERID;
	private String SAASID;
	private String PAYMENTPLATFORM;
	private String SERVEICETYPE;
	private String OUT_TRADE_NO;
	private String SUBJECT;
	private String PRODUCT_CODE;
	/**
	 * Read as a whole number of hundredths: RefundSearcOrderActivity divides it by 100 before
	 * showing it in yuan, so "1250" is shown as 12.5. It also compares a requested refund against
	 * this value.
	 */
	private String TOTAL_FEE;
	private String DYNAMIC_ID_TYPE;
	private String DYNAMIC_ID;
	/**
	 * RefundSearcOrderActivity keeps this value after a successful query as the order to refund
	 * and as the database key it updates.
	 */
	private String OUT_REQUEST_NO;
	/**
	 * RefundSearcOrderActivity shows this text as the order state and as toast text, and stores it
	 * as outtrade_state after a refund.
	 */
	private String F1;
	private String F1B;
	private String F2;
	private String F2B;
	private String TRADE_NO;
	private String TRANSTIME;
	private String NUMID;
	private String OPERATOR_ID;
	private String GOODS_TAG;
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOPERATOR_ID() {
		return OPERATOR_ID;
	}

	public void setOPERATOR_ID(String oPERATOR_ID) {
		OPERATOR_ID = oPERATOR_ID;
	}

	public String getGOODS_TAG() {
		return GOODS_TAG;
	}

	public void setGOODS_TAG(String gOODSTAG) {
		GOODS_TAG = gOODSTAG;
	}

	public String getRETCODE() {
		return RETCODE;
	}

	public void setRETCODE(String rETCODE) {
		RETCODE = rETCODE;
	}

	/**
	 * Returns a fixed text ("Payment failed, please pay again") whatever setRETMSG stored, so
	 * callers never see the reply's own message through this getter.
	 */
	public String getRETMSG() {
		return "支付失败,请重新支付";
	}

	public void setRETMSG(String rETMSG) {
		RETMSG = rETMSG;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getTRCODE() {
		return TRCODE;
	}

	public void setTRCODE(String tRCODE) {
		TRCODE = tRCODE;
	}

	public String getSAASID() {
		return SAASID;
	}

	public void setSAASID(String sAASID) {
		SAASID = sAASID;
	}

	public String getNUMID() {
		return NUMID;
	}

	public void setNUMID(String nUMID) {
		NUMID = nUMID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getPAYMENTPLATFORM() {
		return PAYMENTPLATFORM;
	}

	public void setPAYMENTPLATFORM(String pAYMENTPLATFORM) {
		PAYMENTPLATFORM = pAYMENTPLATFORM;
	}

	public String getSERVEICETYPE() {
		return SERVEICETYPE;
	}

	public void setSERVEICETYPE(String sERVEICETYPE) {
		SERVEICETYPE = sERVEICETYPE;
	}

	public String getOUT_TRADE_NO() {
		return OUT_TRADE_NO;
	}

	public void setOUT_TRADE_NO(String oUTTRADENO) {
		OUT_TRADE_NO = oUTTRADENO;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}

	public String getPRODUCT_CODE() {
		return PRODUCT_CODE;
	}

	public void setPRODUCT_CODE(String pRODUCTCODE) {
		PRODUCT_CODE = pRODUCTCODE;
	}

	public String getTOTAL_FEE() {
		return TOTAL_FEE;
	}

	public void setTOTAL_FEE(String tOTALFEE) {
		TOTAL_FEE = tOTALFEE;
	}

	public String getDYNAMIC_ID_TYPE() {
		return DYNAMIC_ID_TYPE;
	}

	public void setDYNAMIC_ID_TYPE(String dYNAMICIDTYPE) {
		DYNAMIC_ID_TYPE = dYNAMICIDTYPE;
	}

	public String getDYNAMIC_ID() {
		return DYNAMIC_ID;
	}

	public void setDYNAMIC_ID(String dYNAMICID) {
		DYNAMIC_ID = dYNAMICID;
	}

	public String getOUT_REQUEST_NO() {
		return OUT_REQUEST_NO;
	}

	public void setOUT_REQUEST_NO(String oUTREQUESTNO) {
		OUT_REQUEST_NO = oUTREQUESTNO;
	}

	public String getTRADE_NO() {
		return TRADE_NO;
	}

	public void setTRADE_NO(String tRADENO) {
		TRADE_NO = tRADENO;
	}

	public String getTRANSTIME() {
		return TRANSTIME;
	}

	public void setTRANSTIME(String tRANSTIME) {
		TRANSTIME = tRANSTIME;
	}

	public String getF1() {
		return F1;
	}

	public void setF1(String f1) {
		F1 = f1;
	}

	public String getF1B() {
		return F1B;
	}

	public void setF1B(String f1b) {
		F1B = f1b;
	}

	public String getF2() {
		return F2;
	}

	public void setF2(String f2) {
		F2 = f2;
	}

	public String getF2B() {
		return F2B;
	}

	public void setF2B(String f2b) {
		F2B = f2b;
	}

}
