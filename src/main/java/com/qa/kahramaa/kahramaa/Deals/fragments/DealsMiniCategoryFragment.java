/*
 * Shows a deals screen with a horizontal strip of sibling deals and a grid of subcategories for
 * the chosen deal, each level fetched from a web service. Tapping a strip entry reloads the grid.
 * Tapping a grid entry either drills one level deeper or requests deal details, whose attachment
 * path is downloaded as a PDF, written to storage on an AsyncTask and handed to a PDF viewer
 * intent. The shared field dealsWebsResponse holds the latest grid response. A loading indicator
 * is started before a request and finished in its callbacks or, for a PDF, when the viewer is
 * launched.
 */
package com.qa.kahramaa.kahramaa.Deals.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.MarginDecorator;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Deals.adapters.DealsAdapter;
import com.qa.kahramaa.kahramaa.Deals.adapters.DealsMainMiniListAdapter;
import com.qa.kahramaa.kahramaa.Deals.adapters.DealsMiniSubCategoryAdapter;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanSubCategoryDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanSubCategoryDetailDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsDetailWebsResponse;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsWebsResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import roboguice.inject.InjectView;

/**
 * Must be created through newInstance, because onViewCreated reads the deal list, the selected
 * deal and its position from the arguments Bundle without a null check.
 */
public class DealsMiniCategoryFragment extends BaseFragment {

