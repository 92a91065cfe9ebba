/*
 * Adapts the expense records in the Fysbgl activity's expenses list for a list view, one row per
 * record. Each row is tagged with an ExpenseViewHolder whose getters look up the row's TextViews,
 * and getView fills them from the record's fields. A record whose time field is "1" gets the trip
 * layout and trip fields; any other record gets the daily layout. Both kinds share the
 * submit-time, destination and approval-status views.
 */
package com.nornelia.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornelia.R;

public class ExpenseAdapter extends BaseAdapter {
    private Context context;//运行上下文
    final Fysbgl expenseActivity;

    public ExpenseAdapter(Fysbgl expenseActivity, Context context){
        this.expenseActivity = expenseActivity;
        this.context = context;
    }
    @Override
    public int getCount() {
            return this.expenseActivity.expenses.size();
        }
    @Override
    public Object getItem(int paramInt) {
        return this.expenseActivity.expenses.get(paramInt);
    }
    @Override
    public long getItemId(int paramInt) {
        // Every row reports id 0.
        return 0L;
    }
    // trip rows (time "1") and daily rows have their own layouts, so each is recycled only for its kind
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int paramInt) {
        // Returns 0 for trip rows and 1 for daily rows. This must match the layout choice in
        // getView, so that a recycled view always contains the views its kind needs.
        return expenseActivity.expenses.get(paramInt).getTime().equals("1") ? 0 : 1;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ExpenseViewHolder expenseViewHolder;
        // A recycled view always comes from the same view type, so the holder tagged on it already
        // points into the right layout.
        if (paramView == null){
            LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
            if(expenseActivity.expenses.get(paramInt).getTime().equals("1")){
                paramView = localLayoutInflater.inflate(R.layout.item_feiyong, null);
            }else{
                paramView = localLayoutInflater.inflate(R.layout.item_feiyong1, null);
            }
            expenseViewHolder = new ExpenseViewHolder(expenseActivity,paramView);
            paramView.setTag(expenseViewHolder);
        }else{
            expenseViewHolder = (ExpenseViewHolder)paramView.getTag();
        }
        if(expenseActivity.expenses.get(paramInt).getTime().equals("1")){
            expenseViewHolder.getTypeLabel().setText("出差费用");
            expenseViewHolder.getTotalFee().setText(expenseActivity.expenses.get(paramInt).getLng());
            expenseViewHolder.getTransportFee().setText(expenseActivity.expenses.get(paramInt).getSpeed());
            expenseViewHolder.getTravelAllowance().setText(expenseActivity.expenses.get(paramInt).getDirection());
            expenseViewHolder.getOtherFee().setText(expenseActivity.expenses.get(paramInt).getAltitude());
        }else{
            expenseViewHolder.getTypeLabel().setText("日常费用");
            // substring(1) drops the first character of the accuracy field, so "a123" shows as
            // "123". An empty value throws StringIndexOutOfBoundsException.
            expenseViewHolder.getTypeName().setText(expenseActivity.expenses.get(paramInt).getAccuracy().substring(1));
            expenseViewHolder.getAmount().setText(expenseActivity.expenses.get(paramInt).getStatus());
        }
        expenseViewHolder.getSubmitTime().setText(expenseActivity.expenses.get(paramInt).getLat());
        // A mileage of "0" means there is no destination, so the view is cleared. Clearing is
        // needed because a recycled row could otherwise keep the previous record's text.
        if(!expenseActivity.expenses.get(paramInt).getMileage().equals("0"))
        expenseViewHolder.getTravelDestination().setText(expenseActivity.expenses.get(paramInt).getMileage());
        else
        	expenseViewHolder.getTravelDestination().setText("");
        // An alarm of "0" shows as not yet approved and "1" as approved; any other value,
        // including an unexpected one, shows as rejected.
        if(expenseActivity.expenses.get(paramInt).getAlarm().equals("0"))
            expenseViewHolder.getApprovalStatus().setText("未审批");
        else if(expenseActivity.expenses.get(paramInt).getAlarm().equals("1"))
            expenseViewHolder.getApprovalStatus().setText("审批通过");
        else
            expenseViewHolder.getApprovalStatus().setText("审批未通过");
        return paramView;
     
    }		 
}
