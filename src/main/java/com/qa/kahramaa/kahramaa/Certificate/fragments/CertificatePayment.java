/*
 * Declares an empty public class with no fields or methods.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

public class CertificatePayment {

}
