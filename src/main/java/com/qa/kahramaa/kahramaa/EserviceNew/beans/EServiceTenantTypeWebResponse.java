/*
 * Maps a reply listing tenant types, each with a code and Arabic and English names, beside the
 * usual bilingual error fields and a HasRows flag. The JSON key Data is read into the tenantType
 * list, which has a getter and no setter. Both classes implement Serializable, so a parsed reply
 * can be passed whole through Java serialization.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EServiceTenantTypeWebResponse implements Serializable {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Boxed Boolean, so an absent HasRows stays null rather than false, and unboxing it without a
     * null check would throw.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;
    @SerializedName("Data")
    private ArrayList<TenantType> tenantType;

    public ArrayList<TenantType> getTenantType() {
        return tenantType;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing reply. Java
     * serialization writes that reply along with it, which works because the outer class is
     * Serializable too.
     */
    public class TenantType implements Serializable{
        @SerializedName("TypeCode")
        private String typeCode;
        @SerializedName("TypeNameAr")
        private String typeNameAr;
        @SerializedName("TypeNameEn")
        private String typeNameEn;

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public String getTypeNameAr() {
            return typeNameAr;
        }

        public void setTypeNameAr(String typeNameAr) {
            this.typeNameAr = typeNameAr;
        }

        public String getTypeNameEn() {
            return typeNameEn;
        }

        public void setTypeNameEn(String typeNameEn) {
            this.typeNameEn = typeNameEn;
        }

    }

}
