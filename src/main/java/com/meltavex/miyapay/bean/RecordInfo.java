/*
 * Plain holder of one report row. Its fields and accessors use upper-case names such as
 * getTOTAL_FEE, and every value, the amount included, is kept as unparsed text.
 */
package com.meltavex.miyapay.bean;

/**
 * A row of the daily report: date, order number, amount, channel and type.
 */
public class RecordInfo {
	private String DATE;
	private String OUT_ID;
	private String TOTAL_FEE;
	private String PAYMENTPLATFORM;
	private String TYPE;

	public String getDATE() {
		return DATE;
	}

	public void setDATE(String DATE) {
		this.DATE = DATE;
	}

	public String getOUT_ID() {
		return OUT_ID;
	}

	public void setOUT_ID(String OUT_ID) {
		this.OUT_ID = OUT_ID;
	}

	public String getTOTAL_FEE() {
		return TOTAL_FEE;
	}

	public void setTOTAL_FEE(String TOTAL_FEE) {
		this.TOTAL_FEE = TOTAL_FEE;
	}

	public String getPAYMENTPLATFORM() {
		return PAYMENTPLATFORM;
	}

	public void setPAYMENTPLATFORM(String PAYMENTPLATFORM) {
		this.PAYMENTPLATFORM = PAYMENTPLATFORM;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}
}
