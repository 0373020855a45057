/*
 * Carries qid and cid to Gson under the same lowercase keys; both are set only through the
 * constructor.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanOutstandingTotal {
    @SerializedName("qid")
    private String qid;

    @SerializedName("cid")
    private String cid;

    public BeanOutstandingTotal(String qid, String cid) {
        this.qid = qid;
        this.cid = cid;
    }

}
