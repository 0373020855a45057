/*
 * Declares an empty class with no fields or methods.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.fragments;

public class ExpEduFragment {
}
