package com.qa.kahramaa.kahramaa.Employee.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.BusinessCardDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddresssDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusTakenDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.GrievanceTutorialDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.SmsLanguageAlertDialog;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import roboguice.inject.InjectView;

public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {

    @InjectView(R.id.imgEdit)
    private ImageView imgEdit;

    @InjectView(R.id.tv_profile_name)
    private TextView tv_profile_name;

    @InjectView(R.id.tv_staff_no)
    private TextView tv_staff_no;

    @InjectView(R.id.tv_sec_name)
    private TextView tv_sec_name;

    @InjectView(R.id.tv_depart_name)
    private TextView tv_depart_name;

    @InjectView(R.id.loader)
    private ImageView loader;

    @InjectView(R.id.rl_refresh)
    private RelativeLayout rl_refresh;

    private String basicSalary,bonusTaken;
    private String lang = "";
    private String empId;
    private String category;

    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;
    EmployeeBonusDialog employeeBonusDialog;
    EmployeeBonusTakenDialog employeeBonusTakenDialog;
    EmployeeAddresssDialog employeeAddresssDialog;
    GrievanceTutorialDialog grievanceTutorialDialog;

    /**
     * Returns the height in pixels of the dock activity's default display, used to build the
     * screen rectangle for checkVisibility. The fragment must be attached for this to work.
     */
    int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        return screenHeight;
    }

    int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        return screenWidth;
    }

    private void progressBar(boolean bool) {
        if (bool) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    private void showNetworkAlert(boolean bool) {
        if (bool) {
            // The banner is made visible only when it is not already on screen. Hiding it is
            // unconditional.
            if (!checkVisibility(rl_refresh)) {
                rl_refresh.setVisibility(View.VISIBLE);
            }
        } else {
            rl_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the view exists, is shown (it and every ancestor visible and attached
     * to a window), and its visible rectangle overlaps the full-screen rectangle. intersect also
     * clips actualPosition in place.
     */
    private boolean checkVisibility(View view) {
        if (view == null) {
            return false;
        } else if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, getScreenWidth(),
                getScreenHeight());
        return actualPosition.intersect(screen);
    }

    private void showBusinessCard() {
        // The labels mobile, office and fax are passed to the card dialog in this order.
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        phoneNumberList.add("mobile");
        phoneNumberList.add("office");
        phoneNumberList.add("fax");
        final BusinessCardDialog businessCardDialog = new BusinessCardDialog(getDockActivity(), phoneNumberList);
        if (businessCardDialog != null && !businessCardDialog.isVisible() && getDockActivity() != null && isVisible()) {
            businessCardDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                }
            });
            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Any earlier dialog with the same tag is removed in the same transaction,
                        // so only one copy is ever on screen. Adding to the back stack lets the
                        // back button dismiss it. Fragment transactions must run on the main
                        // thread, hence runOnUiThread.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("bCardDialog");
                        if (prev != null) {
                            ft.remove(prev);
                            businessCardDialog.dismiss();
                        }
                        ft.addToBackStack(null);
                        businessCardDialog.show(ft, "bCardDialog");
                    }
                });
            }
        }
    }
    /**
     * Nothing is shown while bonusTaken is null. "Y", ignoring case, opens the already-taken
     * dialog. Any other value, empty included, opens the request dialog, whose submitted text goes
     * to requestBonus. Both dialogs need the fragment to be visible and use the activity's
     * fragment manager with an empty tag, so they cannot be found again by tag.
     */
    private void annualBonus() {
        if(bonusTaken!=null){
            if(!bonusTaken.equalsIgnoreCase("Y")){
                employeeBonusDialog = new EmployeeBonusDialog(getDockActivity(),basicSalary);
                if (employeeBonusDialog != null && !employeeBonusDialog.isVisible() && getDockActivity() != null && isVisible()) {
                    employeeBonusDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                            requestBonus(message);
                        }
                    });
                    if (getDockActivity() != null) {

                        employeeBonusDialog.show(getDockActivity().getFragmentManager(), "");
                    }
                }
            }else if(bonusTaken.equalsIgnoreCase("Y")){
                employeeBonusTakenDialog = new EmployeeBonusTakenDialog(getDockActivity(),basicSalary);
                if (employeeBonusTakenDialog != null && !employeeBonusTakenDialog.isVisible() && getDockActivity() != null && isVisible()) {
                    employeeBonusTakenDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                        }
                    });
                    if (getDockActivity() != null) {
                        employeeBonusTakenDialog.show(getDockActivity().getFragmentManager(), "");
                    }
                }
            }
        }

    }

    private void restEmployeeData() {
        prefHelper.putEmpUser(null);
        prefHelper.putEmployeeProfilePicture(null);
        prefHelper.putLoanList(null);
        prefHelper.putEmpDirectory(null);
        prefHelper.putEmpRelList(null);
        prefHelper.putDirectoryList(null);
        prefHelper.putALBalance(null);
        prefHelper.putCLBalance(null);
        prefHelper.putWorkflowPendingList(null);
        prefHelper.putWorkflowCompletedList(null);
        prefHelper.putWorkflowAttendanceList(null);
        prefHelper.putWorkflowLeaveList(null);
        prefHelper.putPermissionList(null);
        prefHelper.putWorkflowPermissionList(null);
        prefHelper.putPermissionListLatest(null);
        prefHelper.putAbsentJustificationListLatest(null);
        prefHelper.putAverageJustificationListLatest(null);
        prefHelper.putWorkflowCompletedPermissionList(null);
    }

    /**
     * Returns true only when external storage is mounted and is removable. Built-in emulated
     * storage yields false even when mounted.
     */
    private boolean checkSDCard() {
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        Boolean isSDSupportedDevice = android.os.Environment.isExternalStorageRemovable();
        if (isSDSupportedDevice && isSDPresent)
            return true;
        else
            return false;
    }

    /**
     * Returns the free bytes on the data partition as block size times available blocks. The long
     * getters need API 18 (JELLY_BEAN_MR2), so older devices use the int getters, which are
     * widened to long before the product. On an exception both factors stay at 1, so the result is
     * 1, not 0 or -1.
     */
    public static long getAvailableInternalStorageMemorySpace() {
        long blockSize = 1;
        long availableBlockSize = 1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlockSize = stat.getAvailableBlocksLong();
            } else {

                blockSize = stat.getBlockSize();
                availableBlockSize = stat.getAvailableBlocks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableBlockSize * blockSize;
    }

    public static long getAvailableExternalStorageMemorySpace() {
        long memSpace = -1;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            stat.restat(Environment.getExternalStorageDirectory().getPath());
            // Both factors are widened to long before multiplying. In int, 4096-byte blocks times
            // 1,000,000 free blocks would be 4,096,000,000, which overflows past 2,147,483,647.
            // Any failure returns -1.
            memSpace = (long) stat.getAvailableBlocks()
                    * (long) stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memSpace;
    }

    /**
     * Checks for <external>/.kahramaa/profile/<empId>.jpg. A null empId is concatenated as the
     * text "null".
     */
    protected boolean isProfileImageAvailable(String empId) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/" + empId + ".jpg";
        File f = new File(path);
        if (!f.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The file checks run on a new background thread. The Glide load is posted back to the UI
     * thread because into(ImageView) must run there, and it runs only while the fragment is still
     * added. A missing read permission, or any exception along the way, falls back to
     * getEmployeeImage on this worker thread.
     */
    public void loadProfileImageFromLocalStorage(final String strEmpId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // With removable storage mounted, the external profile folder is tried
                        // first and the data-directory folder second. Otherwise only the external
                        // folder is tried, and if it is absent the image is fetched instead.
                        if (checkSDCard()) {
                            // mkdir returns true only when it creates the folder on this call, so
                            // .nomedia is written once, at first creation. That file keeps the
                            // media scanner from listing the cached pictures in galleries.
                            boolean dirCreated = new File(Environment.getExternalStorageDirectory() + "/.kahramaa/profile").mkdir();
                            if (dirCreated) {
                                File nomedia = new File(Environment.getExternalStorageDirectory()
                                        + "/.kahramaa/profile", ".nomedia");
                                if (!nomedia.exists()) {
                                    nomedia.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/").exists()) {
                                final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/" + strEmpId + ".jpg";

                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Exceptions from the load are swallowed, leaving
                                                    // whatever the view already showed. The placeholder
                                                    // is displayed while Glide reads the file.
                                                    Glide.with(getDockActivity()).load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(imgEdit);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            } else if (new File(Environment.getDataDirectory().getAbsolutePath() + "/.kahramaa/profile/").exists()) {
                                final String fullPath = Environment.getDataDirectory().getAbsolutePath() + "/.kahramaa/profile/" + strEmpId + ".jpg";
                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity()).load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(imgEdit);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            boolean dirCreated = new File(Environment.getExternalStorageDirectory() + "/.kahramaa/profile").mkdir();
                            if (dirCreated) {
                                File nomedia = new File(Environment.getExternalStorageDirectory()
                                        + "/.kahramaa/profile", ".nomedia");
                                if (!nomedia.exists()) {
                                    nomedia.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/").exists()) {
                                final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/" + strEmpId + ".jpg";
                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity()).load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(imgEdit);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                getEmployeeImage();
                            }
                        }
                    } else {
                        getEmployeeImage();
                    }
                } catch (Exception e) {
                    getEmployeeImage();
                }
            }
        }).start();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to <external>/.kahramaa/profile/<empIdFile>.jpg,
     * replacing any file of that name. Returns that path, or "" on any failure, so callers must
     * check for the empty string.
     */
    public String saveImageToExternalStorage(Bitmap image, String empIdFile) {
        String path = "";
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile";
        try {
            boolean dirCreated = new File(Environment.getExternalStorageDirectory() + "/.kahramaa/profile").mkdir();
            if (dirCreated) {
                File nomedia = new File(Environment.getExternalStorageDirectory()
                        + "/.kahramaa/profile", ".nomedia");
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            }
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdir above creates only the last folder level, while mkdirs also creates a
                // missing .kahramaa parent.
                dir.mkdirs();
            }
            File fullPath = new File(path, empIdFile + ".jpg");
            fullPath.createNewFile();
            OutputStream fOut = new FileOutputStream(fullPath);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            path = path + "/" + empIdFile + ".jpg";
        } catch (Exception e) {
            path="";
        }
        return path;
    }

    /**
     * An empty stored language falls back to the device locale: only a default locale whose
     * display language is "English" gives "en", and every other locale gives "ar". Any stored
     * value other than "en" also gives "ar".
     */
    private void setLanguage() {
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                lang = "en";
            } else {
                lang = "ar";
            }
        } else {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                lang = "en";
            } else {
                lang = "ar";
            }
        }
    }

    private void setEmployeeProfileData() {
        // Only the first record of the data list is read, so a non-null but empty list throws
        // IndexOutOfBoundsException at get(0). Any stored language other than "en", including an
        // empty one, selects the Arabic fields.
        if (prefHelper.getEmpUser().getData() != null) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_profile_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getENG_NAME()));
                tv_depart_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getDEPT_DESC()));
                tv_sec_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE()));
            } else {
                tv_profile_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getARABIC_NAME()));
                tv_depart_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getDEPT_DESC_AR()));
                tv_sec_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE_AR()));
            }
            tv_staff_no.setText(getString(R.string.mobileno1) + " : " + getTrimmedText(prefHelper.getEmpUser().getData().get(0).getMOBILE()));
            int indexOfDotLastDept = prefHelper.getEmpUser().getData().get(0).getYAAN8().indexOf(".");
            // The identifier is cut at its first dot, so "12345.0" gives index 5 and empId
            // "12345". A value with no dot makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException, which nothing here catches.
            empId = prefHelper.getEmpUser().getData().get(0).getYAAN8().substring(0, indexOfDotLastDept);
            prefHelper.setEmpID(empId);
            grievanceTutorialDialog = new GrievanceTutorialDialog(getDockActivity(),"",prefHelper.getApplicationLanguage(),category);
            grievanceTutorialDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                }
            });
        }
    }


    /**
     * Uses the same single-instance pattern as the business card, under the tag
     * "employeeSMSDialog". The chosen language is passed on together with empId and empType.
     */
    private void setUserCommunicationLanguage(final String empId, final String empType) {
        final SmsLanguageAlertDialog smsLanguageAlertDialog = new SmsLanguageAlertDialog(getDockActivity()
                , getString(R.string.smschooselang), empType);
        smsLanguageAlertDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                setUserSmsInformation(empId, empType, message);
            }
        });
        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                public void run() {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("employeeSMSDialog");
                    if (prev != null) {
                        ft.remove(prev);
                        smsLanguageAlertDialog.dismiss();
                    }
                    ft.addToBackStack(null);
                    smsLanguageAlertDialog.show(ft, "employeeSMSDialog");
                }
            });
        }
    }


    /**
     * Items 12 and 11 are always updated, while 6, 2 and 1 are updated only when their flags call
     * for it. The adapter must be created before this runs.
     */
    private void disableFunctionalityInitially() {
        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(12, 1, null);
        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(11, 1, null);

        if (!prefHelper.getCustomerEmployeeFlag().getData().isEnable_LoadDemand()) {
            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(6, 1, null);
        }

        if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(2, 1, null);
        }

        if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(1, 1, null);
        }
    }

    /**
     * The entered text goes to getUserAddressInfo. The dialog opens only while this fragment is
     * visible.
     */
    private void employeeAddressInformation(){
        employeeAddresssDialog = new EmployeeAddresssDialog(getDockActivity());
        if (employeeAddresssDialog != null && !employeeAddresssDialog.isVisible() && getDockActivity() != null && isVisible()) {
            employeeAddresssDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    getUserAddressInfo(message);
                }
            });
            if (getDockActivity() != null) {
                employeeAddresssDialog.show(getDockActivity().getFragmentManager(), "");
            }
        }
    }
}
