/*
 * Builds Tlvbean messages for pay, query and refund on payment platform "5" and sends them through
 * TcpSend.sendMiya. The host, port and timeout come from SettingManager in the constructor, and
 * intiData then reads the door, shop and user ids from settings, falling back to the field values.
 * Each request method calls TcpSend.request first and sends only when it returns null. It returns
 * the reply Tlvbean, or null when the check blocks the send or the send throws.
 */
package com.meltavex.miyapay.http.daoimpl;

import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.payutils.TcpSend;
import com.meltavex.miyapay.payutils.Tlvbean;

public class YiPay {
	/**
	 * Starting values that intiData passes as defaults to SettingManager, so they stay in use only
	 * while no setting is stored.
	 */
	private String door_id = "001";                 //市场
	private String shop_id = "miya";                      //店ID
	private String user_id = "001ps";                      //单号ID
	private String yi_ip = "";
	private int yi_port = 0;
	private int yi_time = 0;

	public YiPay() {
		// The payment host is a setting; unset, it is the one this class always used.
		yi_ip = SettingManager.getInstance().readSetting(SettingManager.set_edt_yi_ip, "203.0.113.10", "").toString().trim();
		// Integer.parseInt runs outside the try, so a port or timeout setting that is not numeric
		// makes the constructor throw.
		yi_port = Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_yi_port, 9191, 0).toString().trim());
		yi_time = Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_yi_time, 60 * 2, 0).toString().trim());
		// Errors while reading the identity settings are caught, leaving the remaining ids at
		// their defaults.
		try {
			intiData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 一啪通支付
	 * @param totalFee   总价格(分)
	 * @param outTradeNo  平台交易订单号
	 * @param subJect    未使用
	 * @param payScan     IC/ID卡号
	 * @return
	 */
	public  Tlvbean Pay(String totalFee, String outTradeNo,String subJect,String payScan){
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");							//版本
		tlv.setTRCODE("9001");							//交易码
		tlv.setSAASID(shop_id);                                    	//店ID
		tlv.setNUMID(door_id);                                //市场
		tlv.setUSERID(user_id);                                    	//单号ID
		tlv.setPAYMENTPLATFORM("5");					//支付平台 5一啪通
		tlv.setSERVEICETYPE("1");                    	    //交易类型 1:支付
		// DYNAMIC_ID_TYPE, SUBJECT and PRODUCT_CODE are sent as the fixed text "xx"; the subJect
		// argument is never used.
		tlv.setDYNAMIC_ID_TYPE("xx");
		tlv.setSUBJECT("xx");
		tlv.setPRODUCT_CODE("xx");
		tlv.setTOTAL_FEE(totalFee);
		tlv.setOUT_TRADE_NO(outTradeNo);
		// The scanned card number travels in DYNAMIC_ID rather than in F1 as in WeiXinPay.
		tlv.setDYNAMIC_ID(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		// When the check returns non-null, nothing is sent or printed and null is returned.
		if (check == null) {
			try {
				m_tlv = TcpSend.sendMiya(tlv, yi_ip, yi_port, yi_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		} else {
			return m_tlv;
		}
	}

	/**
	 * 一啪通交易查询
	 * @param payScan 支付平台流水号
	 * @return
	 */
	public Tlvbean paySearch(String payScan) {
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");							//版本
		tlv.setTRCODE("9004");							//交易码
		tlv.setSAASID(shop_id);                                    	    //店ID
		tlv.setNUMID(door_id);                                //市场
		tlv.setUSERID(user_id);                               	//单号ID
		tlv.setPAYMENTPLATFORM("5");					//支付平台 1微信支付  2支付宝支付 3博宝支付 4.钱包 5一啪通
		tlv.setSERVEICETYPE("2");                    	    //交易类型 2:支付查询
		tlv.setOUT_TRADE_NO(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		// Here a non-null check result is printed before null is returned, unlike Pay.
		if (check != null) {
			System.out.println(check);
		}else{
			try {
				m_tlv = TcpSend.sendMiya(tlv, yi_ip, yi_port, yi_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}
	/**
	 * 一啪通退款
	 * @param payScan
	 * @param reFundFee
	 * @return
	 */
	public Tlvbean payRefund(String payScan, String reFundFee) {
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");							 //版本
		tlv.setTRCODE("9002");							//交易
		tlv.setSAASID(shop_id);                                  //店ID
		tlv.setNUMID(door_id);                               //市场
		tlv.setUSERID(user_id);                                 //单号ID
		tlv.setPAYMENTPLATFORM("5");					//支付平台 1微信支付  2支付宝支付 3博宝支付 4.钱包 5一啪通
		tlv.setSERVEICETYPE("3");                    	   //交易类型 3:退款
		// The request number is "yi" plus the current millisecond time, so each refund normally
		// gets its own number.
		tlv.setOUT_REQUEST_NO("yi" + System.currentTimeMillis());
		// The refund amount is sent as TOTAL_FEE; no original total is passed to this refund.
		tlv.setTOTAL_FEE(reFundFee);
		tlv.setOUT_TRADE_NO(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		if (check != null) {
			System.out.println(check);
		}else{
			try {
				m_tlv = TcpSend.sendMiya(tlv, yi_ip, yi_port, yi_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}
	private void intiData() {
		// Each id reads its setting with the current field value as default and is trimmed, so an
		// unset door id stays "001".
		door_id = SettingManager.getInstance().readSetting(SettingManager.set_edt_door_id, door_id, "").toString().trim();                 //市场
		shop_id = SettingManager.getInstance().readSetting(SettingManager.set_edt_shop_id, shop_id, "").toString().trim();                      //店ID
		user_id = SettingManager.getInstance().readSetting(SettingManager.set_edt_user_id, user_id, "").toString().trim();                      //单号ID

	}
}
