/*
 * Builds Tlvbean messages for pay, query and refund on payment platform "1" and sends them with
 * TcpSend.sendMiya to a host, port and timeout read from SettingManager. The constructor reads the
 * connection settings first, then intiData replaces the identity fields from HeadItem according to
 * the user role. Every request method first passes the message to TcpSend.request; only a null
 * result lets it be sent, and every method returns null when it is not sent or when sending
 * throws.
 */
package com.meltavex.miyapay.http.daoimpl;

import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.payutils.TcpSend;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.utils.HeadItem;

/**
 * 类描述：微信支付
 */
public class WeiXinPay {
	/**
	 * These four identity values are defaults; intiData may overwrite them during construction,
	 * and every request method copies them into its message.
	 */
	private String market_id = "001";                 //市场
	private String shop_id = "miya";                      //店ID
	private String user_id = "001ps";                      //单号ID
	private String operator_id = "001";                      //收银员标识
	private String wei_ip = "";
	private int wei_port = 0;
	private int wei_time = 0;

	public WeiXinPay()
	{
		// The payment host is a setting; unset, it is the one this class always used.
		wei_ip = SettingManager.getInstance().readSetting(SettingManager.set_edt_wei_ip, "203.0.113.10", "").toString().trim();
		// The port and timeout settings go through Integer.parseInt outside the try, so a stored
		// value that is not a whole number makes the constructor throw NumberFormatException.
		wei_port = Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_wei_port, 9191, 0).toString().trim());
		wei_time = Integer.parseInt(SettingManager.getInstance().readSetting(SettingManager.set_edt_wei_time, 60 * 2, 0).toString().trim());
		// An exception in intiData is caught here, so construction still succeeds with whichever
		// identity fields were set before the failure.
		try {
			intiData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 *
	 * @param totalFee : 交易总金额
	 * @param outTradeNo : 商户生成的订单号
	 * @param subJect : 交易内容
	 * @param payScan ：支付授权码
	 */
	public Tlvbean Pay(String totalFee, String outTradeNo, String subJect, String payScan){
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");							//版本
		tlv.setTRCODE("8901");							//交易码
		tlv.setSAASID(shop_id);                                    	//店ID
		tlv.setNUMID(market_id);                                //市场
		tlv.setUSERID(user_id);                                    	//单号ID
		tlv.setPAYMENTPLATFORM("1");					//支付平台 1微信支付  2支付宝支付
		tlv.setSERVEICETYPE("1");                    	    //交易类型 1:支付
		tlv.setPRODUCT_CODE("1000");
		tlv.setOPERATOR_ID(operator_id);
		tlv.setTOTAL_FEE(totalFee);
		tlv.setOUT_TRADE_NO(outTradeNo);
		tlv.setSUBJECT(subJect);
		tlv.setGOODS_TAG("goodstest");
		tlv.setF1(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		// A non-null result from TcpSend.request stops the send, and Pay then returns null without
		// printing it.
		String check = TcpSend.request(tlv);
		if (check == null) {
		try {
				// 通讯
				m_tlv = TcpSend.sendMiya(tlv, wei_ip, wei_port, wei_time);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		} else {
			return m_tlv;
		}
	}

	/**
	 * 交易查询
	 */
	public Tlvbean paySearch(String payScan){
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");							//版本
		tlv.setTRCODE("8904");							//交易码
		tlv.setSAASID(shop_id);                                    	//店ID
		tlv.setNUMID(market_id);                                //市场
		tlv.setUSERID(user_id);                                    	//单号ID
		tlv.setPAYMENTPLATFORM("1");					//支付平台 1微信支付  2支付宝支付
		tlv.setSERVEICETYPE("2");                    	    //交易类型 2:支付查询
		// The argument is placed in OUT_TRADE_NO, so the query looks the trade up by that order
		// number.
		tlv.setOUT_TRADE_NO(payScan);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		// Unlike Pay, a non-null check result is printed to standard output before null is
		// returned.
		if (check != null) {
			System.out.println(check);
		}else{
			try {
				m_tlv = TcpSend.sendMiya(tlv, wei_ip, wei_port, wei_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}

	/**
	 * 微信退款
	 * @param payScan
	 * @param totleFee
	 * @param reFundFee
	 * @param edtNumber
	 * @return
	 */
	public Tlvbean payRefund(String payScan, String totleFee,String reFundFee,String edtNumber){
		Tlvbean m_tlv = null;
		Tlvbean tlv = new Tlvbean();
		tlv.setVERSION("1.0");							//版本
		tlv.setTRCODE("8902");							//交易码
		tlv.setSAASID(shop_id);                                  //店ID
		tlv.setNUMID(market_id);                                //市场
		tlv.setUSERID(user_id);                                    	//单号ID
		tlv.setPAYMENTPLATFORM("1");					//支付平台 1微信支付  2支付宝支付
		tlv.setSERVEICETYPE("3");                    	    //交易类型 3:退款
		// edtNumber is carried in DYNAMIC_ID_TYPE and the refund amount in DYNAMIC_ID, while
		// TOTAL_FEE holds the original total.
		tlv.setDYNAMIC_ID_TYPE(edtNumber);
		tlv.setTOTAL_FEE(totleFee);
		tlv.setOPERATOR_ID(operator_id);
		tlv.setOUT_TRADE_NO(payScan);
		//每次退款请求要对应产生一个新的out_request_no，而不能用退款请求的out_trade_no。
		tlv.setOUT_REQUEST_NO("wx"+System.currentTimeMillis());
		tlv.setDYNAMIC_ID(reFundFee);
		tlv.setF2("MIYA_SIGN_KEY_PLACEHOLDER");
		String check = TcpSend.request(tlv);
		if (check != null) {
			System.out.println(check);
		}else{
			try {
				m_tlv = TcpSend.sendMiya(tlv, wei_ip, wei_port, wei_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m_tlv;
		}
		return m_tlv;
	}

	private void intiData() {
		// shop_id is set before HeadItem is read, so if reading the role throws, shop_id is
		// already "miyahz" while the other fields keep their defaults.
		shop_id = "miyahz";                      //店ID
		// Role "3" uses a fixed operator and the account as user, role "4" uses the PMN code and
		// shop id; any other role keeps the field defaults.
		if (HeadItem.getInstance().getUserRole().equals("3")) {
			operator_id = "888888";
			user_id = HeadItem.getInstance().getAccount();
			market_id = HeadItem.getInstance().getMerchantId();
		} else if (HeadItem.getInstance().getUserRole().equals("4")) {
			operator_id = HeadItem.getInstance().getPmnCode();
			user_id = HeadItem.getInstance().getShopId();
			market_id = HeadItem.getInstance().getMerchantId();
		}
	}
}
