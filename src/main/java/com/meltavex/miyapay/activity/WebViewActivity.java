/*
 * Lets the cashier enter the starting invoice number. A tap on the commit button checks that the
 * text is all digits, stores it under INVOICE_NO in SettingManager's invoice store and shows a
 * toast. The static commodityInfos list is shared by all instances and is not touched here.
 */
package com.meltavex.miyapay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.bean.CommodityInfo;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.views.MessageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's screen after the login: it takes the first invoice number and holds the sale
 * lines of the current web order.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	public static List<CommodityInfo> commodityInfos = new ArrayList<CommodityInfo>();
	private EditText invoiceNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		invoiceNo = (EditText) findViewById(R.id.et_invoiceNo);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = invoiceNo.getText().toString().trim();
		// Only one or more digits pass, after trim. Leading zeros are kept, because the number is
		// stored as text, so "0012" stays "0012".
		if (!text.matches("\\d+")) {
			// On bad input, only a toast is shown and nothing is stored.
			MessageBox.paintToast(this, "请输入发票起始号码");
			return;
		}
		SettingManager.getInstance().invoiceNoWriteSetting(SettingManager.INVOICE_NO, text);
		MessageBox.paintToast(this, "发票起始号码为:" + text);
	}
}
