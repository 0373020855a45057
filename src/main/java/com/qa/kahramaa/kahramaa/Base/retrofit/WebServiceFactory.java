package com.qa.kahramaa.kahramaa.Base.retrofit;

import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

import java.io.IOException;

/**
 * Builds the Retrofit services, each on its base address from WebServiceConstants.
 * The system property app.server.url (for example http://127.0.0.1:8089) points every base address
 * at another host: its scheme://host[:port] replaces that of the constant and the path stays, so
 * https://mobile.example/XCServices becomes http://127.0.0.1:8089/XCServices. Without the property
 * the constants stand.
 */
public class WebServiceFactory {

    public static final String SERVER_URL_PROPERTY = "app.server.url";

    /**
     * OkHttp refuses a POST without a body, and a few calls (e.g. GetLoadDemandData) declare none:
     * those go with an empty one.
     */
    private static final Client CLIENT = new Client() {
        private final OkClient client = new OkClient(new OkHttpClient());

        @Override
        public retrofit.client.Response execute(Request request) throws IOException {
            if (request.getBody() == null && "POST".equals(request.getMethod())) {
                request = new Request("POST", request.getUrl(), request.getHeaders(), new TypedByteArray("application/json", new byte[0]));
            }
            return client.execute(request);
        }
    };

    /**
     * The given address with its scheme://host[:port] replaced by app.server.url, when that is
     * set. The property is read on every call.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * The customer service. Its server follows WebServiceConstants.IS_NEW_CUSTOMER_SERVER, which
     * the flags reply sets at run time, so each call reads it again.
     */
    public static <T> T createCustomerService(Class<T> serviceClass, String username, String password) {
        return create(serviceClass, WebServiceConstants.IS_NEW_CUSTOMER_SERVER
                ? WebServiceConstants.CON_SERVER_NEW : WebServiceConstants.CON_SERVER, username, password);
    }

    public static <T> T createCustomerServiceSOA(Class<T> serviceClass, String username, String password) {
        return create(serviceClass, WebServiceConstants.CON_SERVER_SOA, username, password);
    }

    public static <T> T createEmployeeService(Class<T> serviceClass, String username, String password) {
        return create(serviceClass, WebServiceConstants.EMP_SERVER, username, password);
    }

    public static <T> T createNewService(Class<T> serviceClass, String username, String password) {
        return create(serviceClass, WebServiceConstants.NEW_SERVER_MSTG_MPRD, username, password);
    }

    public static WebServiceConsumer getInstanceWithBasicGsonConversionCons() {
        return createCustomerService(WebServiceConsumer.class, "", "");
    }

    public static WebServiceEmployee getInstanceWithBasicGsonConversionEmp() {
        return createEmployeeService(WebServiceEmployee.class, "", "");
    }

    /**
     * A user name and password, when both are given, go with every request as HTTP basic
     * authorization; the app passes "" for both.
     */
    private static <T> T create(Class<T> serviceClass, String baseUrl, String username, String password) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(serverUrl(baseUrl))
                .setClient(CLIENT)
                .setConverter(new GsonConverter(GsonFactory.getConfiguredGson()))
                .setLogLevel(WebServiceConstants.ENABLE_LOGS ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);
        if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
            final String credentials = Credentials.basic(username, password);
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Authorization", credentials);
                }
            });
        }
        return builder.build().create(serviceClass);
    }
}
