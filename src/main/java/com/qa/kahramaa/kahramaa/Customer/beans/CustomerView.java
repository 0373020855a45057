/*
 * Holds one display entry, made of an id, a title, a value string, an image reference kept as an
 * int, and a description. Each of these can be read and replaced through getters and setters.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

public class CustomerView {
    int id;
    String viewTitle;
    String viewTitleValue;
    int viewTitleImage;
    String viewTitleDescription;

    /**
     * The parameter order differs from the field order: the image int comes third, before the
     * value string, so callers pass (id, title, image, value, description).
     */
    public CustomerView(int _id, String _viewTitle, int _viewTitleImage, String _viewTitleValue, String _viewTitleDescription){
        id = _id;
        viewTitle = _viewTitle;
        viewTitleValue = _viewTitleValue;
        viewTitleImage = _viewTitleImage;
        viewTitleDescription = _viewTitleDescription;
    }

    public void setId(int _id){
        id = _id;
    }
    public int getId(){
        return id;
    }

    public String getViewTitle(){
        return viewTitle;
    }

    public String getViewTitleValue(){
        return viewTitleValue;
    }

    /**
     * The primitive int field is boxed on return, so this getter never returns null.
     */
    public Integer getViewTitleImage(){
        return  viewTitleImage;
    }

    public String getViewTitleDescription(){
        return viewTitleDescription;
    }

    public void setViewTitle(String _title){
        viewTitle = _title;
    }

    public void setViewTitleValue(String _titleValue){
        viewTitleValue = _titleValue;
    }

    public void setViewTitleImage(int _titleImage){
        viewTitleImage = _titleImage;
    }

    public void setViewTitleDescription(String _titleDescription){
        viewTitleDescription = _titleDescription;
    }

}