    /**
     * Horizontal strip of sibling deals; the grid below it is deal_mini_cat_list.
     */
    @InjectView(R.id.deal_list)
    RecyclerView deal_list;
    @InjectView(R.id.deal_mini_cat_list)
    RecyclerView deal_mini_cat_list;
    @InjectView(R.id.tv_title)
    AnyTextView tv_title;
    /**
     * gLayout3 is used for the first subcategory level and gLayout2 for deeper levels, so every
     * load resets the grid's column count.
     */
    GridLayoutManager gLayout3,gLayout2;
    MarginDecorator marginDecorator;
    /**
     * Replaced by every grid request; the click listeners capture the response they were built
     * from in a local copy, so a later load does not shift their positions.
     */
    DealsWebsResponse dealsWebsResponse;
    /**
     * Request code passed to requestPermissions when storage permissions are missing.
     */
    private static final int REQUEST = 112;
    /**
     * Keys shared by newInstance and onViewCreated; both sides must use the same constants.
     */
    public static String OBJECT_DEALS = "deals";
    public static String OBJECT_DEAL = "deal";
    public static String OBJECT_POSITION = "postion";
    /**
     * Index into deals that is highlighted and scrolled to when the strip is first shown.
     */
    int itemPostion;
    LinearLayoutManager lLayout;
    ArrayList<DealsWebsResponse.Deal> deals;
    DealsWebsResponse.Deal deal;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Storing the values in the arguments Bundle lets the fragment be rebuilt with the same data
     * after recreation; putSerializable requires both deals and deal to be Serializable.
     */
    public static DealsMiniCategoryFragment newInstance(ArrayList<DealsWebsResponse.Deal> deals,DealsWebsResponse.Deal deal,
                                                        int itempos) {
        DealsMiniCategoryFragment myFragment = new DealsMiniCategoryFragment();

        Bundle args = new Bundle();
        args.putSerializable(OBJECT_DEALS, deals);
        args.putSerializable(OBJECT_DEAL,deal);
        args.putInt(OBJECT_POSITION,itempos);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deals_mini_category, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.deals));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The strip scrolls sideways, while the grid uses a GridLayoutManager.
        lLayout = new LinearLayoutManager(getDockActivity(), LinearLayoutManager.HORIZONTAL, false);
        gLayout3 = new GridLayoutManager(getDockActivity(), 3);
        gLayout2 = new GridLayoutManager(getDockActivity(), 2);
        marginDecorator = new MarginDecorator(getDockActivity(), 5, 5, 5);
        deal_list.setHasFixedSize(true);
        deal_mini_cat_list.setHasFixedSize(true);
        deal_list.setLayoutManager(lLayout);
        deal_mini_cat_list.setLayoutManager(gLayout3);
        // An unchecked cast: the Bundle only holds a Serializable, so the list's element type is
        // not verified here.
        deals = (ArrayList<DealsWebsResponse.Deal>) getArguments()
                .getSerializable(OBJECT_DEALS);
        deal = (DealsWebsResponse.Deal) getArguments()
                .getSerializable(OBJECT_DEAL);
        // Read before getDeals, which uses itemPostion for the initial highlight and scroll.
        itemPostion = getArguments().getInt(OBJECT_POSITION);
        // The strip is built first, then the grid for the passed deal is requested; both use the
        // same deal.
        getDeals(deals,deal);
        getDealsData(deal);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The employee id is parsed as an int, so a non-numeric id throws
            // NumberFormatException. The catch below swallows it and no event is logged.
            if(prefHelper.getEmpId()!=null){
                KMAnalytics.getInstance().logEvent(getDockActivity(),getClass().getName(),getString(R.string.deals_emp_mini_category),Integer.parseInt(prefHelper.getEmpId()));
            }else {
                // Users without an employee id are logged under a different event name with id 0.
                KMAnalytics.getInstance().logEvent(getDockActivity(),getClass().getName(),getString(R.string.deals_footer_mini_category),0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the strip adapter from the passed list and the current deal's id. A tap on an
     * rl_deal_item reloads the grid for that deal and moves the highlight; for example, tapping
     * position 2 calls getDealsData(deals.get(2)) and setSelected(2).
     */
    private void getDeals(ArrayList<DealsWebsResponse.Deal> deals, final DealsWebsResponse.Deal deal) {

        DealsMainMiniListAdapter dealsMiniListAdapter = new DealsMainMiniListAdapter(getDockActivity(),deals,deal.getID());
        dealsMiniListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                DealsWebsResponse.Deal item = deals.get(pos);
                switch (itemView.getId()) {
                    case R.id.rl_deal_item:
                        getDealsData(item);
                        dealsMiniListAdapter.setSelected(pos);
                        break;
                }
            }
        });
        // The adapter is attached before setSelected and scrollToPosition so that both act on a
        // populated list.
        deal_list.setAdapter(dealsMiniListAdapter);
        dealsMiniListAdapter.setSelected(itemPostion);
        deal_list.scrollToPosition(itemPostion);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on the HandleImageTask background thread and owns inputStream: every exit path closes
     * it. On API 24 and above it first checks the storage permissions. If they are missing, it
     * closes the stream and requests them, and the download is not retried, so the user must tap
     * again. Otherwise the PDF goes into a DCIM subfolder named after fileName. Below API 24 it
     * goes into the app's external files directory.
     */
    public void createExternalStoragePrivateFile(String fileName,String type,InputStream inputStream) {
        File file = null ;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            String[] PERMISSIONS = {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!hasPermission(getActivity(), PERMISSIONS)) {
                loadingFinished();
                IOUtils.closeQuietly(inputStream);
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST);

            } else {

                // Place the file in a sub folder of the public DCIM directory
                File folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath()
                        + File.separator
                        + fileName);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                try {
                    // createTempFile adds generated characters between prefix and suffix, so each
                    // download gets a new name such as Offer<generated>.pdf. The prefix must be at
                    // least three characters.
                    file = File.createTempFile(
                            fileName,  /* prefix */
                            "."+type,         /* suffix */
                            folder      /* directory */
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // file stays null when createTempFile threw, so the stream is released and the
                // method returns before any write.
                if (file == null) {
                    loadingFinished();
                    IOUtils.closeQuietly(inputStream);
                    return;
                }
                if (file.exists()) {
                    OutputStream os = null;
                    try {
                        // Copy the downloaded stream into the file
                        os = new FileOutputStream(file);
                        // The whole download is buffered in memory before being written in one
                        // call.
                        byte[] data = IOUtils.toByteArray(inputStream);
                        inputStream.read(data);
                        os.write(data);
                        inputStream.close();
                        os.close();
                        Uri uri =null ;

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);
                        }else{
                            uri= Uri.fromFile(file);
                        }
                        // viewPdf also ends the loading indicator, so success here is what hides
                        // it.
                        viewPdf(uri);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(os);
                        IOUtils.closeQuietly(inputStream);
                    }
                }
            }
        }else {
            // Fixed name, so each download on older devices overwrites the previous fileName.type,
            // e.g. Offer.pdf.
            file = new File(getDockActivity().getExternalFilesDir(null),  fileName + "." + type);
            OutputStream os = null;
            try {
                // Copy the downloaded stream into the file
                os = new FileOutputStream(file);
                byte[] data = IOUtils.toByteArray(inputStream);
                inputStream.read(data);
                os.write(data);
                inputStream.close();
                os.close();
                Uri uri =null ;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);
                }else{
                    uri= Uri.fromFile(file);
                }
                viewPdf(uri);

            } catch (IOException e) {
                // Unable to create file, likely because external storage is
                // not currently mounted.
                loadingFinished();
                e.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            } finally {
                IOUtils.closeQuietly(os);
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true, as it does for a
     * null context or array. Otherwise it returns false on the first permission not granted.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ends the loading indicator before launching. FLAG_GRANT_READ_URI_PERMISSION lets the
     * receiving viewer read a content URI it was not otherwise granted. setFlags replaces any
     * flags already on the intent.
     */
    private void viewPdf(Uri path){
        loadingFinished();
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.setDataAndType(path, "application/pdf");

        try{
            startActivity(pdfIntent);
        }catch(ActivityNotFoundException e){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
            alertDialogBuilder.setTitle(R.string.noappfound);

            alertDialogBuilder.setMessage(R.string.downoadapp).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    startActivity(intent);
                }
            });
            // A null listener on the negative button just dismisses the dialog.
            alertDialogBuilder.setNegativeButton(R.string.no, null).create().show();
        }
    }
    /**
     * Moves the file copy off the thread that delivers the Retrofit callback. The task receives
     * the open response stream and passes ownership of it to createExternalStoragePrivateFile.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream inputStream ;

        public HandleImageTask(InputStream inputStream){
            this.inputStream =inputStream;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Executed on a background thread
            try{
                // Every downloaded PDF uses this base name; the actual file name depends on the
                // storage branch taken.
                String fileName = "Offer";
                createExternalStoragePrivateFile(fileName,"pdf",inputStream);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

        }
    }
    /**
     * Loads the first subcategory level for deal into a three-column grid and sets the title from
     * getTitle when the app language is "en", otherwise from getTitleAr. The untyped response is
     * serialised back to JSON with Gson and parsed as DealsWebsResponse.
     */
    private void getDealsData(final DealsWebsResponse.Deal deal) {
        deal_mini_cat_list.setLayoutManager(gLayout3);
        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            tv_title.setText(deal.getTitle());
        else
            tv_title.setText(deal.getTitleAr());
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getDailyDealsSubCategory(
                new BeanDealsinfo(deal.getID()), new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        Gson gson = new Gson();
                        String str = gson.toJson(object);
                        dealsWebsResponse = gson.fromJson(str, DealsWebsResponse.class);
                        // Captured so that the listener indexes the list it was built for, even if
                        // dealsWebsResponse is later replaced.
                        final DealsWebsResponse loadedResponse = dealsWebsResponse;
                        final DealsAdapter adapter = new DealsAdapter(getDockActivity(), dealsWebsResponse.getData());
                        try {
                            // The error code arrives as a string and is parsed as a double, so "0"
                            // and "0.0" both count as success. A non-numeric or null code throws
                            // and is caught below, which only hides the loader.
                            Double d = Double.valueOf(Double.parseDouble(dealsWebsResponse.getErrorCode()));
                            if (d.intValue() == 0) {
                                // On empty data or a non-zero code, no adapter is set, so the grid
                                // keeps whatever it showed before.
                                if (dealsWebsResponse.getData() != null && dealsWebsResponse.getData().size() > 0) {

                                    adapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View itemView, int pos) {
                                            DealsWebsResponse.Deal item = loadedResponse.getData().get(pos);
                                            switch (itemView.getId()) {
                                                case R.id.rl_deal_item:
                                                    // Comparing from the literal tolerates a null flag.
                                                    // "1" means the item has a further level, opened
                                                    // with the item as both title and request; any other
                                                    // value fetches its PDF.
                                                    if("1".equalsIgnoreCase(item.getMiniSubCat())){
                                                        getSubMiniCategoryDealsData(item,item);
                                                    }else {
                                                        getPdf2(item);
                                                    }
                                                    break;

                                            }
                                        }
                                    });
                                    deal_mini_cat_list.setAdapter(adapter);
                                    loadingFinished();
                                }else {
                                    loadingFinished();
                                }
                            }else {
                                loadingFinished();
                            }
                        }catch (Exception e){
                            loadingFinished();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                    }
                });
    }

    /**
     * Loads a deeper level into a two-column grid. dealToBeDisplayed only drives the title and the
     * parent id later given to getPdf, while deal is the one whose children are requested. For
     * example, after tapping B under A, the title shows B. Tapping C with flag "1" loads C's
     * children but keeps B's title, and tapping a leaf D calls getPdf(B.getID(), D).
     */
    private void getSubMiniCategoryDealsData(final DealsWebsResponse.Deal dealToBeDisplayed,final DealsWebsResponse.Deal deal) {
        deal_mini_cat_list.setLayoutManager(gLayout2);
        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            tv_title.setText(dealToBeDisplayed.getTitle());
        else
            tv_title.setText(dealToBeDisplayed.getTitleAr());
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getDailyDealsSubMiniCategory(
                new BeanSubCategoryDealsinfo(deal.getID()), new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        Gson gson = new Gson();
                        String str = gson.toJson(object);
                        // The loader is hidden as soon as a response arrives, before parsing.
                        // Later branches therefore do not need to end it, but the failure callback
                        // still must.
                        loadingFinished();
                        dealsWebsResponse = gson.fromJson(str, DealsWebsResponse.class);
                        final DealsWebsResponse loadedResponse = dealsWebsResponse;
                        try {
                            Double d = Double.valueOf(Double.parseDouble(dealsWebsResponse.getErrorCode()));
                            // On a non-zero code, empty data or a parse error, nothing is shown
                            // and the previous grid stays in place.
                            if (d.intValue() == 0) {
                                if (dealsWebsResponse.getData() != null && dealsWebsResponse.getData().size() > 0) {

                                    DealsMiniSubCategoryAdapter adapter = new DealsMiniSubCategoryAdapter(getDockActivity(),dealsWebsResponse.getData());
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView, int pos) {
                                        DealsWebsResponse.Deal item = loadedResponse.getData().get(pos);
                                        switch (itemView.getId()) {
                                            case R.id.rl_deal_item:
                                                // A null flag is treated like any value other than
                                                // "1" and leads to the PDF request.
                                                if (item.getMiniSubCat() != null) {
                                                    if (item.getMiniSubCat().equalsIgnoreCase("1")) {
                                                        getSubMiniCategoryDealsData(dealToBeDisplayed, item);
                                                    } else {
                                                        getPdf(dealToBeDisplayed.getID(), item);
                                                    }
                                                } else {
                                                    getPdf(dealToBeDisplayed.getID(), item);
                                                }
                                                break;

                                        }
                                    }
                                });
                                deal_mini_cat_list.setAdapter(adapter);
                            }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                    }
                });
    }

    /**
     * Requests details for deal under the parent id dealID and uses only the first detail entry.
     * On success the loader stays on, because loadPdf and the file write end it later. Every other
     * outcome hides it and may show a snackbar.
     */
    private void getPdf(String dealID,DealsWebsResponse.Deal deal) {

        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getDailyDealDetails(
                new BeanSubCategoryDetailDealsinfo(dealID, deal.getID()), new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {

                        Gson gson = new Gson();
                        String str = gson.toJson(object);
                        DealsDetailWebsResponse dealsDetailWebsResponse = gson.fromJson(str, DealsDetailWebsResponse.class);

                        try {
                            Double d = Double.valueOf(Double.parseDouble(dealsDetailWebsResponse.getErrorCode()));
                            if (d.intValue() == 0) {
                                if (dealsDetailWebsResponse.getData() != null && dealsDetailWebsResponse.getData().size() > 0) {
                                    DealsDetailWebsResponse.DealDetail dealDetail = dealsDetailWebsResponse.getData().get(0);
                                    // Exceptions from loadPdf, such as an attachment path without
                                    // the expected marker, are caught below and reported as an
                                    // unsuccessful request.
                                    loadPdf(dealDetail);

                                } else {
                                    loadingFinished();
                                    // The callback can arrive after the fragment is detached, and
                                    // getString would then throw IllegalStateException, so the
                                    // snackbar is only shown while the fragment is added.
                                    if (getDockActivity() != null && isAdded()) {
                                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.noitemsfound), Toast.LENGTH_SHORT, null, null);
                                    }
                                }
                            } else {
                                loadingFinished();
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.noitemsfound), Toast.LENGTH_SHORT, null, null);
                                }
                            }
                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                        }
                    }
                });
    }

    /**
     * Same flow as getPdf, but the details are requested by the deal id alone. A non-zero code or
     * empty data is reported with a centred toast instead of a snackbar.
     */
    private void getPdf2(DealsWebsResponse.Deal deal) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getDailyDealDetails2(
                new BeanSubCategoryDealsinfo(deal.getID()), new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        Gson gson = new Gson();
                        String str = gson.toJson(object);
                        DealsDetailWebsResponse dealsDetailWebsResponse = gson.fromJson(str, DealsDetailWebsResponse.class);
                        try {
                            Double d = Double.valueOf(Double.parseDouble(dealsDetailWebsResponse.getErrorCode()));
                            if (d.intValue() == 0) {
                                if (dealsDetailWebsResponse.getData() != null && dealsDetailWebsResponse.getData().size() > 0) {
                                    DealsDetailWebsResponse.DealDetail dealDetail = dealsDetailWebsResponse.getData().get(0);
                                    loadPdf(dealDetail);
                                } else {
                                    UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.noitemsfound));
                                    loadingFinished();
                                }
                            }else {

                                UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.noitemsfound));
                                loadingFinished();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            loadingFinished();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                        }
                    }
                });
    }
    /**
     * Extracts the part of the attachment URL after "DownLoadDealsImage_V1/" as the file key. For
     * example, ".../DownLoadDealsImage_V1/x.pdf" gives "x.pdf". If the marker is missing, index 1
     * is out of bounds and the exception reaches the caller's catch. The Callback of Response type
     * keeps the body as a raw stream instead of converting it.
     */
    private void loadPdf(DealsDetailWebsResponse.DealDetail dealDetail){
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getDailyDealDetails(
               dealDetail.getAttachment().split("DownLoadDealsImage_V1/")[1], new Callback <Response>() {
                    @Override
                    public void success(Response object, Response response) {
                        InputStream inputStream = null;
                        try {
                            // A missing response, body or stream each end the loader here, since
                            // no task is started to end it.
                            if(response != null) {
                                TypedInput body = response.getBody();
                                if (body != null) {
                                    inputStream = response.getBody().in();
                                    if (inputStream != null) {
                                        // The task takes ownership of the stream, so it is not
                                        // closed in this callback.
                                        HandleImageTask handleImage = new HandleImageTask(inputStream);
                                        handleImage.execute();
                                    }else {
                                        loadingFinished();
                                    }
                                }else{
                                    loadingFinished();
                                }
                            }else {
                                loadingFinished();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            loadingFinished();
                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                        }
                    }
                });
    }

}
