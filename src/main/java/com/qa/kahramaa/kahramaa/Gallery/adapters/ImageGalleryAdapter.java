/*
 * Backs a RecyclerView grid of picked images, where position 0 is a fixed "add image" tile and
 * every later position shows one image from the shared list. Tapping the tile checks the image cap
 * and opens ImagePickerDialog. A picked camera, gallery or PDF file comes back through
 * showPictureDialogue and is inserted by addImage. Tapping an image opens SlideshowDialogFragment
 * over all images except the tile's entry, and the delete icon removes one after confirmation.
 * Every insert or removal reports to the IMessage listener with "1" for added and "0" for removed,
 * so the listener must be set before any image changes.
 */
package com.qa.kahramaa.kahramaa.Gallery.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialog;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.Gallery.ui.SlideshowDialogFragment;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.GalleryViewHolder> {
    /**
     * Receives "1" after each add and "0" after each delete or clear; addImage, deleteImage and
     * deleteAllImages call it without a null check.
     */
    IMessage mListener;
    /**
     * The list passed in is changed in place and is not copied, so the caller sees every add and
     * delete; index 0 is reserved for the add tile.
     */
    private List<ImageBeans> list;
    private DockActivity dockActivity;
    private List<Integer> selectedItems;
    private boolean selectEnabled = false;
    /**
     * Maximum count of real images; -1 means the fixed default of 10.
     */
    private Double imageLimit;

    /**
     * The list must already hold an entry at index 0 for the add tile, because binding and the
     * slideshow both treat index 0 as that tile.
     */
    public ImageGalleryAdapter(DockActivity dockActivity, List<ImageBeans> list, Double imageLimit) {
        this.dockActivity = dockActivity;
        this.list = list;
        selectedItems = new ArrayList<>();
        this.imageLimit = imageLimit;
    }

    @Override
    public ImageGalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_item, parent, false);
        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        // Both listeners below capture the bound position, so they stay correct only while each
        // change is followed by a rebind of the shifted rows.
        final ImageView mPhotoImageView = holder.mPhotoImageView;

        // Position 0 is the "add image" tile; the rest are the picked images
        if (position == 0) {
            try {
                // The tile has no delete icon, so the tile entry can't be removed from the grid.
                holder.delete.setVisibility(View.GONE);
                // The tile always shows the add_file drawable, whatever URL its list entry holds.
                Glide.with(dockActivity).load(R.drawable.add_file).thumbnail(0.5f).crossFade().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(mPhotoImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.delete.setVisibility(View.VISIBLE);
                Glide.with(dockActivity).load(list.get(position).getUrl()).thumbnail(0.5f).crossFade().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(mPhotoImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mPhotoImageView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   try {
                                                       // The size counts the tile entry, so size minus one
                                                       // is the number of real images.
                                                       if (position == 0) {
                                                           // An image limit of -1 falls back to a maximum of 10
                                                           if (imageLimit == -1) {
                                                               // Size 11 means 10 real images, so the alert shows;
                                                               // at size 10 (nine images) one more may be added,
                                                               // which caps the grid at 10.
                                                               if (list.size() > 10) {
                                                                   AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                                                                   final String ok = dockActivity.getString(R.string.dialog_ok);
                                                                   builder.setTitle(dockActivity.getResources().getString(R.string.app_name));
                                                                   builder.setMessage(dockActivity.getString(R.string.image_max_alert));
                                                                   builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                                                       public void onClick(DialogInterface dialog, int which) {
                                                                           dialog.dismiss();
                                                                       }
                                                                   });
                                                                   AlertDialog dialog = builder.create();
                                                                   dialog.setCanceledOnTouchOutside(false);
                                                                   dialog.show();
                                                               }else {
                                                                   showPictureDialogue(1);
                                                               }
                                                           } else if (list.size() > imageLimit) {
                                                               AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                                                               final String ok = dockActivity.getString(R.string.dialog_ok);
                                                               builder.setTitle(dockActivity.getResources().getString(R.string.app_name));
                                                               builder.setMessage(dockActivity.getString(R.string.image_max_alert));
                                                               builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                       dialog.dismiss();
                                                                   }
                                                               });
                                                               AlertDialog dialog = builder.create();
                                                               dialog.setCanceledOnTouchOutside(false);
                                                               dialog.show();
                                                           } else {
                                                               showPictureDialogue(1);
                                                           }
                                                       } else {
                                                           // Copies every URL so the slideshow gets its own
                                                           // list.
                                                           List<String> imageUrls = new ArrayList<>();
                                                           for (int i = 0; i < list.size(); i++) {
                                                               imageUrls.add(list.get(i).getUrl());
                                                           }
                                                           // Drops the tile's entry so the slideshow only pages
                                                           // through real images.
                                                           imageUrls.remove(0);
                                                           // Grid position 3 maps to slideshow index 2, because
                                                           // the tile entry was removed.
                                                           SlideshowDialogFragment slideshowDialog = new SlideshowDialogFragment(dockActivity, imageUrls, position - 1);
                                                           // The listener ignores messages; the slideshow only
                                                           // displays images here.
                                                           slideshowDialog.setOnSubmitActionListener(new IMessage() {
                                                               @Override
                                                               public void messageReceived(String message) {
                                                               }
                                                           });
                                                           slideshowDialog.show(dockActivity.getFragmentManager(), "");

                                                       }
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           }


        );

        holder.delete.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // Deletion happens only after the user confirms with
                                                 // OK; Cancel and the Back key leave the list
                                                 // unchanged, and touching outside doesn't close the
                                                 // dialog.
                                                 AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                                                 final String ok = dockActivity.getString(R.string.dialog_ok);
                                                 final String cancel = dockActivity.getString(android.R.string.cancel);
                                                 builder.setTitle(dockActivity.getString(R.string.delete));
                                                 builder.setMessage(dockActivity.getString(R.string.deleteimage));
                                                 builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                                     public void onClick(DialogInterface dialog, int which) {
                                                         dialog.dismiss();
                                                         try {
                                                             // Any exception from the removal or the listener
                                                             // call is caught and printed, so a failed delete
                                                             // leaves the dialog closed and the app running.
                                                             deleteImage(position);
                                                         } catch (Exception e) {
                                                             e.printStackTrace();
                                                         }
                                                     }
                                                 });
                                                 builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                                                     public void onClick(DialogInterface dialog, int which) {
                                                         dialog.dismiss();

                                                     }
                                                 });
                                                 AlertDialog dialog = builder.create();
                                                 dialog.setCanceledOnTouchOutside(false);
                                                 dialog.show();
                                             }
                                         }

        );
    }

    @Override
    public int getItemCount() {
        // Includes the add tile, so an adapter holding only the tile entry reports one item.
        return list.size();
    }

    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }

    /**
     * Inserts at index 1, just after the tile, so the newest image appears first; older images
     * each move down one position.
     */
    public void addImage(ImageBeans imageBeans) {
        list.add(1, imageBeans);
        notifyItemInserted(1);
        // Rebinding the shifted rows refreshes the position each click listener captured, so taps
        // open and delete the right image.
        notifyItemRangeChanged(1, list.size());
        mListener.messageReceived("1");
    }

    /**
     * Expects a position of 1 or more from a delete icon; position 0 would remove the tile entry.
     */
    public void deleteImage(int pos) {
        list.remove(pos);
        notifyItemRemoved(pos);
        // Rows after the removed one move up by one and are rebound so their captured positions
        // match their new indexes.
        notifyItemRangeChanged(pos, list.size());
        mListener.messageReceived("0");
    }

    /**
     * Clears the tile entry too, leaving zero items until the caller refills the list.
     */
    public void deleteAllImages() {
        list.clear();
        notifyDataSetChanged();
        mListener.messageReceived("0");
    }


    private String copyImage(File file) {
        String filename = null;
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "kahramaa");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "KM_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir, imageFileName);
        try {
            FileOutputStream outStream = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {

        }
        if (mediaFile != null) {
            filename = mediaFile.getPath();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mediaFile.getAbsolutePath())));
            dockActivity.sendBroadcast(intent);
        }
        return filename;
    }

    /**
     * Caches the thumbnail and delete views from gallery_image_item so binding doesn't look them
     * up again.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView mPhotoImageView;
        public ImageView delete;
        public GalleryViewHolder(View itemView) {
            super(itemView);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            mPhotoImageView = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }

    /**
     * Type 1 is the only value that adds the result; any other type lets the picker close without
     * changing the list.
     */
    private void showPictureDialogue(final int type) {
        ImagePickerDialog imageBottomDialogue = new ImagePickerDialog();
        imageBottomDialogue.setOnCamGalleryActionListener(new ImagePickerDialog.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File newFile) {
                // A null file means no capture, so nothing is added.
                if (newFile != null) {
                    if (type == 1) {
                        String fileUri = Uri.fromFile(newFile).toString();
                        addImage(new ImageBeans(fileUri));
                    }
                }
            }

            @Override
            public void browsePic(String mUriStatement, File newfile) {
                if (newfile != null) {
                    BitmapFactory.Options mOptions = new BitmapFactory.Options();
                    if (type == 1) {
                        addImage(new ImageBeans("file://" + mUriStatement));
                    }
                }
            }

            @Override
            public void pdfOpen(String mUriStatement, File newfile) {
                if (newfile != null) {
                    BitmapFactory.Options mOptions = new BitmapFactory.Options();
                    if (type == 1) {
                        addImage(new ImageBeans("file://" + mUriStatement));
                    }
                }
            }

            @Override
            public void closeClick() {

            }
        });
        // The picker uses the support fragment manager, while the slideshow above uses the
        // framework one.
        imageBottomDialogue.show(dockActivity.getSupportFragmentManager(), "");
    }
}
