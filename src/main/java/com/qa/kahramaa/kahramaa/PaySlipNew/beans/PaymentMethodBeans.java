/*
 * Declares an empty type with no fields, constructors or methods.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

public class PaymentMethodBeans {
}
