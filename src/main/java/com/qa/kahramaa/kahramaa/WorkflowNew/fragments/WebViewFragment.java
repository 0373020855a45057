/*
 * Shows a server-returned attachment as HTML inside a WebView. newInstance stores the request
 * string in the fragment arguments; onViewCreated configures the title and footer bars, reads that
 * string back and calls getImageAttachment, which posts it in a GetUltimusAttachment through the
 * employee web service. The callback reads the raw response body into a string and loads it into
 * the injected WebView, ending the loading indicator on success, on any exception and on failure.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.GetUltimusAttachment;

import java.io.IOException;
import java.io.InputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class WebViewFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    public static String URL = "url";
    String url = "";
    @InjectView(R.id.webView)
    WebView webView;

    //region Initialization Methods
    public static  WebViewFragment newInstance(String url){
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL,url);
        fragment.setArguments(args);
        return fragment;
    }


    //endregion
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview_client, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Expects arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        url = this.getArguments().getString(URL);
        getImageAttachment();

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setListeners() {

    }


    private void getImageAttachment(){
        // Every branch of the callback below calls loadingFinished to end what this starts.
        loadingStarted();

        WebServiceEmployee employeeReqService  = WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","");


        employeeReqService.getUltimusAttachment(new GetUltimusAttachment(url), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
               String text = "";
                try {
                    // The second Response argument supplies the body stream; its available() count
                    // sizes the buffer that a single read fills.
                    InputStream is = response2.getBody().in();
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    // Bytes are decoded with the platform default charset, while loadData below
                    // labels the content utf-8.
                    text = new String(buffer);
                    text = String.format("%s", text);
                    is.close();
                    webView.loadData(text,"text/html","utf-8");
                    loadingFinished();
                }catch (IOException ex) {
                    loadingFinished();
                } catch (Exception ex) {
                    loadingFinished();
                }

            }
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });

    }
}
