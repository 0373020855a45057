/*
 * Holds the display values for one employee tile: a header, a footer, either text data or an
 * Integer image value, optional left and right values with their labels, and colour and animation
 * settings. Each of the four constructors fills a different subset of fields. Any field a
 * constructor skips keeps the Java default (null for the Strings and the Integer, false for the
 * flags, 0 for the ints) until a setter changes it. The two boolean flags are stored exactly as
 * the caller passes them, and nothing here checks them against which data fields are filled.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

public class EmployeeCellData {

    private String mCellHeader;
    private String mCellData;
    /**
     * Boxed Integer rather than int, so it stays null in every instance built by the two
     * String-data constructors and can be told apart from a real 0.
     */
    private Integer mCellImageData;
    private String mCellFooter;
    private String mCellLeftData;
    private String mCellRightData;
    /**
     * Only stored and returned; the class itself never reads it to decide which of the left or
     * right fields are filled.
     */
    private boolean isAdditionalDataReq;
    private String mCellLeftDataText;
    private String mCellRightDataText;
    private boolean isImageData;
    /**
     * No constructor assigns this, so it is 0 until setmCellFooterColor is called.
     */
    private int mCellFooterColor;
    /**
     * Like the footer colour, reachable only through its setter and false by default.
     */
    private boolean isFooterAnimationRequired;
    /**
     * Set only by the seven-argument constructor or the setters below; every other constructor
     * leaves both tile colours at 0.
     */
    private int tileBackgroundColor;
    private int tileTextColor;



    public boolean isFooterAnimationRequired() {
        return isFooterAnimationRequired;
    }

    public void setFooterAnimationRequired(boolean footerAnimationRequired) {
        isFooterAnimationRequired = footerAnimationRequired;
    }

    public int getmCellFooterColor() {
        return mCellFooterColor;
    }

    public void setmCellFooterColor(int mCellFooterColor) {
        this.mCellFooterColor = mCellFooterColor;
    }

    public boolean isImageData() {
        return isImageData;
    }

    public void setImageData(boolean imageData) {
        isImageData = imageData;
    }

    /**
     * Text tile: sets header, footer, the String data and both flags. mCellImageData stays null
     * and the left and right fields stay null.
     */
    public EmployeeCellData(String mCellHeader, String mCellFooter
            , String mCellData, boolean isImageData,boolean isAdditionalDataReq) {

        this.mCellHeader = mCellHeader;
        this.mCellFooter = mCellFooter;
        this.isImageData=isImageData;
        this.mCellData = mCellData;
        this.isAdditionalDataReq=isAdditionalDataReq;
    }

    /**
     * Image tile with the same fields as the text constructor, but the third argument goes to
     * mCellImageData and mCellData stays null. A literal null third argument matches both
     * overloads, so it needs a cast to pick one.
     */
    public EmployeeCellData(String mCellHeader, String mCellFooter
            , Integer mCellImageData, boolean isImageData,boolean isAdditionalDataReq) {

        this.mCellHeader = mCellHeader;
        this.mCellFooter = mCellFooter;
        this.isImageData=isImageData;
        this.mCellImageData = mCellImageData;
        this.isAdditionalDataReq=isAdditionalDataReq;
    }


    /**
     * Same assignments as the five-argument image constructor, plus the two tile colours, which
     * are the only way to set them at construction.
     */
    public EmployeeCellData(String mCellHeader, String mCellFooter
            ,Integer mCellImageData, boolean isImageData,boolean isAdditionalDataReq,
                            int tileBackgroundColor,
                            int tileTextColor) {

        this.mCellHeader = mCellHeader;
        this.mCellFooter = mCellFooter;
        this.isImageData=isImageData;
        this.mCellImageData = mCellImageData;
        this.isAdditionalDataReq=isAdditionalDataReq;
        this.tileBackgroundColor=tileBackgroundColor;
        this.tileTextColor=tileTextColor;
    }



    /**
     * Text tile that also fills the two extra values and their labels. No check ties
     * isAdditionalDataReq to whether these Strings are null.
     */
    public EmployeeCellData(String mCellHeader, String mCellFooter
            , String mCellData, boolean isImageData, boolean isAdditionalDataReq, String mCellLeftData, String mCellRightData, String mCellLeftDataText, String mCellRightDataText) {
        this.mCellHeader = mCellHeader;
        this.mCellFooter = mCellFooter;
        this.isImageData=isImageData;
        this.mCellData = mCellData;
        this.isAdditionalDataReq=isAdditionalDataReq;
        this.mCellLeftData=mCellLeftData;
        this.mCellRightData=mCellRightData;
        this.mCellLeftDataText=mCellLeftDataText;
        this.mCellRightDataText=mCellRightDataText;
    }

    public String getmCellHeader() {
        return mCellHeader;
    }

    public void setmCellHeader(String mCellHeader) {
        this.mCellHeader = mCellHeader;
    }

    public String getmCellData() {
        return mCellData;
    }

    public void setmCellData(String mCellData) {
        this.mCellData = mCellData;
    }

    public Integer getmCellImageData() {
        return mCellImageData;
    }

    public void setmCellImageData(Integer mCellImageData) {
        this.mCellImageData = mCellImageData;
    }

    public String getmCellFooter() {
        return mCellFooter;
    }

    public void setmCellFooter(String mCellFooter) {
        this.mCellFooter = mCellFooter;
    }

    public String getmCellLeftData() {
        return mCellLeftData;
    }

    public void setmCellLeftData(String mCellLeftData) {
        this.mCellLeftData = mCellLeftData;
    }

    public String getmCellRightData() {
        return mCellRightData;
    }

    public void setmCellRightData(String mCellRightData) {
        this.mCellRightData = mCellRightData;
    }

    public String getmCellLeftDataText() {
        return mCellLeftDataText;
    }

    public void setmCellLeftDataText(String mCellLeftDataText) {
        this.mCellLeftDataText = mCellLeftDataText;
    }

    public String getmCellRightDataText() {
        return mCellRightDataText;
    }

    public void setmCellRightDataText(String mCellRightDataText) {
        this.mCellRightDataText = mCellRightDataText;
    }

    public boolean isAdditionalDataReq() {
        return isAdditionalDataReq;
    }

    public void setAdditionalDataReq(boolean additionalDataReq) {
        isAdditionalDataReq = additionalDataReq;
    }

    public int getTileBackgroundColor() {
        return tileBackgroundColor;
    }

    public void setTileBackgroundColor(int tileBackgroundColor) {
        this.tileBackgroundColor = tileBackgroundColor;
    }

    public int getTileTextColor() {
        return tileTextColor;
    }

    public void setTileTextColor(int tileTextColor) {
        this.tileTextColor = tileTextColor;
    }




}
