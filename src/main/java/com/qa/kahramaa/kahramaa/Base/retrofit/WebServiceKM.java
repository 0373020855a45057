/*
 * Declares one streaming GET that downloads a file from DownLoadDealsImage by an unescaped path
 * id, returning the raw response.
 */
package com.qa.kahramaa.kahramaa.Base.retrofit;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Streaming;

public interface WebServiceKM {

    @GET("/DownLoadDealsImage/{id}")
    @Streaming
    public void getPDFFile(@EncodedPath("id") String id, Callback<Response> response);

}
