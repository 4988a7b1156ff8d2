/*
 * Opens a tapped folder from FolderData_Act's grid. When FolderData_Act.actionType is 15 it starts
 * FolderItemAct_2; otherwise it starts FolderItemAct and also passes the folder's last path
 * segment as "foldername". Both screens get the folder path under "from".
 */
package com.mironix.hdcamera.Gallery;

import android.content.Intent;
import android.view.View;

import java.io.File;

import secret.MediaFolder;

public class FolderClickListener implements View.OnClickListener {
    public final FolderData_Act.FolderAdapter adapter;
    public final MediaFolder folder;

    public FolderClickListener(FolderData_Act.FolderAdapter adapter, MediaFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (FolderData_Act.actionType == 15) {
            adapter.activity.startActivity(new Intent(FolderData_Act.context, FolderItemAct_2.class).putExtra("from", folder.path));
        } else {
            adapter.activity.startActivity(new Intent(FolderData_Act.context, FolderItemAct.class).putExtra("from", folder.path).putExtra("foldername", new File(folder.path).getName()));
        }
    }
}
