/*
 * Shows MediaStore audio rows in the music_item layout, writing each row's title into the text
 * view and alternating the row icon between two flower drawables.
 */
package com.brasaza.music.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaza.music.R;

final class MusicCursorAdapter extends SimpleCursorAdapter {
	/**
	 * Counts bindView calls rather than cursor positions, so the icon follows bind order: calls 0,
	 * 2 and 4 get flower2, and calls 1 and 3 get flower1.
	 */
	int rowIndex = 0;
	
	public MusicCursorAdapter(Context context, Cursor cursor, String[] from,
			int[] to) {
		super(context, R.layout.music_item, cursor, from, to);
	}
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		TextView textView = view.findViewById(R.id.musicitem);
		ImageView img = view.findViewById(R.id.img);
		// 交替显示两种图标
		if(rowIndex++%2==0){
			img.setBackgroundResource(R.drawable.flower2);
		}else{
			img.setBackgroundResource(R.drawable.flower1);
		}
		// getColumnIndexOrThrow throws if the cursor has no TITLE column.
		String name = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
		textView.setText(name);
	}
}
