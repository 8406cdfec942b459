package com.meltavex.miyapay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydaza.jptc.JptcPrinter;
import com.cydaza.tty.TtyUtil;

/**
 * Prints the bill text of the extra "SPRT" on the terminal's JPTC printer, and reports on the
 * broadcast "android.prnt.message": "ret" 0 when the text went to the printer, 1 when its port
 * would not open, -1 when the printer says it is out of paper.
 */
public class PrintBillService extends Service implements JptcPrinter.OnStateChangeListener {
	public static final String PRNT_ACTION = "android.prnt.message";
	private JptcPrinter printer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String text = intent == null ? null : intent.getStringExtra("SPRT");
		if (text == null) {
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				print(text);
			}
		}, "print-bill").start();
		return START_NOT_STICKY;
	}

	private synchronized void print(String text) {
		if (printer == null) {
			printer = new JptcPrinter(TtyUtil.E11_PRINTER_TTY_DEV, this);
			printer.deviceEnable();
		}
		if (printer.deviceOpen() <= 0) {
			report(1);
			return;
		}
		printer.doInitPrinter();
		for (String line : text.split("\n")) {
			if (line.trim().length() > 0) {
				printer.doPrintText(line.replace("\r", " "));
			}
			printer.doLineFeed();
		}
		printer.doPaperGoLines(3);
		printer.deviceClose();
		report(0);
	}

	private void report(int ret) {
		sendBroadcast(new Intent(PRNT_ACTION).putExtra("ret", ret));
	}

	@Override
	public void onNoPaperChange(boolean nopaper) {
		if (nopaper) {
			report(-1);
		}
	}

	@Override
	public void onBusyChange(boolean busy) {
	}

	@Override
	public void onPrintingChange(boolean printing) {
	}

	@Override
	public void onDestroy() {
		if (printer != null) {
			printer.deviceDisable();
		}
		super.onDestroy();
	}
}
