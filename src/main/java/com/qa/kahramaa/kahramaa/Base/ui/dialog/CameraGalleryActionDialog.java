/*
 * Shows a one-button dialog that takes a photo with the device camera and reports the resulting
 * file to a CamGalleryActionListener. A tap runs showCamera, which checks or requests the camera
 * permission, then setCameraIntent, which picks an output file and launches the capture activity.
 * The chosen file waits in imagePath until onActivityResult checks that it exists and passes it
 * on. While the dialog is shown the host activity uses a translucent fullscreen theme. The
 * listener must be set before a result arrives, because onActivityResult calls it without a null
 * check.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.qa.kahramaa.kahramaa.Base.helpers.FileHelper;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraGalleryActionDialog extends DialogFragment implements View.OnClickListener{

	private static final int REQUEST_CAMERA=0;
	private static final int REQUEST=112;
	private Uri mImageCaptureUri;
	private String fileImagePath;
	private static final int PICK_FROM_CAMERA = 60001;
	private static final int PICK_FROM_FILE = 60002;
	private File imagePath;
	CamGalleryActionListener mListener;
	private Button btnCamCorder;

	@Override
	public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Alpha 15 of 255 gives about a 6% black tint behind the content.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(15, 0, 0, 0)));
		// onDetach and onDismiss switch the activity back to AppTheme.
		getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View view=inflater.inflate(R.layout.dialog_camera_gallery_option, null);
		btnCamCorder=(Button)view.findViewById(R.id.btnCamCorder);
		btnCamCorder.setOnClickListener(this);

		return view;
	}

	public void setOnCamGalleryActionListener(CamGalleryActionListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btnCamCorder:
				showCamera();
				break;
		}
	}

	@Override
	public void onDetach() {
		if (getActivity() !=  null) {
			getActivity().setTheme(R.style.AppTheme);
		}
		super.onDetach();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (getActivity() !=  null) {
			getActivity().setTheme(R.style.AppTheme);
		}
		super.onDismiss(dialog);
	}

	public interface CamGalleryActionListener {
		 void browsePic(String filePath, File imageFile);
		 void setCameraOpen(File picFile);
		 void closeClick();
	}

	public void setCameraIntent(){
		final Intent	chooser = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			// If either storage permission is missing, only the request is made and no camera
			// starts; tapping the button again retries.
			if (!hasPermission(getActivity(), permissions)) {
				ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST);
			} else {
				File photo = null;
				try {
					photo = createImageFile();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				// photo stays null when createImageFile throws, and then nothing is launched.
				if (photo != null) {
					imagePath = photo;
					mImageCaptureUri = FileProvider.getUriForFile(getContext(),
							"com.vipera.dynamicengine.provider" , photo);
					chooser.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					startActivityForResult(chooser, PICK_FROM_CAMERA);
				}

			}

		} else {
			// Below N the file URI goes to the camera directly, with read access granted on the
			// intent.
			imagePath = getOutputPhotoFile();
			mImageCaptureUri = Uri.fromFile(imagePath);
			chooser.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(chooser, PICK_FROM_CAMERA);
		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Re-requests both storage permissions while either one is still missing. It does not
		// launch the camera itself.
		String[] p = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (!hasPermission(getActivity(), p)) {
			ActivityCompat.requestPermissions(getActivity(), p, REQUEST);
		}
	}

	/**
	 * Returns true below M, or when context or permissions is null. Otherwise it returns false at
	 * the first permission not granted; for example, READ granted and WRITE denied gives false.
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

	private void browsePic() {
		Intent	chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		chooser.setType("image/*");
		startActivityForResult(chooser, PICK_FROM_FILE);
	}


	/**
	 * Only builds the path DCIM/Camera/JPEG_<timestamp>.jpg and records it, with a "file:" prefix,
	 * in fileImagePath; nothing is written to disk. Locale.UK keeps the name's digits the same
	 * under any device locale.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
		String imageFileName = "JPEG_" + timeStamp;
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		File image =new File(storageDir,imageFileName+".jpg");
		fileImagePath = "file:" + image.getAbsolutePath();
		return image;
	}
	/**
	 * Builds IMG_<timestamp>.png in the directory that FileHelper.getAvailableCache returns,
	 * without creating the file.
	 */
	private File getOutputPhotoFile() {
		FileHelper fileHelper = new FileHelper(getActivity());
		File externalDirectory = fileHelper.getAvailableCache();
		String nowDateTimeString = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(new Date());
		String jpgFileStr = externalDirectory.getPath() + File.separator + "IMG_" + nowDateTimeString + ".png";

		return new File(jpgFileStr);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File imageFile;

		// On success the photo is passed on only if the output file now exists, and the dialog
		// closes. A failed or cancelled capture reports null and leaves the dialog open. A
		// cancelled gallery result reports an empty path and null.
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
				case PICK_FROM_CAMERA:
					if(imagePath!=null && imagePath.exists()) {
						mListener.setCameraOpen(imagePath);
					}
					dismiss();
					break;
				case PICK_FROM_FILE:
					mImageCaptureUri = data.getData();
					imageFile = new File(mImageCaptureUri.getPath());
					mListener.browsePic(fileImagePath,imageFile);
					dismiss();
					break;
			}
		}
		else
		{
			switch (requestCode) {
				case PICK_FROM_CAMERA:
					mListener.setCameraOpen(null);
					break;
				case PICK_FROM_FILE:
					mListener.browsePic("", null);
					break;
			}
		}


		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showCamera() {

		// Below M, permissions are granted at install, so the capture intent starts straight away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
				requestCameraPermission();
			} else {
				setCameraIntent();
			}
		} else {
			setCameraIntent();
		}
	}

	/**
	 * Both branches issue the same CAMERA request with code REQUEST_CAMERA. Nothing in this class
	 * starts the camera after the grant, so the user taps again.
	 */
	private void requestCameraPermission() {

		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(getActivity(),
						new String[]{Manifest.permission.CAMERA},
						REQUEST_CAMERA);

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(getActivity(),
						new String[]{Manifest.permission.CAMERA},
						REQUEST_CAMERA);
			}

		} else {
			// Permission has already been granted
			setCameraIntent();
		}
	}

}
