package com.cmcc.iot.barcode;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.iot.barcode.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chooses a folder on the storage card: the list walks the folders, OK returns the one shown in
 * the "file" extra (FileSelectOkListener), Cancel closes (FileSelectCancelListener).
 */
public class FileSelector extends ListActivity {

	String selectedPath;
	private String rootPath = Environment.getExternalStorageDirectory().getPath();
	private TextView pathView;
	private List<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileselector);
		pathView = (TextView) findViewById(R.id.mPath);
		findViewById(R.id.buttonConfirm).setOnClickListener(new FileSelectOkListener(this));
		findViewById(R.id.buttonCancle).setOnClickListener(new FileSelectCancelListener(this));
		showDir(rootPath);
	}

	// Rows "b1" (back to the root) and "b2" (up one level) come first below the root.
	private void showDir(String path) {
		selectedPath = path;
		pathView.setText(path);
		List<String> names = new ArrayList<String>();
		paths = new ArrayList<String>();
		if (!path.equals(rootPath)) {
			names.add("b1");
			paths.add(rootPath);
			names.add("b2");
			paths.add(new File(path).getParent());
		}
		File[] files = new File(path).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				names.add(file.getName());
				paths.add(file.getPath());
			}
		}
		setListAdapter(new FileListAdapter(this, names, paths));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (new File(paths.get(position)).isDirectory()) {
			showDir(paths.get(position));
		}
	}
}
