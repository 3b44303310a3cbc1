/*
 * Drives MainActivity through Robolectric as a user would and checks the Loan it hands to the
 * results screen. The calculate helper builds a fresh activity for each call, types into the four
 * fields, optionally taps a unit radio button and then taps Calculate. resultsIntent and loanOf
 * then take the started intent and unpack the Serializable Loan from its bundle. The tests cover
 * the term path, the monthly-payment path, each validation message, the unit radio pair and the ad
 * calls seen in the log. calculate and resultsIntent are package-visible so ResultsActivityTest
 * and Start reuse them.
 */
package personal.loan.calculator.personalloancalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches MainActivity, fills the four fields, taps the unit button if given, then Calculate. */
    static MainActivity calculate(String amount, String rate, String term, int unitButton, String payment) {
        // setup() runs create, start, resume and visible, so the layout exists before the fields
        // are looked up; each call gets a new activity, so nothing carries over between
        // calculations.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etLoanAmount)).setText(amount);
        ((EditText) main.findViewById(R.id.etEditInterest)).setText(rate);
        ((EditText) main.findViewById(R.id.etTerm)).setText(term);
        ((EditText) main.findViewById(R.id.etMonthlyPayment)).setText(payment);
        // 0 leaves both unit buttons as the layout set them; the payoff cases pass 0 together with
        // an empty term.
        if (unitButton != 0) {
            main.findViewById(unitButton).performClick();
        }
        main.findViewById(R.id.btnCalculate).performClick();
        return main;
    }

    static Intent resultsIntent(MainActivity main) {
        // getNextStartedActivity removes the recorded intent, so calling it a second time on the
        // same activity gives null.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Loan loanOf(Intent next) {
        // The keys "bundle" and "mLoan" must match the ones MainActivity used when it packed the
        // Loan.
        return (Loan) next.getBundleExtra("bundle").getSerializable("mLoan");
    }

    @Test
    public void inputScreenOpensUnderActionBarWithoutUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] views = {R.id.etLoanAmount, R.id.etEditInterest, R.id.etTerm, R.id.rbYears, R.id.rbMonths,
                R.id.etMonthlyPayment, R.id.btnCalculate, R.id.adView};
        for (int view : views) {
            assertNotNull(main.findViewById(view));
        }
        // A zero bit means the input screen shows no Up arrow; ResultsActivityTest expects the
        // opposite for the results screen.
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void termInMonthsGivesTheRepayment() {
        Loan loan = loanOf(resultsIntent(calculate("1200", "12", "12", R.id.rbMonths, "")));
        // 12% a year is 1% a month, so the annuity payment is 1200 × 0.01 / (1 − 1.01^−12) ≈
        // 106.62. Twelve such payments total 1279.42, of which 79.42 is interest, or 6.62 a month
        // on average. A tolerance of 0.005 accepts any value that rounds to these cents.
        assertEquals(106.62, loan.getMonthlyRepayment(), 0.005);
        assertEquals(1279.42, loan.getTotalRepayment(), 0.005);
        assertEquals(79.42, loan.getTotalInterest(), 0.005);
        assertEquals(6.62, loan.getMonthlyInterest(), 0.005);
        assertFalse(loan.isMonthlyRepayments());
        AmortizationItem[] items = loan.getAmortizationItems();
        assertEquals(12, items.length);
        assertEquals(1200, items[0].getBeginningBalance(), 1e-9);
        // The first month's interest is 1% of the untouched 1200.
        assertEquals(12, items[0].getInterest(), 1e-9);
        assertEquals(0, items[11].getEndingBalance(), 1e-6);

        // At 0% the annuity formula reads 0/0, so the expected payment is the plain split 1200 /
        // 12 = 100, still ending at zero.
        Loan free = loanOf(resultsIntent(calculate("1200", "0", "12", R.id.rbMonths, "")));
        assertEquals(100, free.getMonthlyRepayment(), 1e-9);
        assertEquals(0, free.getAmortizationItems()[11].getEndingBalance(), 1e-9);
    }

    @Test
    public void termInYearsCountsTwelveMonthsAYear() {
        Loan loan = loanOf(resultsIntent(calculate("1200", "12", "1", R.id.rbYears, "")));
        assertEquals(106.62, loan.getMonthlyRepayment(), 0.005);
        assertEquals(12, loan.getAmortizationItems().length);
    }

    @Test
    public void monthlyPaymentGivesTheMonthsToPayOff() {
        // Months are −ln(1 − 0.01 × 1000 / 100) / ln 1.01 ≈ 10.5886, rounded up to 11. The total
        // is 100 × 10.5886 ≈ 1058.86, and the overpayment is 11 × 100 − 1058.86 = 41.14.
        Loan loan = loanOf(resultsIntent(calculate("1000", "12", "", 0, "100")));
        assertTrue(loan.isMonthlyRepayments());
        assertEquals(11, loan.getNumberOfMonthsPayOff());
        assertEquals(1058.86, loan.getTotalRepayment(), 0.005);
        assertEquals(58.86, loan.getTotalInterest(), 0.005);
        assertEquals(41.14, loan.getOverpaymentValue(), 1e-9);
        AmortizationItem[] items = loan.getAmortizationItems();
        assertEquals(11, items.length);
        // Rows chain: each month opens on the previous month's closing balance.
        assertEquals(items[9].getEndingBalance(), items[10].getBeginningBalance(), 1e-9);

        // At 0%, 1000 / 100 is exactly 10 months and nothing beyond the principal is repaid.
        Loan free = loanOf(resultsIntent(calculate("1000", "0", "", 0, "100")));
        assertEquals(10, free.getNumberOfMonthsPayOff());
        assertEquals(1000, free.getTotalRepayment(), 1e-9);
    }

    @Test
    public void eachFailedCheckSetsItsOwnErrorAndOpensNothing() {
        // Row i spoils only field i: it leaves the field blank or, in the last row, fills both
        // term and payment.
        String[][] inputs = {{"", "12", "12", ""}, {"1200", "", "12", ""}, {"1200", "12", "", ""}, {"1200", "12", "12", "100"}};
        int[] fields = {R.id.etLoanAmount, R.id.etEditInterest, R.id.etTerm, R.id.etMonthlyPayment};
        String[] errors = {"Please enter the amount of the Loan.", "Please enter the interest rate for the Loan.",
                "Please enter either the term or monthly payment", "Please enter only the term or monthly payment"};
        for (int i = 0; i < inputs.length; i++) {
            MainActivity main = calculate(inputs[i][0], inputs[i][1], inputs[i][2], 0, inputs[i][3]);
            assertNull(shadowOf(main).getNextStartedActivity());
            for (int f = 0; f < fields.length; f++) {
                CharSequence error = ((EditText) main.findViewById(fields[f])).getError();
                // Every other field must keep a null error, so one failed check marks exactly one
                // field and stops the results screen from opening.
                assertEquals(f == i ? errors[i] : null, error == null ? null : error.toString());
            }
        }

        // A payment of 12 only equals the first month's interest of 1% of 1200, so it is not above
        // it and is refused.
        MainActivity main = calculate("1200", "12", "", 0, "12");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please enter a monthly payment above the first month's interest",
                ((EditText) main.findViewById(R.id.etMonthlyPayment)).getError().toString());
    }

    @Test
    public void checkingOneUnitUnchecksTheOther() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton years = main.findViewById(R.id.rbYears);
        RadioButton months = main.findViewById(R.id.rbMonths);
        months.performClick();
        assertTrue(months.isChecked());
        assertFalse(years.isChecked());
        years.performClick();
        assertTrue(years.isChecked());
        assertFalse(months.isChecked());
    }

    @Test
    public void consentStartsAdsOnceAndCalculateShowsTheInterstitial() {
        // Each tag must appear exactly once in one calculation. The stubs log "MobileAds" on
        // initialize and "InterstitialAd" on show, while "mInterstitialAd::" comes from app code
        // rather than from a stub.
        calculate("1200", "12", "12", R.id.rbMonths, "");
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertEquals(1, ShadowLog.getLogsForTag("mInterstitialAd::").size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
