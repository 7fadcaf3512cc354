// Stand-in for the webxh camera SDK's PhotoPickActivity: lists the image files in the device's
// Pictures folder, lets the user tick up to max_image of them (one in single mode) and returns
// the CameraSdkParameterInfo with the chosen paths in image_list. Chosen entries that are not
// files of that folder (e.g. already uploaded URLs) are kept.
package com.webxh.common.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPickActivity extends Activity {

    private static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private CameraSdkParameterInfo mInfo;
    private final List<String> mFiles = new ArrayList<>();
    private final ArrayList<String> mKept = new ArrayList<>();
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = (CameraSdkParameterInfo) getIntent().getExtras().getSerializable(EXTRA_PARAMETER);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    mFiles.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片：" + dir.getAbsolutePath());
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        mListView = new ListView(this);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (mInfo.isSingle_mode()) {
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> chosen = new ArrayList<>();
                    chosen.add(mFiles.get(position));
                    finishWith(chosen);
                }
            });
            return;
        }

        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        if (mInfo.getImage_list() != null) {
            for (String path : mInfo.getImage_list()) {
                int index = mFiles.indexOf(path);
                if (index >= 0) {
                    mListView.setItemChecked(index, true);
                } else {
                    mKept.add(path);
                }
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mKept.size() + mListView.getCheckedItemCount() > mInfo.getMax_image()) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickActivity.this, "最多只能选择" + mInfo.getMax_image() + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button submit = new Button(this);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>(mKept);
                for (int i = 0; i < mFiles.size(); i++) {
                    if (mListView.isItemChecked(i)) {
                        chosen.add(mFiles.get(i));
                    }
                }
                finishWith(chosen);
            }
        });
        root.addView(submit);
    }

    private void finishWith(ArrayList<String> chosen) {
        mInfo.setImage_list(chosen);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAMETER, mInfo);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
