package com.qa.kahramaa.kahramaa.Employee.beans;

import java.util.ArrayList;

/*
this bean works as wrapper for list of any other beans
*/



public class WrapperBeanALCL {

    /**
     * Null until set, and the setter keeps the list it is given rather than a copy. Elements need
     * casting on read.
     */
    private ArrayList<Object> beanALCL ;

    public ArrayList<Object> getBeanALCL() {
        return beanALCL;
    }

    public void setBeanALCL(ArrayList<Object> beanALCL) {
        this.beanALCL = beanALCL;
    }

}
