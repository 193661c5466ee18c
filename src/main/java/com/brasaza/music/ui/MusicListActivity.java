/*
 * Lists external audio files from MediaStore in title-key order and rebuilds the shared playlist
 * from the same query on every resume. Tapping a row sends that row's path, title, artist and
 * duration to MusicActivity. The main_music button switches to MainActivity. Back must be pressed
 * twice within two seconds to exit: the first press sets exitPending and schedules a delayed
 * message that MusicListHandler uses to clear the flag.
 */
package com.brasaza.music.ui;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.brasaza.music.R;
import com.brasaza.music.model.PlaylistManager;
import com.brasaza.music.model.SongItem;

public class MusicListActivity extends ListActivity implements View.OnClickListener{
	private Button mainMusicButton = null;
	private Cursor musicCursor = null;
	/**
	 * True from a first back press until the delayed handler message two seconds later; onKeyDown
	 * reads it and MusicListHandler resets it.
	 */
	boolean exitPending = false;
	 Handler exitHandler=new MusicListHandler(this);
	@Override
	public void onClick(View v) {
        switch(v.getId())
        {
        case R.id.main_music:
			{
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				this.startActivity(intent);
				finish();
			}
        	break;
        default:break;
        }
	}
	 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        mainMusicButton = findViewById(R.id.main_music);
        mainMusicButton.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	// 两秒内再按一次返回键才退出
	    	if(!exitPending) {
	    		exitPending = true;
	    		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    		
	    		// The message's what value is not used; only its arrival after 2000 ms matters.
	    		exitHandler.sendEmptyMessageDelayed(0, 2000);
	    	} else {
	    		AppConnect.getInstance(this).close();
	    		System.exit(0);
	    	}
	      
	    	// Back never reaches super.onKeyDown, so the default back handling does not finish the
	    	// activity.
	    	return false;
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }  
	    
	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	 super.onListItemClick(l, v, position, id);
    	 // musicCursor is null until the first onResume query. The click position indexes the same
    	 // cursor the adapter shows, so the clicked row and the cursor row match.
    	 if(musicCursor != null && musicCursor.getCount() != 0) {
	    	 musicCursor.moveToPosition(position);
	    	 String url = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			 String name = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			 String author = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			 String duration = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

			 Intent i = new Intent(MusicListActivity.this, MusicActivity.class);// 新建一个显式意图，第一个参数为当前Activity类对象，第二个参数为你要打开的Activity类
			 i.putExtra("url", url);   //把文件路径存入意图
			 i.putExtra("title", name);
			 i.putExtra("author", author);
			 i.putExtra("duration", duration);
			 this.startActivity(i );    //显示Activity
    	 }
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	ContentResolver cr = this.getContentResolver();
        if (cr != null) {
        	if (musicCursor != null) {
        		musicCursor.close();
        	}
        	// A null projection returns all columns, and ordering by TITLE_KEY keeps list
        	// positions and playlist order the same.
        	musicCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
        			MediaStore.Audio.Media.TITLE_KEY);
        	// Empty from and to arrays leave the base class nothing to bind;
        	// MusicCursorAdapter.bindView sets the title itself.
        	setListAdapter(new MusicCursorAdapter(MusicListActivity.this,
        			musicCursor, 
        			new String[]{}, new int[]{}));
        	// 重新加载播放列表
        	PlaylistManager.getInstance().clear();
    		// The playlist was cleared just above, so this loop adds one SongItem per row in the
    		// list's order, and row n becomes song n. The null check in the condition skips the
    		// loop if the query returned no cursor.
    		for(int i = 0; musicCursor != null && i < musicCursor.getCount(); i++) {
    			
    			 SongItem song = new SongItem();
	    		musicCursor.moveToPosition(i);
	    		song.setUrl(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
	    		song.setTitle(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
	    		song.setArtist(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
	    		song.setDuration(musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
	    		PlaylistManager.getInstance().addSong(song);
    		}
        }
    }
}
