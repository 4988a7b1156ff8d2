package com.mironix.hdcamera.Default;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.PuzzleViewActivity;

import java.util.List;

import secret.BaseActivity;
import secret.PuzzleAdapter;
import secret.PuzzleUtils;

/**
 * The whole set of layouts for the chosen photos in a grid; a tap applies the layout to the
 * open collage, back returns to it.
 */
public class Default_Collage_View extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_collage_view_hd);
        List<String> paths = getIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        PuzzleAdapter adapter = new PuzzleAdapter();
        adapter.layoutList = PuzzleUtils.getPuzzleLayouts(paths.size());
        adapter.listener = PuzzleViewActivity.instance;
        RecyclerView layoutList = findViewById(R.id.rvDefaultLayouts);
        layoutList.setLayoutManager(new GridLayoutManager(this, 3));
        layoutList.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
