/*
 * String constants naming the two page types and the filter kinds; FILTER_TYPE_All holds "Filter",
 * not "All".
 */
package com.fenbetec.elementsent.utils;

public class FilterUtil {

    public static final String PAGE_TYPE_SHOP = "Shop";
    public static final String PAGE_TYPE_DINING = "Dining";

    public static final String FILTER_TYPE_All = "Filter";
    public static final String FILTER_TYPE_VOUCHER = "Voucher";
    public static final String FILTER_TYPE_E_VOUCHER = "EVoucher";
    public static final String FILTER_TYPE_CATEGORY = "Category";
    public static final String FILTER_TYPE_ZONE = "Zone";

}
