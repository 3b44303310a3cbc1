/*
 * Entry screen of the calculator. It reads a loan amount, a rate, and either a term in months or
 * years or a monthly payment. It then checks the input, builds a Loan in the matching mode and
 * hands it to ResultsActivity inside a Bundle. Separately, onCreate gathers ad consent and, once
 * ads may be requested, starts the Mobile Ads SDK once, loads a banner and loads an interstitial.
 * That interstitial is shown right after the results screen is launched. The click handler stores
 * the built Loan in a field read back through getLoan, and the load callback sets the interstitial
 * field that the click handler later consumes.
 */
package personal.loan.calculator.personalloancalculator;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    private EditText etLoanAmount;
    private EditText etInterestRate;
    private RadioButton rbYears;
    private RadioButton rbMonths;
    private EditText etMonthlyPayment;
    private EditText etTerm;

    private Loan loan;

    private Button calculateBtn;

    private ConsentInformation consentInformation;

    /**
     * Initialization can be reached both from the consent callback and from the direct check at
     * the end of requestConsentForm, so this flag lets only the first caller proceed.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Runs after setupViews, so the calculator works whether or not consent is ever given.
        requestConsentForm();
    }

    void requestConsentForm() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update finishes asynchronously. On success the consent form is shown if needed, then
        // ads start only if consent now allows them.
        consentInformation.requestConsentInfoUpdate(
                this, params, () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                    if (loadAndShowError != null) {
                        //  Consent gathering failed.
                        Log.w(/* tag= */ "APP", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                    }

                    // Checked even after a form error, since earlier consent may still permit ads.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }}), consentError -> {
                    // Consent gathering failed.
                    Log.w(/* tag= */ "APP", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained via
        // a previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first call sees false and continues.
        // Every later call returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // The banner view comes from the layout, and is only looked up once ads are allowed.
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Load an ad.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("mInterstitialAd::", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("mInterstitialAd::", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Binds the input views and wires the listeners. It must run before any click, since the
     * handlers read these fields.
     */
    void setupViews() {

        etLoanAmount = findViewById(R.id.etLoanAmount);
        etMonthlyPayment = findViewById(R.id.etMonthlyPayment);
        etInterestRate = findViewById(R.id.etEditInterest);
        etTerm = findViewById(R.id.etTerm);
        calculateBtn = findViewById(R.id.btnCalculate);
        calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate only checks which fields are filled, not their format, so the parse
                // calls rely on the fields holding numeric text.
                if (validate()) {

                    double principal = Double.parseDouble(etLoanAmount.getText().toString());
                    double interest = Double.parseDouble(etInterestRate.getText().toString());

                    // if the user enter the term
                    if (etTerm.getText().toString().length() > 0) {

                        // Stays 0 if neither unit button is checked.
                        int term = 0;

                        // Months
                        if (rbMonths.isChecked()) {
                            term = Integer.parseInt(etTerm.getText().toString());
                        }
                        // Years
                        else if(rbYears.isChecked()) {
                            // Years are stored as months, so 5 years becomes 60.
                            term = Integer.parseInt(etTerm.getText().toString()) * 12;
                        }

                        // Term mode. The payment argument is not read in this mode, hence the 0.
                        loan = new Loan(principal, interest, term, 0, true, false);
                    }
                    // if the user enter the monthly payment
                    else if (etMonthlyPayment.getText().toString().length() > 0) {

                        double monthlyPayment = 0;

                        if (!etMonthlyPayment.getText().toString().equals("")) {
                            monthlyPayment = Double.parseDouble(etMonthlyPayment.getText().toString());
                        }

                        // A payment that doesn't exceed the first month's interest never pays the loan off.
                        if (monthlyPayment <= principal * interest / 12 / 100) {
                            etMonthlyPayment.setError("Please enter a monthly payment above the first month's interest");
                            return;
                        }

                        // Payment mode. The term argument is not read in this mode, hence the 0.
                        loan = new Loan(principal, interest, 0, monthlyPayment, false, true);
                    }


                    // Loan is Serializable, so it can travel in the Bundle. The keys "mLoan" and
                    // "bundle" must match what the receiving screen reads.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mLoan", getLoan());

                    Intent goToResults;
                    goToResults = new Intent(getBaseContext(), ResultsActivity.class);
                    goToResults.putExtra("bundle", bundle);
                    startActivity(goToResults);

                    // mInterstitialAd is null until a load succeeds, after a failed load and once
                    // shown, as an interstitial shows only once.
                    if (mInterstitialAd != null) {
                        // Shown over the results screen just started, and cleared so it is not
                        // shown a second time.
                        mInterstitialAd.show(MainActivity.this);
                        mInterstitialAd = null;
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                }
            }
        });

        // Looked up after the click listener is created, but the listener only reads them when
        // clicked, so they are set by then.
        rbYears = findViewById(R.id.rbYears);
        rbMonths = findViewById(R.id.rbMonths);

        // Each unit button unchecks the other, so at most one unit is selected.
        rbYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbMonths.setChecked(false);
            }
        });

        rbMonths.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbYears.setChecked(false);
            }
        });

    }

    /**
     * Checks every field rather than stopping at the first problem, so all errors show at once.
     * Exactly one of the term and the monthly payment must be filled.
     */
    boolean validate() {

        boolean valid = true;

        // Loan Amount
        if (etLoanAmount.getText().toString().length() == 0) {
            etLoanAmount.setError("Please enter the amount of the Loan.");
            valid = false;
        }

        // Interest Rate
        if (etInterestRate.getText().toString().length() == 0) {
            etInterestRate.setError("Please enter the interest rate for the Loan.");
            valid = false;
        }

        // Term or Monthly Payment
        if (etTerm.getText().toString().length() == 0 && etMonthlyPayment.getText().toString().length() == 0) {
            etTerm.setError("Please enter either the term or monthly payment");
            valid = false;
        } else if (etTerm.getText().toString().length() > 0 && etMonthlyPayment.getText().toString().length() > 0) {
            etMonthlyPayment.setError("Please enter only the term or monthly payment");
            valid = false;
        }

        return valid;

    }

    /**
     * Computes the principal as the subtotal minus the down payment, then applies the same payment
     * formula as Loan's term mode. It only logs the results and returns nothing.
     */
    private void calculate(double paperSubTotal, double downPayment, double interest, int _term) {

        double principal = paperSubTotal - downPayment;
        double monthlyInterestRate;
        double monthlyRepayment;
        double totalRepayment;
        double totalInterest;
        double monthlyInterest;

        monthlyInterestRate = (interest / 12) / 100;
        monthlyRepayment = (monthlyInterestRate + (monthlyInterestRate / (Math.pow((1 + monthlyInterestRate), _term) - 1))) * principal;
        totalRepayment = monthlyRepayment * _term;
        totalInterest = totalRepayment - principal;
        monthlyInterest = totalInterest / _term;



        Log.v("APP", "Results \n");
        Log.v("APP", "Monthly Repayment: " + monthlyRepayment + "\n");
        Log.v("APP", "total Repayment:" + totalRepayment + "\n");
        Log.v("APP", "total Interest:" + totalInterest + "\n");
        Log.v("APP","monthly interest:" + monthlyInterest + "\n");
    }

    /**
     * Returns the last Loan built by the click handler. It is null until a calculation has run.
     */
    Loan getLoan() {

        return loan;
    }

}
