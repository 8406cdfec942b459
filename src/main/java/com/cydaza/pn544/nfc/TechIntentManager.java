/*
 * Pulls the Tag out of a tech-discovered intent and, when the tag supports IsoDep, reads it as a
 * PbocCard on the calling thread.
 */
package com.cydaza.pn544.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

/**
 * Process ACTION_TECH_DISCOVERED intent
 */
public class TechIntentManager {
    private Intent mIntent;

    public TechIntentManager(Intent intent) {
        this.mIntent = intent;
    }

    public String[] load() {
        String[] ret = null;
        Tag tag = (Tag) mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        IsoDep isodep = IsoDep.get(tag);
        // Tags without IsoDep return null without touching the card.
        if (isodep != null) {
            PbocCard card = new PbocCard(isodep);
            ret = card.load();
        }
        return ret;
    }
}
