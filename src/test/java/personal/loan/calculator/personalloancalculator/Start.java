/*
 * Runs the same flow as the tests from JVM system properties and prints what the screens show
 * instead of asserting anything. Every unset property becomes an empty string, so that field
 * reaches MainActivity blank and its validation decides what happens. If no results screen was
 * started, it prints each field's hint, text and error. Otherwise it prints the title, the four
 * label and value rows, and one fixed-width line per schedule month.
 */
package personal.loan.calculator.personalloancalculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, which the plain test command does not run. Android's part only: it launches
 * MainActivity, types -Damount, -Drate, -Dterm or -Dpayment into the fields, taps the -Dunit
 * button (years or months) and Calculate, opens ResultsActivity from the intent MainActivity
 * started, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        String unit = System.getProperty("unit", "");
        // Any unit other than "years", a misspelling included, taps months; an unset unit taps
        // neither button.
        int unitButton = unit.isEmpty() ? 0 : unit.equals("years") ? R.id.rbYears : R.id.rbMonths;
        MainActivity main = MainActivityTest.calculate(System.getProperty("amount", ""), System.getProperty("rate", ""),
                System.getProperty("term", ""), unitButton, System.getProperty("payment", ""));
        System.out.println("== " + main.getSupportActionBar().getTitle());

        Intent next = shadowOf(main).getNextStartedActivity();
        // Null means a check failed and Calculate opened nothing; the error printed is null on the
        // fields that passed.
        if (next == null) {
            for (int field : new int[] {R.id.etLoanAmount, R.id.etEditInterest, R.id.etTerm, R.id.etMonthlyPayment}) {
                EditText editText = main.findViewById(field);
                System.out.println(editText.getHint() + ": " + editText.getText() + "  error: " + editText.getError());
            }
            return;
        }
        // Building from the captured intent gives ResultsActivity the same bundled Loan that
        // MainActivity packed.
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, next).setup().get();
        System.out.println("== " + results.getSupportActionBar().getTitle());
        int[][] rows = {{R.id.firstTextView, R.id.monthly_repayment}, {R.id.secondTextView, R.id.total_repayment},
                {R.id.thirdTextView, R.id.total_interest}, {R.id.fourthTextView, R.id.average_monthly_interest}};
        for (int[] row : rows) {
            System.out.println(text(results.findViewById(row[0])) + ": " + text(results.findViewById(row[1])));
        }
        ListView list = results.findViewById(R.id.amortization_list);
        ListAdapter adapter = list.getAdapter();
        int[] columns = {R.id.tvMonth, R.id.tvBeginningBalance, R.id.tvInterest, R.id.tvPrincipal, R.id.tvEndingBalance};
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate every row afresh, so all months print,
            // not only those a screen would show.
            View row = adapter.getView(i, null, list);
            StringBuilder line = new StringBuilder();
            for (int column : columns) {
                // Each column is right-aligned to width 12, so "1105.38" prints after five spaces.
                line.append(String.format("%12s", text(row.findViewById(column))));
            }
            System.out.println(line);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
