/*
 * Dismisses owner.owner.dialog when any dialog button is pressed; when that field is null the
 * press does nothing.
 */
package com.miverix;

import android.content.DialogInterface;

class MarketDialogClickListener implements DialogInterface.OnClickListener {

    final OfferWebClient owner;

    MarketDialogClickListener(final OfferWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.owner.dialog != null) {
            owner.owner.dialog.dismiss();
        }
    }
}
