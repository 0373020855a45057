package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;

/**
 * The permission type of an attendance permission: the same ID, Name and NameAR object that the
 * permission list carries.
 */
public class Type extends PermissionListWebResponse.PermissionTypesDetails {
}
