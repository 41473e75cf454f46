/*
 * Holds the summary of one invoice: its ID, number, type, date and monetary amounts. The amounts
 * are BigDecimal values that start at zero rather than null.
 */
package com.obratra.android.objects;

import java.math.BigDecimal;
import java.util.Date;

/**
 An Invoice is a summary of a single invoice.
 **/
public class Invoice {

    public int invoiceID = 0;
    public String invoiceNumber = "";
    public String invoiceType = "";

    public Date dateTime = null;
    public BigDecimal totalAmount = new BigDecimal(0);
    public BigDecimal paidAmount = new BigDecimal(0);
    public BigDecimal outstandingAmount = new BigDecimal(0);
    public BigDecimal refundAmount = new BigDecimal(0);

}
