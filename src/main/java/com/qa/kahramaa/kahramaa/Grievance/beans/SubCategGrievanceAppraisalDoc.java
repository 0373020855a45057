/*
 * One sub-element of a key element: its texts in two languages, its ID, maximum and obtained
 * scores, and the employee's remark. It also holds attachment state kept only on the client. Gson
 * fills and writes the annotated fields, while mfilesHashMap and mreferenceId are set through
 * their own accessors. The class is Serializable, but Java serialization drops the transient file
 * map.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;

import java.io.Serializable;
import java.util.HashMap;

public class SubCategGrievanceAppraisalDoc implements Serializable {

    @SerializedName("ELEMENT_EXPLANATION_EN")
    @Expose
    private String eLEMENTEXPLANATIONEN;
    /**
     * The field name differs from the key: eLEMENTCOMMENTS is read and written as
     * Employee_Remarks, the employee's remark text edited through seteLEMENTCOMMENTS.
     */
    @SerializedName("Employee_Remarks")
    @Expose
    private String eLEMENTCOMMENTS;
    /**
     * Sent under file_upload but accessed through getFilePath and setFilePath. It starts null, and
     * Gson by default leaves null fields out of its output, so the key is omitted until a path is
     * set.
     */
    @SerializedName("file_upload")
    @Expose
    private String file_upload = null;
    @SerializedName("ELEMENT_EXPLANATION")
    @Expose
    private String eLEMENTEXPLANATION;
    /**
     * Maps to SUB_ELEMENT_ID even though the field and its accessors say eLEMENTID.
     */
    @SerializedName("SUB_ELEMENT_ID")
    @Expose
    private Integer eLEMENTID;
    /**
     * MAX_SCORE and Element_Obtain_SCORE are strings, so compare or add them only after parsing.
     */
    @SerializedName("MAX_SCORE")
    @Expose
    private String mAXSCORE;
    @SerializedName("SUB_ELEMENT")
    @Expose
    private String sUBELEMENT;
    @SerializedName("SUB_ELEMENT_EN")
    @Expose
    private String sUBELEMENTEN;
    @SerializedName("Element_Obtain_SCORE")
    @Expose
    private String Element_Obtain_SCORE;
    /**
     * Transient, so both Gson and Java serialization skip it; after either round trip it is null
     * and must be set again before use.
     */
    private transient HashMap<String, FileAndUri> mfilesHashMap;
    /**
     * Not annotated and not transient, so Gson by default writes it under the field name
     * mreferenceId, and Java serialization keeps it.
     */
    private String mreferenceId;


    /**
     * An explicit no-arg constructor that Gson can use, so field initializers such as file_upload
     * = null run during deserialization.
     */
    public SubCategGrievanceAppraisalDoc() {
    }


    /**
     * @return The eLEMENTCOMMENTS
     */
    public String geteLEMENTCOMMENTS() {
        return eLEMENTCOMMENTS;
    }

    /**
     * @param eLEMENTCOMMENTS The Employee_Remarks
     */
    public void seteLEMENTCOMMENTS(String eLEMENTCOMMENTS) {
        this.eLEMENTCOMMENTS = eLEMENTCOMMENTS;
    }

    public void setFilePath(String file_upload) {
        this.file_upload = file_upload;
    }

    public String getFilePath() {
        return this.file_upload;
    }


    /**
     * @return The eLEMENTEXPLANATION
     */
    public String getELEMENTEXPLANATION() {
        return eLEMENTEXPLANATION;
    }

    /**
     * @param eLEMENTEXPLANATION The ELEMENT_EXPLANATION
     */
    public void setELEMENTEXPLANATION(String eLEMENTEXPLANATION) {
        this.eLEMENTEXPLANATION = eLEMENTEXPLANATION;
    }

    /**
     * @return The eLEMENTEXPLANATIONEN
     */
    public String getELEMENTEXPLANATIONEN() {
        return eLEMENTEXPLANATIONEN;
    }

    /**
     * @param eLEMENTEXPLANATIONEN The ELEMENT_EXPLANATION_EN
     */
    public void setELEMENTEXPLANATIONEN(String eLEMENTEXPLANATIONEN) {
        this.eLEMENTEXPLANATIONEN = eLEMENTEXPLANATIONEN;
    }

    /**
     * @return The eLEMENTID
     */
    public Integer getELEMENTID() {
        return eLEMENTID;
    }

    /**
     * @param eLEMENTID The SUB_ELEMENT_ID
     */
    public void setELEMENTID(Integer eLEMENTID) {
        this.eLEMENTID = eLEMENTID;
    }

    /**
     * @return The mAXSCORE
     */
    public String getMAXSCORE() {
        return mAXSCORE;
    }

    /**
     * @param mAXSCORE The MAX_SCORE
     */
    public void setMAXSCORE(String mAXSCORE) {
        this.mAXSCORE = mAXSCORE;
    }

    /**
     * @return The sUBELEMENT
     */
    public String getSUBELEMENT() {
        return sUBELEMENT;
    }

    /**
     * @param sUBELEMENT The SUB_ELEMENT
     */
    public void setSUBELEMENT(String sUBELEMENT) {
        this.sUBELEMENT = sUBELEMENT;
    }

    /**
     * @return The sUBELEMENTEN
     */
    public String getSUBELEMENTEN() {
        return sUBELEMENTEN;
    }

    /**
     * @param sUBELEMENTEN The SUB_ELEMENT_EN
     */
    public void setSUBELEMENTEN(String sUBELEMENTEN) {
        this.sUBELEMENTEN = sUBELEMENTEN;
    }

    /**
     * @return The Element_Obtain_SCORE
     */
    public String getElement_Obtain_SCORE() {
        return Element_Obtain_SCORE;
    }

    /**
     * @param Element_Obtain_SCORE The Element_Obtain_SCORE
     */
    public void setElement_Obtain_SCORE(String Element_Obtain_SCORE) {
        this.Element_Obtain_SCORE = Element_Obtain_SCORE;
    }

    /**
     * Returns the map itself, so callers adding files change this object's state. It is null if
     * never set, including after any serialization round trip.
     */
    public HashMap<String, FileAndUri> getMfilesHashMap() {
        return mfilesHashMap;
    }

    public void setMfilesHashMap(HashMap<String, FileAndUri> mfilesHashMap) {
        this.mfilesHashMap = mfilesHashMap;
    }

    public String getMreferenceId() {
        return mreferenceId;
    }

    public void setMreferenceId(String mreferenceId) {
        this.mreferenceId = mreferenceId;
    }


}
