/*
 * Shows a customer's properties as a paged list loaded from a web service, with an optional filter
 * by parent number and area picked in a dialog. newInstance stores the customer id, QID and
 * language as arguments, onCreate reads them back, and onViewCreated sets up the title bar and
 * list and fetches page one unless a retained list already holds items. Scrolling to the end asks
 * for the next page while doLoadMore is true, and a page with no rows turns it off. Submitting the
 * filter dialog starts a new list at page one. getMyProperties shows a full loader or a footer
 * animation, converts the response and appends its rows to the shared items list.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.EndlessRecyclerViewScrollListener;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.PropertiesElectAreaDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PropertiesNew.adapters.PropertiesRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.BeanProperties;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.MyPropertiesWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PropertiesFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate, so the two stay in step.
     */
    public static String CUSID = "CUSTID", QID = "QID", LANG = "lang";
    @InjectView(R.id.prop_list)
    RecyclerView prop_list;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.footer_progress_image_bar)
    ImageView footer_progress_image_bar;
    @InjectView(R.id.footer_frame_layout)
    FrameLayout footer_frame_layout;

    /**
     * Copied from the arguments in onCreate and passed unchanged to every request.
     */
    private String cID, qID, lang;
    private PropertiesRecycleViewAdapter adapter;
    private LinearLayoutManager lLayout;
    private ArrayList<MyPropertiesWebResponse.PropertyInfo> items;
    /**
     * Set to false when a successful page comes back with zero rows, which stops further scroll
     * loads; the filter callback sets it to true again.
     */
    private boolean doLoadMore = true;
    /**
     * Both start null and are sent as-is on the first request; the filter sets them from the
     * dialog, or to empty strings when the filter is cleared.
     */
    private String parentNo, areaName;
    /**
     * Counts pages already requested: the scroll listener increments it and the filter callback
     * resets it to 1.
     */
    private int pageNo = 1;

    public PropertiesFragment() {
    }

    /**
     * The only shown way to supply the arguments that onCreate reads; a fragment built with the
     * bare constructor has no Bundle, and getArguments() returns null there.
     */
    public static PropertiesFragment newInstance(String cID, String qID, String lang) {
        PropertiesFragment fragment = new PropertiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CUSID, cID);
        bundle.putString(QID, qID);
        bundle.putString(LANG, lang);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance, and so items, pageNo and the filter, across configuration changes,
        // which lets onViewCreated skip refetching.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_properties, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cID = (getArguments().getString(CUSID));
        qID = (getArguments().getString(QID));
        lang = getArguments().getString(LANG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showBackButton();
        lLayout = new LinearLayoutManager(getDockActivity());
        prop_list.setHasFixedSize(true);
        prop_list.setLayoutManager(lLayout);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.myproperties));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // A retained, non-empty list is reused as is; otherwise a new list is made and page one is
        // loaded with the full-screen loader.
        if (items != null && items.size() != 0) {
            empty.setVisibility(View.GONE);
        } else {
            items = new ArrayList<>();
            getMyProperties(cID, qID, lang, pageNo, parentNo, areaName, true);
        }

        // The adapter gets the same list object that later responses append to, so new rows show
        // once setData and a notify call run.
        adapter = new PropertiesRecycleViewAdapter(getDockActivity(), items);
        prop_list.setAdapter(adapter);

        // The page argument is ignored and the fragment's own counter is used: after the first
        // page, the first onLoadMore raises pageNo to 2 and requests page 2 with the footer
        // animation.
        prop_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int page) {
                if (doLoadMore) {
                    pageNo++;
                    getMyProperties(cID, qID, lang, pageNo, parentNo, areaName, false);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The catch guards items.get against a position that no longer fits the list, for
                // example just after the filter replaced it.
                try {
                    MyPropertiesWebResponse.PropertyInfo accountdetailInfo = items.get(position);
                    switch (v.getId()) {
                        case R.id.ll_detail:
                            getDockActivity().addDockableFragment(PropertiesDetailFragment.newInstance(accountdetailInfo));
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListeners() {
        // Only the filter row is wired here; its clicks arrive in onClick below.
        ll_electricity_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_electricity_number) {
            // The dialog receives the stored customer user from prefHelper and reports its result
            // as a single string.
            final PropertiesElectAreaDialog propertiesElectAreaDialog = new PropertiesElectAreaDialog(getDockActivity(), prefHelper.getCustomerUser());
            propertiesElectAreaDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String messageText) {
                    // The list and page are reset before either branch, so the next response
                    // starts a fresh first page instead of appending to the old one.
                    items=new ArrayList<>();
                    pageNo = 1;
                    propertiesElectAreaDialog.dismiss();
                    if (!messageText.isEmpty()) {

                        doLoadMore = true;
                        // A non-empty message must split on ':' into at least three parts: the
                        // second is the parent number and the third the area. For example "x: 123
                        // : Doha" gives parent "123" and area "Doha", and the label reads "Doha /
                        // 123".
                        String[] parts = messageText.split(":");
                        String parent = parts[1].trim();
                        String area = parts[2].trim();

                        if (parent.isEmpty() && area.isEmpty()) {
                            et_electricity_number.setText(getString(R.string.filter));

                        } else {
                            et_electricity_number.setText(area + " / " + parent);
                        }

                        parentNo = parent;
                        areaName = area;
                        // A literal 1 is sent here, matching the pageNo reset above.
                        getMyProperties(cID, qID, lang, 1, parentNo, areaName, true);

                    } else {

                        // An empty message clears the filter: empty strings are sent for parent
                        // and area, and the label goes back to the default filter text.
                        doLoadMore = true;
                        parentNo = "";
                        areaName = "";
                        et_electricity_number.setText(getString(R.string.filter));
                        getMyProperties(cID, qID, lang, 1, parentNo, areaName, true);
                    }


                }
            });
            propertiesElectAreaDialog.show(getDockActivity().getFragmentManager(), "");
        }
    }


    /**
     * The pageNo parameter shadows the field. loaderFlag is true for first or filtered loads,
     * which use the full-screen loader, and false for scroll loads, which use the footer GIF.
     */
    private void getMyProperties(String cID, String qID, String lang, final int pageNo, String parentNo, String areaNo, final boolean loaderFlag) {
        if (loaderFlag) {
            loadingStarted();
        } else {
            footer_frame_layout.setVisibility(View.VISIBLE);
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(footer_progress_image_bar);
            Glide.with(getDockActivity()).load(R.drawable.loading_gif).into(imageViewTarget);
        }
        // The page number travels as a string inside the request bean, together with the filter
        // values.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getPropertiesList(new BeanProperties(cID, qID, pageNo + "", lang, parentNo, areaNo), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                // The callback is typed Object, so the body is serialized back to JSON and then
                // parsed into MyPropertiesWebResponse.
                Gson gson = new Gson();
                String json = gson.toJson(object);
                // The loader is hidden before parsing, so it goes away even if parsing below
                // throws.
                if (loaderFlag) {
                    loadingFinished();
                } else {
                    footer_frame_layout.setVisibility(View.GONE);
                }
                MyPropertiesWebResponse data = gson.fromJson(json, MyPropertiesWebResponse.class);
                int my_property_error_code = 0;
                try {
                    // Parsing through double lets "0" and "0.0" both count as success; a
                    // non-numeric code throws and is caught at the end of the try, which leaves
                    // the list unchanged.
                    my_property_error_code = Double.valueOf(Double.parseDouble(data.getErrorCode())).intValue();
                    if (my_property_error_code == 0) {
                        if (data.getData() != null) {
                            empty.setVisibility(View.GONE);
                            if (data.getData().size() > 0) {
                                items.addAll(data.getData());
                                prop_list.setVisibility(View.VISIBLE);
                                // Sets a click listener with the same behavior as the one in
                                // onViewCreated, but without its try/catch.
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        MyPropertiesWebResponse.PropertyInfo accountdetailInfo = items.get(position);
                                        switch (v.getId()) {
                                            case R.id.ll_detail:
                                                getDockActivity().addDockableFragment(PropertiesDetailFragment.newInstance(accountdetailInfo));
                                                break;
                                        }
                                    }
                                });
                                adapter.setData(items);
                                // Signals a single insertion at pageNo * 10, which assumes ten
                                // rows per page; for page 2 that is position 20.
                                adapter.notifyItemInserted(pageNo * 10);
                            } else {
                                // A successful page with no rows means the list is complete. The
                                // adapter is only refreshed when nothing has been loaded at all,
                                // so an emptied filter result still clears the screen.
                                doLoadMore = false;
                                if (items.size() == 0) {
                                    adapter.setData(items);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A null data list also shows the empty view, and the adapter gets the
                            // (possibly new) empty list.
                            if (items.size() == 0) {
                                adapter.setData(items);
                                adapter.notifyDataSetChanged();
                            }
                            empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A nonzero code shows the server message in English or Arabic, depending
                        // on the app language. The dialog cannot be dismissed by an outside touch,
                        // and pressing OK hides the list and shows the empty view.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.my_properties));
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            builder.setMessage(data.getENErrorMessage());
                        } else {
                            builder.setMessage(data.getARErrorMessage());
                        }
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                prop_list.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // For first-page responses the empty view is set again from the row count; when
                // the data list is null this step leaves the view alone.
                if (pageNo == 1) {
                    if (data.getData() != null) {
                        if (data.getData().size() > 0) {
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Only the progress indicator is hidden; items, pageNo and doLoadMore stay as they
                // were, and no message is shown.
                if (loaderFlag) {
                    loadingFinished();
                } else {
                    footer_frame_layout.setVisibility(View.GONE);
                }
            }
        });
    }


}
