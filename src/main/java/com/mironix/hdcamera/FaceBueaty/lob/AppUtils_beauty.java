package com.mironix.hdcamera.FaceBueaty.lob;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared settings of the beauty screens: the asset font of their labels, the folders their
 * pictures go to, and the MediaStore Uris the current editing session created.
 */
public class AppUtils_beauty {

    public static String FONT_STYLE = "fonts/beauty_font.ttf";

    /** Uris of the working pictures saved in this session (API 29 and above); discard deletes them. */
    public static List<Uri> alluripaths = new ArrayList<>();

    /** Where shared pictures are written below API 29; ends with a separator. */
    public static String FOLDER_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + File.separator + "Selfie Beauty Camera" + File.separator;

    /** Working pictures below API 29; discard empties it. */
    public static String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".SelfieBeautyTemp";
}
