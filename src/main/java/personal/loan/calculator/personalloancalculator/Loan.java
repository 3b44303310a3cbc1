/*
 * Models a loan and builds its month-by-month schedule, all inside the constructor, in one of two
 * modes picked by flags. In one mode a term is given and the fixed payment is derived; in the
 * other a payment is given and the number of months is derived. Fields not used by the chosen mode
 * keep their defaults, and if neither flag is set every field stays at its default, including a
 * null schedule. If both flags are set, the term mode wins. Serializable lets MainActivity pass
 * the result in a Bundle.
 */
package personal.loan.calculator.personalloancalculator;

import android.util.Log;

import java.io.Serializable;
import java.text.NumberFormat;

public class Loan implements Serializable {

    double totalRepayment;

    double monthlyRepayment;

    double totalInterest;

    double monthlyInterest;

    AmortizationItem[] amortizationItems;

    int numberOfMonthsPayOff;

    double overpaymentValue;

    boolean monthlyRepayments;

    public Loan(double _principal, double _interest, int _term, double _monthlyRepayment, boolean _calculateRepaymentInfo, boolean _calculateTermInfo) {

        if (_calculateRepaymentInfo) {

            // Converts the annual percentage to a monthly fraction, so 12 becomes 0.01.
            double monthlyInterestRate = (_interest / 12) / 100;
            // Annuity payment: 1,200 at 12% over 12 months gives r = 0.01 and about 106.62 a
            // month. A zero rate has no interest, so the principal is split evenly over the months.
            double monthlyRepayment = monthlyInterestRate == 0 ? _principal / _term : (monthlyInterestRate + (monthlyInterestRate / (Math.pow((1 + monthlyInterestRate), _term) - 1))) * _principal;
            // _term must be above zero, since it is a divisor here and in the payment formula.
            double totalRepayment = monthlyRepayment * _term;
            double totalInterest = totalRepayment - _principal;
            double avgMonthlyInterest = totalInterest / _term;

            this.monthlyRepayment = monthlyRepayment;
            this.totalRepayment = totalRepayment;
            this.totalInterest = totalInterest;
            monthlyInterest = avgMonthlyInterest;


            Log.v("APP", "Results \n");
            Log.v("APP", "Monthly Repayment: " + monthlyRepayment + "\n");
            Log.v("APP", "total Repayment:" + totalRepayment + "\n");
            Log.v("APP", "total Interest:" + totalInterest + "\n");
            Log.v("APP", "monthly interest:" + avgMonthlyInterest + "\n");

            double interest;
            double towardsBalance;
            double endingBalance;

            // One row per month of the term.
            amortizationItems = new AmortizationItem[_term];
            NumberFormat formatter = NumberFormat.getCurrencyInstance();

            for (int i = 1; i <= _term; i++) {

                // Each month's interest is charged on the running balance and the rest of the
                // fixed payment reduces it. For 1,200 at 1% with 106.62 a month, month 1 has 12.00
                // interest, 94.62 towards the balance and 1,105.38 left.
                interest = _principal * monthlyInterestRate;
                towardsBalance = this.monthlyRepayment - interest;
                endingBalance = _principal - towardsBalance;

                // Logged columns are month, opening balance, interest, principal part and closing
                // balance, in the device locale's currency format.
                Log.v("APP", String.format("%4d %12s %12s %12s %12s", i, formatter.format(_principal), formatter.format(interest), formatter.format(towardsBalance), formatter.format(endingBalance)));
                AmortizationItem item = new AmortizationItem(i, _principal, interest, towardsBalance, endingBalance);

                // _principal is reused as the running balance, so later rows start from this
                // month's closing balance.
                _principal = endingBalance;

                amortizationItems[i-1] = item;
            }
        } else if (_calculateTermInfo) {
            double monthlyInterestRate = (_interest / 12 / 100);
            double monthlyPayment = _monthlyRepayment;

            // Set only in this mode, so readers of the Loan can tell which mode produced it.
            monthlyRepayments = true;

            this.monthlyRepayment = monthlyPayment;

            // Months needed to clear the balance at a fixed payment. The payment must exceed the
            // first month's interest, otherwise the logarithm gives NaN or infinity; MainActivity
            // checks that. A zero rate has no interest, so the principal is divided by the payment.
            double numberOfMonths = monthlyInterestRate == 0 ? _principal / monthlyPayment : (Math.log(monthlyPayment) - Math.log(monthlyPayment - (monthlyInterestRate * _principal))) / Math.log((1 + monthlyInterestRate));

            // A fractional month still needs a full payment, so 11.3 months becomes 12.
            double monthsRoundedUp = Math.ceil(numberOfMonths);


            numberOfMonthsPayOff = (int) monthsRoundedUp;

            // Uses the unrounded months, so the total is what paying exactly the fractional months
            // would cost. With 11.3 months at 100, that is 1,130, and 12 full payments give a
            // difference of 70.00, rounded to cents below.
            double totalPayment = numberOfMonths * monthlyPayment;
            double difference = monthsRoundedUp * monthlyPayment - totalPayment;

            difference = Math.round(difference * 100.0)/100.0;

            overpaymentValue = difference;

            double interest;
            double endingBalance;
            double towardsBalance;

            totalRepayment = totalPayment;
            totalInterest = totalRepayment - _principal;

            Log.v("APP", "Results \n");
            Log.v("APP", "Months to pay off: " + monthsRoundedUp + "\n");
            Log.v("APP", "Overpayment:" + difference + "\n");
            Log.v("APP", "total amount paid:" + totalPayment + "\n");
            Log.v("APP", "total interest paid:" + totalInterest + "\n");

            // Sized to the rounded-up months. The loop applies a full payment every month, so the
            // last row's closing balance dips below zero.
            amortizationItems = new AmortizationItem[numberOfMonthsPayOff];
            NumberFormat formatter = NumberFormat.getCurrencyInstance();

            for (int i = 1; i <= monthsRoundedUp; i++) {

                interest = _principal * monthlyInterestRate;
                towardsBalance = this.monthlyRepayment - interest;
                endingBalance = _principal - towardsBalance;

                Log.v("APP", String.format("%4d %12s %12s %12s %12s", i, formatter.format(_principal), formatter.format(interest), formatter.format(towardsBalance), formatter.format(endingBalance)));
                AmortizationItem item = new AmortizationItem(i, _principal, interest, towardsBalance, endingBalance);

                amortizationItems[i-1] = item;

                _principal = endingBalance;
            }

        }
    }

    public double getMonthlyRepayment() {
        return monthlyRepayment;
    }

    public double getTotalRepayment() {
        return totalRepayment;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    /**
     * Average interest per month. Set only in term mode, otherwise zero.
     */
    public double getMonthlyInterest() {
        return monthlyInterest;
    }

    public AmortizationItem[] getAmortizationItems() { return amortizationItems; }

    /**
     * Set only in payment mode. Zero in term mode, as is the overpayment value.
     */
    public int getNumberOfMonthsPayOff() {return numberOfMonthsPayOff; }

    public double getOverpaymentValue() { return overpaymentValue; }

    public boolean isMonthlyRepayments() { return monthlyRepayments; }
}
