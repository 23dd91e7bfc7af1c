/*
 * Holds one receipt's point-earning record as read from JSON by Gson, and turns its numeric date
 * fields into "yyyy.MM.dd" display strings. Fields tagged with SerializedName take the capitalised
 * JSON key shown, and the other fields use the field name. The date getters pass the stored long
 * to formatDate. The transaction date instead goes to the static formatDateTime as its decimal
 * text. Each formatter tries two source patterns before falling back. A record can nest related
 * receipts and reward lists, and it is Serializable with a fixed version ID.
 */
package com.fenbetec.elementsent.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.fenbetec.elementsent.utils.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EarnPointHistory implements Serializable
{
    private static final long serialVersionUID = 7414618617533589997L;

    public enum PointType
    {
        earn_point, bonus_point, marketing_push_point
    }

    @SerializedName("ReceiptId")
    public String receiptId;

    @SerializedName("Remark")
    public String remark;

    @SerializedName("Amount")
    public float amount;

    public String number;

    @SerializedName("InputDate")
    public long inputDate;

    @SerializedName("ApprovalDate")
    public long approvalDate;

    @SerializedName("PaidDate")
    public long paidDate;

    public String transactionId;

    public long transactionDate;

    public int earnedPoint;

    @SerializedName("ShopName")
    public String shopName;

    public String shopNameSC;

    public String shopNameTC;

    public String shopSubCategory;

    public List<EarnPointReward> rewardList;

    /**
     * Nested records of the same type, so one history entry can hold a tree of related receipts.
     */
    public List<EarnPointHistory> relatedReceiptList;

    public int status;

    public int totalEarnedPoints = 0;

    public String getSubmitDateForDisplay()
    {
        return formatDate(inputDate);
    }

    public String getInvoiceDateForDisplay()
    {
        return formatDate(paidDate);
    }

    public String getApprovalDateForDisplay()
    {
        return formatDate(approvalDate);
    }

    /**
     * The long is turned into its decimal text and sent through the static formatter, which tries
     * the 14-digit pattern first, so 20240105123000 becomes "2024.01.05".
     */
    public String getTransactionDateForDisplay()
    {
        return formatDateTime(String.valueOf(transactionDate));
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Every record reports earn_point, so the other enum values are never returned from here.
     */
    public PointType getType()
    {
        PointType type;
        type = PointType.earn_point;
        return type;
    }

    /**
     * Parses the long's digits as yyyyMMdd, then as yyyyMMddHHmmss if that fails, and prints
     * yyyy.MM.dd, so 20240105 gives "2024.01.05". If both patterns fail, the error is logged and
     * the raw digits are returned.
     */
    private String formatDate(long dateTimeStr)
    {
        String dateStr = String.valueOf(dateTimeStr);
        String temp = "";
        if (TextUtils.isEmpty(dateStr))
            return temp;

        try
        {
            // Formatters are built on each call, so no SimpleDateFormat instance is shared between
            // calls or threads.
            SimpleDateFormat srcFormat12 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat desFormat12 = new SimpleDateFormat("yyyy.MM.dd");
            try
            {
                Date myDate = srcFormat12.parse(dateStr);
                temp = desFormat12.format(myDate);
            } catch (ParseException e)
            {
                SimpleDateFormat srcFormat24 = new SimpleDateFormat("yyyyMMddHHmmss");
                Date myDate = srcFormat24.parse(dateStr);
                temp = desFormat12.format(myDate);
            }
        } catch (ParseException e)
        {
            Logger.Rlog().e(Log.getStackTraceString(e));
            temp = dateStr;
        }

        return temp;
    }

    /**
     * Tries yyyyMMddHHmmss first, then yyyyMMdd, and outputs yyyy.MM.dd. Null or empty input gives
     * "". Text that neither pattern parses is logged and returned unchanged, because temp starts
     * as the input.
     */
    public static String formatDateTime(String dateTimeStr)
    {
        String temp = dateTimeStr;
        if (TextUtils.isEmpty(dateTimeStr))
            return "";

        try
        {
            SimpleDateFormat srcFormat12 = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat desFormat12 = new SimpleDateFormat("yyyy.MM.dd");

            try
            {
                Date myDate = srcFormat12.parse(dateTimeStr);
                temp = desFormat12.format(myDate);
            } catch (ParseException e)
            {
                SimpleDateFormat srcFormat24 = new SimpleDateFormat("yyyyMMdd");
                Date myDate = srcFormat24.parse(dateTimeStr);
                temp = desFormat12.format(myDate);
            }
        } catch (ParseException e)
        {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        return temp;
    }
}
