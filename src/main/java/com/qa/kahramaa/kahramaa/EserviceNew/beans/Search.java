package com.qa.kahramaa.kahramaa.EserviceNew.beans;

/**
 * One suggestion of the e-service search boxes; the same item as ServiceTracking's.
 */
public class Search extends com.qa.kahramaa.kahramaa.ServiceTracking.beans.Search {

    public Search(String name) {
        super(name);
    }
}
