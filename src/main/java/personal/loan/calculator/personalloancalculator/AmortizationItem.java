/*
 * Immutable record of one schedule month: the opening balance, interest charged, principal repaid
 * and closing balance, all set once in the constructor and only read back. Being Serializable lets
 * the whole schedule travel inside the Loan extra. The constructor does not check that ending
 * equals beginning minus principal.
 */
package personal.loan.calculator.personalloancalculator;

import java.io.Serializable;

/**
 * One month of a Loan's schedule. It travels inside the Loan as part of a Serializable extra.
 */
public class AmortizationItem implements Serializable {

    /**
     * Counts from 1: the adapter shows the row at position 0 as month "1".
     */
    private final int month;

    private final double beginningBalance;

    private final double interest;

    private final double principal;

    private final double endingBalance;

    /**
     * principal is the part of the month's payment that reduces the balance.
     */
    public AmortizationItem(int month, double beginningBalance, double interest, double principal, double endingBalance) {
        this.month = month;
        this.beginningBalance = beginningBalance;
        this.interest = interest;
        this.principal = principal;
        this.endingBalance = endingBalance;
    }

    public int getMonth() { return month; }

    public double getBeginningBalance() { return beginningBalance; }

    public double getInterest() { return interest; }

    public double getPrincipal() { return principal; }

    public double getEndingBalance() { return endingBalance; }
}
