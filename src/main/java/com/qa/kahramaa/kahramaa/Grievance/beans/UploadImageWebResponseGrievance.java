package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;

/**
 * Reply of the attachment save that a grievance comment uses: the same envelope as the e-service
 * uploads, with the saved reference in Data.
 */
public class UploadImageWebResponseGrievance extends BeanUploadImageWebResponse {
}
