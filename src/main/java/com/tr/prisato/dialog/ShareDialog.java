/*
 * Lets the user send a bitmap to one of two share activities in the com.tencent.mm package, picked
 * from a bottom sheet. showShareDialog stores the context and the sheet in static fields and wires
 * two buttons. Each button sets the static target class cls and calls saveBitmapToMediaStore. That
 * method writes the image into the shared Pictures collection and starts a chooser with an
 * explicit ACTION_SEND intent carrying the new content URI. Because cls and mContext are static,
 * the last button tapped and the last context shown decide where the next save goes.
 */
package com.tr.prisato.dialog;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tr.prisato.R;
import com.tr.prisato.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;

public class ShareDialog {
    /**
     * Package and activity class for the explicit share intent; each button reassigns cls before
     * saving.
     */
    static String pkg = "com.tencent.mm";
    static String cls = "com.tencent.mm.ui.tools.ShareImgUI";
    static String description = "litangbao";
    static String fileName = "litangbao_phone.png";
    private static Context mContext;
    private static BottomSheetDialog bottomSheetDialog;

    public static void showShareDialog(Context context, Bitmap bitmap) {
        mContext = context;
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_layout, null);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();

        View img_wechat = sheetView.findViewById(R.id.img_wechat);
        View img_wechat_p = sheetView.findViewById(R.id.img_wechat_p);
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cls must be set before the save, because saveBitmapToMediaStore reads it when it
                // builds the intent.
                cls = "com.tencent.mm.ui.tools.ShareImgUI";
                saveBitmapToMediaStore(bitmap);
                bottomSheetDialog.dismiss();
            }
        });
        img_wechat_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cls = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                saveBitmapToMediaStore(bitmap);
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Inserts a row first to get a content URI, then streams the bitmap into it as JPEG at quality
     * 100. A null URI from insert ends the method with nothing shared. The compress result is only
     * logged, so the share intent is sent even if the write failed. An IOException from opening
     * the stream is printed and nothing is shared. mContext must already be set by
     * showShareDialog.
     */
    public static void saveBitmapToMediaStore(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return;
        try (OutputStream fos = mContext.getContentResolver().openOutputStream(uri);) {
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            LogUtils.d("" + compressed);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // setComponent targets the activity named by pkg and cls, rather than letting the
            // system choose among all ACTION_SEND handlers.
            shareIntent.setComponent(new ComponentName(pkg, cls));
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mContext.startActivity(Intent.createChooser(shareIntent, "分享"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
