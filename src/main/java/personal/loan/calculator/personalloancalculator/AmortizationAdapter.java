/*
 * Binds each AmortizationItem of a schedule array to one list row, writing the month as a plain
 * integer and the four money columns with two decimals. The constructor hands the array and row
 * layout to ArrayAdapter, which then supplies getCount and getItem. getView reuses a recycled row
 * when the list passes one and inflates the layout only when it does not, for example turning a
 * 1200 opening balance into "1200.00".
 */
package personal.loan.calculator.personalloancalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows a Loan's schedule in the results screen's list, one item_amortization_list row a month.
 */
public class AmortizationAdapter extends ArrayAdapter<AmortizationItem> {

    public AmortizationAdapter(Context context, AmortizationItem[] items) {
        super(context, R.layout.item_amortization_list, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself; only the
            // parent's layout params are borrowed here.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_amortization_list, parent, false);
        }
        AmortizationItem item = getItem(position);

        ((TextView) convertView.findViewById(R.id.tvMonth)).setText(String.format("%d", item.getMonth()));
        ((TextView) convertView.findViewById(R.id.tvBeginningBalance)).setText(String.format("%.2f", item.getBeginningBalance()));
        ((TextView) convertView.findViewById(R.id.tvInterest)).setText(String.format("%.2f", item.getInterest()));
        ((TextView) convertView.findViewById(R.id.tvPrincipal)).setText(String.format("%.2f", item.getPrincipal()));
        ((TextView) convertView.findViewById(R.id.tvEndingBalance)).setText(String.format("%.2f", item.getEndingBalance()));

        return convertView;
    }
}
