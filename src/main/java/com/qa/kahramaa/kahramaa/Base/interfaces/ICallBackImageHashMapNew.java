package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;

import java.util.HashMap;

/**
 * Hands back the three attachment paths and, for each, the picked files by name.
 */
public interface ICallBackImageHashMapNew {
    void messageReceived(String image0, String image1, String image2,
                         HashMap<String, FileAndUri> hashImage0,
                         HashMap<String, FileAndUri> hashImage1,
                         HashMap<String, FileAndUri> hashImage2);
}
