/*
 * Header bar that inflates header_main into itself, binds its child views, and exposes calls that
 * reconfigure them. Most calls reuse the single right ImageButton or the single left ImageButton,
 * swapping icon, visibility and click listener, so the last call made on a button decides its
 * role. Back and home listeners are stored first and attached only when showBackButton or
 * showMenuButton runs, and showing or hiding the back button also toggles the notification
 * container on the left.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.R;

import java.util.Locale;

public class TitleBar extends RelativeLayout {

    /**
     * Shared right-side button reused for settings, home, refresh, QR, info, share and search
     * roles.
     */
    private ImageButton btnRight;
    private ImageButton secondRightButton;
    /**
     * Shared left-side button used for back, menu and logout roles.
     */
    private ImageButton btnLeft;
    private ImageButton myButton;
    /**
     * Notification container on the left; showBackButton hides it and hideBackButton shows it
     * again.
     */
    private RelativeLayout btnLeftSecond;
    public AnyTextView txtTitle;
    public LinearLayout contTitleBar;
    public LinearLayout layoutHeader;
    private ImageView imgTitle;
    public TextView tv_notification;

    /**
     * Held until showBackButton attaches it; setting it later does not change a back button
     * already shown.
     */
    private View.OnClickListener backButtonListener;
    private View.OnClickListener sideMenuButtonListener;
    private View stubView;

    /**
     * Attached to the left button by showMenuButton, so set it before that call.
     */
    private View.OnClickListener homeButtonListener;
    private View.OnClickListener notificationButtonListener;

    public TitleBar(Context context) {
        super(context);
        initLayout(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are inflated and bound before attributes are read, so any attribute handling can
        // reach them.
        initLayout(context);
        if (attrs != null) {
            initAttrs(context, attrs);
        }
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
        if (attrs != null) {
            initAttrs(context, attrs);
        }
    }

    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

    private void initLayout(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children of the bar, which
        // bindViews then finds by id.
        inflater.inflate(R.layout.header_main, this);

        bindViews();

        defaultButtons();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    private void bindViews() {

        // Each cast must match the view type declared in header_main, or construction fails with
        // ClassCastException.
        contTitleBar = (LinearLayout) findViewById(R.id.header_layout);
        layoutHeader=(LinearLayout)findViewById(R.id.header_cont);
        imgTitle = (ImageView) findViewById(R.id.img_mainHead);
        txtTitle = (AnyTextView) findViewById(R.id.txt_subHead);
        tv_notification = (TextView) findViewById(R.id.tv_notification);
        btnRight = (ImageButton) findViewById(R.id.header_btn_right);
        secondRightButton = (ImageButton) findViewById(R.id.header_btn_right_second);
        btnLeft = (ImageButton) findViewById(R.id.header_btn_left);
        myButton=(ImageButton)findViewById(R.id.myButton);

        btnLeftSecond = (RelativeLayout) findViewById(R.id.header_btn_left_second);
        stubView = (View) findViewById(R.id.stubView);
    }

    private void defaultButtons() {
        // The right button starts visible on every new bar.
        btnRight.setVisibility(VISIBLE);
    }

    public ImageButton getRightButton(){
        return this.btnRight;
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }
    public void setOnHeaderClickListener(View.OnClickListener listener) {
        layoutHeader.setOnClickListener(listener);
    }

    public void setOnLogoClickListener(View.OnClickListener listener){
        imgTitle.setOnClickListener(listener);
    }

    public View getLeftButton() {
        return this.btnLeft;
    }

    public View getStubView() {
        return this.stubView;
    }


    public void setTitleBarBackground(int resId) {
        this.contTitleBar.setBackgroundResource(resId);
    }

    public void setTitleBarBackgroundColor(int res) {
        this.contTitleBar.setBackgroundColor(res);
    }

    public void hideButtons() {
        // Makes the whole bar visible when it is gone or invisible; the buttons themselves are not
        // touched.
        if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the {@link android.view.View.OnClickListener} that {@link #showBackButton()}
     * attaches to the back button.
     *
     * @param backButtonListener {@link android.view.View.OnClickListener} of the back button
     */
    public void setBackClickListener(View.OnClickListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }

    public void showBackButton() {
        btnLeft.setVisibility(VISIBLE);
        // Language codes are compared ignoring case, so "ar" selects flip_arrows and any other
        // language selects back_arrows.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("Ar")){
		    btnLeft.setImageResource(R.drawable.flip_arrows);
		}else{
		    btnLeft.setImageResource(R.drawable.back_arrows);
        }

        // Uses the listener stored by setBackClickListener; if none was stored this clears any
        // earlier one.
        btnLeft.setOnClickListener(this.backButtonListener);
        hideNotificationButton();
    }

    public void setSettingClick(View.OnClickListener listener){
        btnRight.setVisibility(VISIBLE);
        btnRight.setImageResource(R.drawable.settings_icon);
        btnRight.setOnClickListener(listener);

    }

    public void setSecondRightButtonClick(View.OnClickListener listener){
        // Sets the background, not the image, and leaves visibility to
        // changeSecondRightButtonVisibility.
        secondRightButton.setBackgroundResource(R.drawable.business_card_icon);
        secondRightButton.setOnClickListener(listener);
    }

    public void setHomeClick(View.OnClickListener listener){
        btnRight.setVisibility(VISIBLE);
        btnRight.setImageResource(R.drawable.home_button);
        btnRight.setOnClickListener(listener);

    }

    public void showRefreshBtn(View.OnClickListener listener){
        // Refresh, QR, info and share calls each set icon, visibility and listener together,
        // replacing the right button's previous role.
        btnRight.setImageResource(R.drawable.refresh_icon);
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }


    public void showQRBtn(View.OnClickListener listener){
        btnRight.setImageResource(R.drawable.qr_code);
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    public void showInfoButton(View.OnClickListener listener){
        btnRight.setImageResource(R.drawable.info_new);
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    public void hideRefreshBtn(){
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so neighbouring header
        // views do not shift.
        btnRight.setVisibility(INVISIBLE);
    }

    public void changeSecondRightButtonVisibility(boolean showButton) {
        if (showButton) {
            secondRightButton.setVisibility(VISIBLE);
        } else {
            secondRightButton.setVisibility(GONE);
        }
    }

    public void showSettingBtn(){
        btnRight.setImageResource(R.drawable.settings_icon);
        btnRight.setVisibility(VISIBLE);
    }

    public void hideSettingBtn(){
        btnRight.setVisibility(INVISIBLE);
    }

    public void showHomeBtn(){
        btnRight.setImageResource(R.drawable.home_button);
        btnRight.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        // Uses GONE, so the hidden back button takes no layout space.
        btnLeft.setVisibility(GONE);
        showNotificationButton();
    }

    public void hideNotificationButton(){
        btnLeftSecond.setVisibility(GONE);
    }

    public void showNotificationButton() {
        btnLeftSecond.setVisibility(VISIBLE);
    }

    public void setHomeClickListener(View.OnClickListener homeButtonListener) {
        this.homeButtonListener = homeButtonListener;
    }

    /**
     * Sets the listener directly instead of using the stored back listener, and does not touch the
     * notification container.
     */
    public void showClickBackButton(View.OnClickListener listener) {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setImageResource(R.drawable.ic_launcher);
        btnLeft.setOnClickListener(listener);
    }

    /**
     * Changes icon and visibility only; the left button keeps whatever listener was last attached.
     */
    public void showLogoutButton() {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setImageResource(R.drawable.logout);
    }

    public void hideLogoutButton() {
        // Invisible rather than gone, so the left slot keeps its width.
        btnLeft.setVisibility(INVISIBLE);
        btnLeft.setImageResource(R.drawable.logout);
    }

    public void showClickLogoutButton(View.OnClickListener listener) {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setImageResource(R.drawable.logout);
        btnLeft.setOnClickListener(listener);
    }

    public void setSideMenuClickListener(View.OnClickListener sideMenuButtonListener) {
        this.sideMenuButtonListener = sideMenuButtonListener;
    }

    public void showMenuButton() {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setImageResource(R.drawable.home_button);
        // Attaches homeButtonListener from setHomeClickListener, not sideMenuButtonListener.
        btnLeft.setOnClickListener(homeButtonListener);
    }

    public void setOnTitleClickListener(View.OnClickListener listener){
    }

    public void setSubHeading(String subHead) {
        // Only makes the logo image visible alongside the text; txtTitle visibility is left as is,
        // so after showHeaderImage the text stays hidden.
        imgTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(subHead);
    }

    public void hideImgLogo(){
        imgTitle.setVisibility(GONE);
    }

    public void showImgLogo(){
        imgTitle.setVisibility(VISIBLE);
    }
    /**
     * showHeaderImage and hideHeaderImage swap logo and subheading text: one becomes visible, the
     * other GONE.
     */
    public void showHeaderImage(){
        imgTitle.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
    }
    public void hideHeaderImage(){
        imgTitle.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);
    }
    public void hideTitleBar() {
        if (getVisibility() == View.VISIBLE || getVisibility() == View.INVISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public void showTitleBar() {
        if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setImageHeading(int id){
        this.imgTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Makes the right button visible and sets its listener but keeps the current icon, so an
     * earlier show call decides its look; the setting variant below does the same.
     */
    public void showbtnRightSearchClick(View.OnClickListener listener){
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    public void showbtnRighSettingtClick(View.OnClickListener listener){
        btnRight.setVisibility(VISIBLE);

        btnRight.setOnClickListener(listener);
    }

    public void showNotificationBubble(boolean itemsExist) {
        // GONE when there are no items, so the badge leaves no empty space.
        tv_notification.setVisibility(itemsExist ? VISIBLE : GONE);
    }

    public void setNotificationCount(String count) {
        // The text is set as given, with no formatting or limit.
        tv_notification.setText(count);
    }

    public void showNotificationClick(View.OnClickListener listener){
        // Attaches to myButton only; its visibility is not changed here.
        myButton.setOnClickListener(listener);
    }
    public void showShareBtn(View.OnClickListener listener){
        btnRight.setImageResource(R.drawable.share_icon);
        btnRight.setVisibility(VISIBLE);
        btnRight.setOnClickListener(listener);
    }
}
