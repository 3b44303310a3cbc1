/*
 * Opens ResultsActivity with the same intent MainActivity started, so the results screen shows
 * really calculated Loans. The results helper chains MainActivityTest.calculate and resultsIntent
 * into Robolectric's buildActivity. The text helper reads any TextView under a given parent,
 * whether that is the window or a single list row. The tests check the four labelled figures and
 * the schedule for the term case, the relabelled rows for the payoff case, and that Up closes the
 * screen.
 */
package personal.loan.calculator.personalloancalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    private static ResultsActivity results(String amount, String rate, String term, int unitButton, String payment) {
        MainActivity main = MainActivityTest.calculate(amount, rate, term, unitButton, payment);
        return Robolectric.buildActivity(ResultsActivity.class, MainActivityTest.resultsIntent(main)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void repaymentShowsFourFiguresAndTheSchedule() {
        ResultsActivity results = results("1200", "12", "12", R.id.rbMonths, "");
        assertEquals("Results", results.getSupportActionBar().getTitle().toString());
        assertNotEquals(0, results.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The decor view is the window's root, so ids from the content layout are found beneath
        // it.
        View screen = results.getWindow().getDecorView();
        assertEquals("Monthly repayment", text(screen, R.id.firstTextView));
        assertEquals("106.62", text(screen, R.id.monthly_repayment));
        assertEquals("1279.42", text(screen, R.id.total_repayment));
        assertEquals("79.42", text(screen, R.id.total_interest));
        assertEquals("6.62", text(screen, R.id.average_monthly_interest));

        ListView list = results.findViewById(R.id.amortization_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(12, adapter.getCount());
        // Passing a null convertView makes the adapter inflate a fresh row, so no scrolling or
        // layout pass is needed.
        View first = adapter.getView(0, null, list);
        assertEquals("1", text(first, R.id.tvMonth));
        assertEquals("1200.00", text(first, R.id.tvBeginningBalance));
        assertEquals("12.00", text(first, R.id.tvInterest));
        // 94.62 is the 106.62 payment less 12.00 interest, and 1200 − 94.62 leaves the 1105.38
        // closing balance.
        assertEquals("94.62", text(first, R.id.tvPrincipal));
        assertEquals("1105.38", text(first, R.id.tvEndingBalance));
    }

    @Test
    public void payoffRelabelsRowsOneAndFour() {
        ResultsActivity results = results("1000", "12", "", 0, "100");
        View screen = results.getWindow().getDecorView();
        assertEquals("Months until debt free", text(screen, R.id.firstTextView));
        // In the payoff case the first value slot holds the month count, printed as the integer
        // 11. The fourth slot holds the 41.14 overpayment instead of the average monthly interest.
        assertEquals("11", text(screen, R.id.monthly_repayment));
        assertEquals("1058.86", text(screen, R.id.total_repayment));
        assertEquals("58.86", text(screen, R.id.total_interest));
        assertEquals("Overpayment", text(screen, R.id.fourthTextView));
        assertEquals("41.14", text(screen, R.id.average_monthly_interest));
        assertEquals(11, ((ListView) results.findViewById(R.id.amortization_list)).getAdapter().getCount());
    }

    @Test
    public void upClosesTheResults() {
        ResultsActivity results = results("1200", "12", "12", R.id.rbMonths, "");
        // Up reaches the activity as a menu item with android.R.id.home; isFinishing shows that it
        // called finish.
        shadowOf(results).clickMenuItem(android.R.id.home);
        assertTrue(results.isFinishing());
    }
}
