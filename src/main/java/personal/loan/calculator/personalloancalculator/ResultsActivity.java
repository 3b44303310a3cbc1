/*
 * Shows the results of a loan calculation handed over by the launching screen. onCreate reads a
 * serialized Loan from the intent, then setupViews fills four text fields and an amortization list
 * from it. Field labels and values depend on whether the loan is in monthly-repayments mode. A
 * banner ad is loaded after the views are set up, and the Up button simply finishes the activity.
 */
package personal.loan.calculator.personalloancalculator;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ResultsActivity extends AppCompatActivity {
    private TextView tvTotalRepayment, tvTotalInterest, tvMonthlyPayment, tvAverageMonthlyInterest;
    private TextView firstTextView, secondTextView, thirdTextView, fourthTextView;
    private AdView mAdView;
    //Loan Object
    private Loan mLoan;

    //Debug
    private boolean debug = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        //Get values from intent
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The launching intent must carry a "bundle" extra holding a Loan under "mLoan"; mLoan has
        // to be set here because setupViews reads it.
        mLoan = (Loan) bundle.getSerializable("mLoan");
        if(debug) {
            Log.v("APP", "----- Results Activity---- " + "\n");
            Log.v("APP", "Monthly Repayment: " + mLoan.getMonthlyRepayment() + "\n");
            Log.v("APP", "total Repayment:" + mLoan.getTotalRepayment() + "\n");
            Log.v("APP", "total Interest:" + mLoan.getTotalInterest() + "\n");
            Log.v("APP", "monthly interest:" + mLoan.getMonthlyInterest() + "\n");
        }
        // Runs after setContentView so that findViewById can find the layout's views.
        setupViews();

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.results);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



    }

    void setupViews() {
        // In monthly-repayments mode the first and fourth labels are replaced, so the third field
        // shows months until the debt is cleared and the fourth shows the overpayment; the second
        // and third labels keep their layout text.
        if(mLoan.isMonthlyRepayments()) {

            firstTextView = findViewById(R.id.firstTextView);
            firstTextView.setText(R.string.months_until_debt);
            fourthTextView = findViewById(R.id.fourthTextView);
            fourthTextView.setText(R.string.overpayment);


            tvTotalRepayment = findViewById(R.id.total_repayment);
            // The %.2f format rounds to two decimals using the default locale, so 1234.567 becomes
            // "1234.57".
            tvTotalRepayment.setText(String.format("%.2f", mLoan.getTotalRepayment()));

            tvTotalInterest = findViewById(R.id.total_interest);
            tvTotalInterest.setText(String.format("%.2f", mLoan.getTotalInterest()));

            tvMonthlyPayment = findViewById(R.id.monthly_repayment);
            // The %d format needs an integer value, not a decimal.
            tvMonthlyPayment.setText(String.format("%d", mLoan.getNumberOfMonthsPayOff()));

            tvAverageMonthlyInterest = findViewById(R.id.average_monthly_interest);
            tvAverageMonthlyInterest.setText(String.format("%.2f", mLoan.getOverpaymentValue()));

        } else {

            // Otherwise the layout labels are left as they are, and the fields show the monthly
            // repayment and the monthly interest.
            tvTotalRepayment = findViewById(R.id.total_repayment);
            tvTotalInterest = findViewById(R.id.total_interest);
            tvMonthlyPayment = findViewById(R.id.monthly_repayment);
            tvAverageMonthlyInterest = findViewById(R.id.average_monthly_interest);

            tvMonthlyPayment.setText(String.format("%.2f", mLoan.getMonthlyRepayment()));
            tvTotalRepayment.setText(String.format("%.2f", mLoan.getTotalRepayment()));
            tvTotalInterest.setText(String.format("%.2f", mLoan.getTotalInterest()));
            tvAverageMonthlyInterest.setText(String.format("%.2f", mLoan.getMonthlyInterest()));

        }
        //Populate amortization list
        ListView lView = findViewById(R.id.amortization_list);
        AmortizationAdapter adapter = new AmortizationAdapter(this, mLoan.getAmortizationItems());
        lView.setAdapter(adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up button enabled in onCreate; finishing returns to the
        // previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
