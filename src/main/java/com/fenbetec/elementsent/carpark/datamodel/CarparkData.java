/*
 * Empty class with no fields or methods.
 */
package com.fenbetec.elementsent.carpark.datamodel;

public class CarparkData {
}
