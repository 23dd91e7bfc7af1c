/*
 * Holds the int ids of the binding variables; ItemViewCarparkHolderBindingImpl compares variable
 * ids with the literals 11, 6 and 5, so these numbers must stay in step.
 */
package com.fenbetec.elementsent;

/**
 * Data-binding variable ids, numbered as DataBinderMapperImpl.InnerBrLookup names them.
 */
public class BR {
  /**
   * Id 0 signals that every property changed.
   */
  public static final int _all = 0;

  public static final int Content = 1;

  public static final int adapter = 2;

  public static final int elText = 3;

  public static final int info_adapter = 4;

  public static final int isVisible = 5;

  public static final int message = 6;

  public static final int subContent = 7;

  public static final int subtitle = 8;

  public static final int tacMessage = 9;

  public static final int tacTitle = 10;

  public static final int title = 11;

  public static final int viewModel = 12;
}
