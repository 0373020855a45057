package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;

import java.util.List;

/**
 * Hands back the gallery's image list after a change.
 */
public interface ICallBackImage {
    void messageReceived(List<ImageBeans> list);
}
