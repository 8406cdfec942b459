/*
 * Builds Tlvbean messages for pay, query and refund on payment platform "3" and sends them with
 * TcpSend.sendMiya to a host, port and timeout read from SettingManager. The identity values are
 * fixed: intiData sets the same values the fields start with, so no setting or user role changes
 * them. Each request method runs TcpSend.request first, prints a non-null result and returns null.
 * Otherwise it returns the reply, or null if sending throws.
 */
package com.meltavex.miyapay.http.daoimpl;

import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.payutils.TcpSend;
import com.meltavex.miyapay.payutils.Tlvbean;

public class ZhiFuBaoPay {
	/**
	 * Fixed identity values copied into every message; intiData writes these same values again
	 * during construction.
	 */
	private String market_id = "001";                 //市场
	private String shop_id = "miya";                      //店ID
	private String user_id = "001ps";                      //单号ID
	private String operator_id = "001";                      //收银员标识
	private String zhi_ip = "";
	private int zhi_port = 0;
	private int zhi_time = 0;

	public ZhiFuBaoPay()
		{
		// The payment host is a setting; unset, it is the one this class always used.
		zhi_ip = SettingManager.getInstance().readSetting(SettingManager.set_edt_zhi_ip, "203.0.113.10", "").toString().trim();
		// Port and timeout settings are parsed outside the try, so a non-numeric stored value
		// makes the constructor throw NumberFormatException.
		zhi_port = Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_zhi_port, 9191, 0).toString().trim());
		zhi_time = Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_zhi_time, 60 * 2, 0).toString().trim());
		try {
			intiData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param totalFee 总金额
	 */
	public Tlvbean Pay(String totalFee, String outTradeNo, String subJect, String payScan) {
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");        //版本
		tlv.setTRCODE("8801");        //交易码
		tlv.setSAASID(shop_id);                                        //店ID
		tlv.setNUMID(market_id);                                    //市场
		tlv.setUSERID(user_id);                                        //单号ID
		tlv.setPAYMENTPLATFORM("3");                    //支付平台 1微信支付  2支付宝支付 3博宝支付
		tlv.setSERVEICETYPE("1");                            //交易类型 1:支付
		tlv.setOPERATOR_ID(operator_id);
		// Payment uses a barcode: DYNAMIC_ID_TYPE is "barcode" and the scanned code goes in
		// DYNAMIC_ID, unlike WeiXinPay, which puts it in F1.
		tlv.setDYNAMIC_ID_TYPE("barcode");//动态信息类型 barcode
		tlv.setPRODUCT_CODE("BARCODE_PAY_OFFLINE");
		tlv.setTOTAL_FEE(totalFee);
		tlv.setOUT_TRADE_NO(outTradeNo);
		tlv.setDYNAMIC_ID(payScan);
		tlv.setSUBJECT(subJect);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		// A non-null check result is printed and the method falls through to return null without
		// contacting the server.
		if (check != null) {
			System.out.println(check);
		} else {
			try {
				m_tlv = TcpSend.sendMiya(tlv, zhi_ip, zhi_port, zhi_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}

	/**
	 * 交易查询
	 */
	public Tlvbean paySearch(String payScan) {
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");                            //版本
		tlv.setTRCODE("8804");                            //交易码
		tlv.setSAASID(shop_id);                                    //店ID
		tlv.setNUMID(market_id);                                //市场
		tlv.setUSERID(user_id);                                //单号ID
		tlv.setPAYMENTPLATFORM("3");                    //支付平台 3博宝支付
		// The query uses service type "4", while refund below uses "2" and pay uses "1".
		tlv.setSERVEICETYPE("4");                            //交易类型
		// The argument is placed in OUT_TRADE_NO, so the trade is looked up by order number.
		tlv.setOUT_TRADE_NO(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		if (check != null) {
			System.out.println(check);
		} else {
			try {
				m_tlv = TcpSend.sendMiya(tlv, zhi_ip, zhi_port, zhi_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}

	private void intiData() {
		// The values assigned equal the field defaults, so the object's identity after
		// construction is the same whether this runs or not.
		market_id = "001";                 //市场
		shop_id = "miya";                      //店ID
		user_id = "001ps";                      //单号ID
		operator_id = "001";
	}

	/**
	 * 支付宝退款
	 * @param payScan
	 * @param reFundFee
	 * @return
	 */
	public Tlvbean payRefund(String payScan, String reFundFee) {
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");                            //版本
		tlv.setTRCODE("8802");                            //交易码
		tlv.setSAASID(shop_id);                                  //店ID
		tlv.setNUMID(market_id);                                //市场
		tlv.setUSERID(user_id);                                //单号ID
		tlv.setPAYMENTPLATFORM("3");                    //支付平台 3博宝支付
		// In this class a refund is service type "2", not the "3" that WeiXinPay and YiPay send
		// for refunds.
		tlv.setSERVEICETYPE("2");                       //交易类型 2:退款
		tlv.setOPERATOR_ID(operator_id);
		// The request number is "zfb" plus the current millisecond time, so two refunds in the
		// same millisecond would share it.
		tlv.setOUT_REQUEST_NO("zfb" + System.currentTimeMillis());
		// Only the refund amount is sent, as TOTAL_FEE; the original total is not included.
		tlv.setTOTAL_FEE(reFundFee);
		tlv.setOUT_TRADE_NO(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");

		String check = TcpSend.request(tlv);
		if (check != null) {
			// The check result is printed after a row of dashes, and null is then returned without
			// sending.
			System.out.println("--------------------------"+check);
		} else {
			try {
				m_tlv = TcpSend.sendMiya(tlv, zhi_ip, zhi_port, zhi_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}
	}
