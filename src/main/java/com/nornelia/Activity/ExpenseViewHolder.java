/*
 * Holds one inflated expense row and hands out its TextViews for ExpenseAdapter to fill. Each
 * getter looks the view up by id again on every call and stores it in the matching field before
 * returning it. ExpenseAdapter calls the fee getters only for trip rows, and the type-name and
 * amount getters only for daily rows. If the row's layout lacks the requested id, findViewById
 * returns null.
 */
package com.nornelia.Activity;

import android.view.View;
import android.widget.TextView;

import com.nornelia.R;

public class ExpenseViewHolder {
    private TextView submitTimeView;
    private TextView totalFeeView;
    private TextView transportFeeView;
    private TextView travelAllowanceView;
    private TextView otherFeeView;
    private TextView travelDestinationView;
    private TextView approvalStatusView;
    private TextView typeView;
    private TextView typeNameView;
    private TextView amountView;

    /**
     * The inflated row, from item_feiyong or item_feiyong1, that every lookup searches. It stays
     * the same for the holder's lifetime, because the adapter reuses a holder only with a view of
     * the same type.
     */
    private View itemView;

    final Fysbgl expenseActivity;

    public ExpenseViewHolder(Fysbgl expenseActivity, View paramView) {
        this.expenseActivity = expenseActivity;
        this.itemView = paramView;
    }

    /**
     * Used for both row kinds, as are getTravelDestination and getApprovalStatus.
     */
    public TextView getSubmitTime() {
        this.submitTimeView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_sbsj));
        return this.submitTimeView;
    }

    /**
     * The first of four trip-row getters; the adapter fills these only when the record's time is
     * "1".
     */
    public TextView getTotalFee() {
        this.totalFeeView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_zsfy));
        return this.totalFeeView;
    }

    public TextView getTransportFee() {
        this.transportFeeView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_jtfy));
        return this.transportFeeView;
    }

    public TextView getTravelAllowance() {
        this.travelAllowanceView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_ccbt));
        return this.travelAllowanceView;
    }

    public TextView getOtherFee() {
        this.otherFeeView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_qtfy));
        return otherFeeView;
    }

    public TextView getTravelDestination() {
        this.travelDestinationView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_ccdd));
        return this.travelDestinationView;
    }

    public TextView getApprovalStatus() {
        this.approvalStatusView = ((TextView) this.itemView
                .findViewById(R.id.feiyong_spzt));
        return this.approvalStatusView;
    }
    /**
     * Used for both kinds; the adapter writes the row's kind label here.
     */
    public TextView getTypeLabel(){
        this.typeView = ((TextView)itemView.findViewById(R.id.feiyong_lx));
        return this.typeView;
    }
    /**
     * Daily rows only: receives the accuracy field without its first character.
     */
    public TextView getTypeName(){
        this.typeNameView = ((TextView)itemView.findViewById(R.id.feiyong_leixing));
        return this.typeNameView;
    }
    public TextView getAmount(){
        this.amountView = ((TextView)itemView.findViewById(R.id.feiyong_je));
        return this.amountView;
    }

}
