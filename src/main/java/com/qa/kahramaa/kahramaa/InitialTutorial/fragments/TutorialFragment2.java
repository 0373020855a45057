package com.qa.kahramaa.kahramaa.InitialTutorial.fragments;

import com.qa.kahramaa.kahramaa.InitialTutorial.beans.BeanTutorialData;

/**
 * One page of the Arabic tutorial, laid out right to left; otherwise as TutorialFragment1.
 */
public class TutorialFragment2 extends TutorialFragment1 {

    public static TutorialFragment2 newInstance(BeanTutorialData data, boolean isLastPage, boolean canClose) {
        return withArguments(new TutorialFragment2(), data, isLastPage, canClose);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        view.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_RTL);
        super.onViewCreated(view, savedInstanceState);
    }
}
