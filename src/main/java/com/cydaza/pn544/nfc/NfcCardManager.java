/*
 * Keeps the NfcAdapter and the last card result read from an NFC intent. processIntent hands
 * tech-discovered intents to TechIntentManager, which talks to the card on the calling thread, and
 * getResult returns the stored array.
 */
package com.cydaza.pn544.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

public class NfcCardManager {
    private Tag mTag = null;
    private NfcAdapter mNfcAdapter;
    private String[] ret;

    public NfcCardManager(NfcAdapter adapter) {
        this.mNfcAdapter = adapter;
    }

    public void processIntent(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            TechIntentManager manager = new TechIntentManager(intent);
            // Other actions leave ret as it was; a tag without IsoDep or an unrecognized card
            // stores null.
            ret = manager.load();
        }
    }

    public boolean enable(boolean isOpen) {
        boolean ret;
        if (isOpen) {
            ret = mNfcAdapter.enable();
        } else {
            ret = mNfcAdapter.disable();
        }
        return ret;
    }

    public boolean isEnabled() {
        return mNfcAdapter.isEnabled();
    }

	public String[] getResult() {
		return ret;
	}
}
