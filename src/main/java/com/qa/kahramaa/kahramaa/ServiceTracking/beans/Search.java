package com.qa.kahramaa.kahramaa.ServiceTracking.beans;

/**
 * One suggestion of a search box (a meter or request number), matched and shown by its name.
 */
public class Search {
    private String name;

    public Search(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
