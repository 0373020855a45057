package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

/**
 * Entry of the user-detail list that BasePreferenceHelper caches as JSON (putUserDetailList /
 * getCacheUserDetailList). Nothing fills or reads its fields yet, so it carries none.
 */
public class EmployeeDetailInfo {
}
