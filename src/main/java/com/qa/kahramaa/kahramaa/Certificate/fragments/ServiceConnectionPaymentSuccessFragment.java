/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

public class ServiceConnectionPaymentSuccessFragment   {
}
