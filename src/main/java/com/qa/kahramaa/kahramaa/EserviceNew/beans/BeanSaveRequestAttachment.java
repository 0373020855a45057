/*
 * Request body describing one attachment to save: the service name, the file name, the content and
 * a serial number. Gson writes each under its @SerializedName key.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanSaveRequestAttachment {

    @SerializedName("AttachmentContent")
    private String AttachmentContent;
    @SerializedName("AttachmentName")
    private String AttachmentName;
    @SerializedName("ServiceName")
    private String ServiceName;
    /**
     * Set only by the constructor; no accessor reads or changes it.
     */
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * The parameter order is ServiceName, AttachmentName, AttachmentContent, serialNumber. All
     * four are Strings, so a swap compiles and sends values under the wrong keys.
     */
    public BeanSaveRequestAttachment(String ServiceName, String AttachmentName,String AttachmentContent, String serialNumber) {
        this.ServiceName = ServiceName;
        this.AttachmentName = AttachmentName;
        this.AttachmentContent = AttachmentContent;
        this.serialNumber = serialNumber;
    }

    public String getAttachmentContent() {
        return AttachmentContent;
    }

    /**
     * The parameter is lowercase and the field capitalised, so the bare name on the left is the
     * field, with no need for this.
     */
    public void setAttachmentContent(String attachmentContent) {
        AttachmentContent = attachmentContent;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public String getServiceName() {
        return ServiceName;
    }



    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }
}
