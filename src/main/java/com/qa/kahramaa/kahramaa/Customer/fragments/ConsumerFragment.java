/*
 * Declares an empty class with no fields or methods.
 */
package com.qa.kahramaa.kahramaa.Customer.fragments;

public class ConsumerFragment {}
