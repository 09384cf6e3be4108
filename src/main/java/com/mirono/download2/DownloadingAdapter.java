/*
 * Binds a list of download tasks to list rows, each showing a title and subtitle parsed from the
 * task's JSON title, a percent-complete label, a thumbnail and a state icon. Tapping the state
 * icon pauses, resumes or plays the task through DownloadTaskManager. Confirming delete first
 * cleans up the local playlist state when local playback is active, then deletes the task record
 * and its file and drops it from the list. The adapter keeps the same list reference it hands to
 * ArrayAdapter, so removals made here change the caller's list as well. An optional TextView is
 * shown when that list is empty and hidden otherwise, updated on each notifyDataSetChanged.
 */
package com.mirono.download2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.fordownload.DisposeClass;
import com.mirono.vooleradio.mediaui.fordownload.LoadTitleBean;
import com.mirono.vooleradio.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadingAdapter extends ArrayAdapter<DownloadTask> {
    final private static String TAG = "DownloadItemAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DownloadTask> mTaskList;
    /**
     * Optional placeholder shown when the list is empty; when null, notifyDataSetChanged skips the
     * visibility toggle.
     */
    private TextView textView;

    public DownloadingAdapter(Context context, int textViewResourceId, List<DownloadTask> objects, TextView textView) {
        super(context, textViewResourceId, objects);
        mTaskList = objects;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        setTextView(textView);
    }

    @Override
    public int getCount() {
        // Reads the shared list directly, so the count reflects removals made through
        // mTaskList.remove.
        return mTaskList.size();
    }

    @Override
    public DownloadTask getItem(int position) {
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later rows shift down by one after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadTask task = mTaskList.get(position);
        // Each call inflates a new row and ignores convertView; the holder only groups the
        // looked-up views for this call.
        View view = mLayoutInflater.inflate(R.layout.download_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mThumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        holder.mTitle = (TextView) view.findViewById(R.id.title);
        holder.mSubTitle = (TextView) view.findViewById(R.id.subtitle);
        holder.mSize = (TextView) view.findViewById(R.id.size);
        holder.mStateImageView = (ImageView) view.findViewById(R.id.ic_state);
        holder.mDelImageView = (ImageView) view.findViewById(R.id.ic_del);
        try {
			// The task title is a JSON string with "title" and "subtitle" keys; if parsing fails
			// or a key is missing, the exception is swallowed and the views keep their layout
			// text.
			JSONObject jo = new JSONObject(task.getTitle());
			holder.mTitle.setText(jo.getString("title"));
			holder.mSubTitle.setText(jo.getString("subtitle"));
		} catch (Exception e) {
		}
        // The colour is reset to cor4 here and only switched to cor7 below for finished tasks.
        holder.mSize.setTextColor(mContext.getResources().getColor(R.color.cor4));
        holder.mSize.setText(formatSize(task.getFinishedSize(), task.getTotalSize()));

        if (URLUtil.isHttpUrl(task.getThumbnail())) {
            ImageUtil.display(task.getThumbnail(), holder.mThumbnail);
        } else if (URLUtil.isFileUrl(task.getThumbnail())) {
            // Strips the first eight characters of the URL and decodes the rest as a file path.
            holder.mThumbnail.setImageBitmap(BitmapFactory.decodeFile(task.getThumbnail()
                    .substring(8)));
        } else if (URLUtil.isAssetUrl(task.getThumbnail())) {
            holder.mThumbnail
                    .setImageBitmap(getBitmapFromAsset(task.getThumbnail().substring(22)));
        }

        // Only a downloading task shows the pause icon; every other state shows the play icon.
        switch (mTaskList.get(position).getDownloadState()) {
            case INITIALIZE:
                holder.mStateImageView.setImageResource(R.drawable.download_ic_play);
                break;
            case DOWNLOADING:
                holder.mStateImageView.setImageResource(R.drawable.download_ic_suspand);
                break;
            case FAILED:
                holder.mStateImageView.setImageResource(R.drawable.download_ic_play);
                break;
            case FINISHED:
                holder.mStateImageView.setImageResource(R.drawable.download_ic_play);
                holder.mSize.setTextColor(mContext.getResources().getColor(R.color.cor7));
                break;
            case PAUSE:
                holder.mStateImageView.setImageResource(R.drawable.download_ic_play);
                break;
        }
        // The listener reads the task's state at click time, so a state change after the row was
        // bound is still honoured.
        holder.mStateImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (task.getDownloadState()) {
                    // A task that is still initializing ignores the tap.
                    case INITIALIZE:
                        break;
                    case DOWNLOADING:
                        DownloadTaskManager.getInstance(mContext).pauseDownload(task);
                        break;
                    case FINISHED:
                        onDownloadFinishedClick(task, position);
                        break;
                    case FAILED:
                        DownloadTaskManager.getInstance(mContext).continueDownload(task);
                        break;
                    case PAUSE:
                        DownloadTaskManager.getInstance(mContext).continueDownload(task);
                        break;
                }
            }
        });
        holder.mDelImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// Opens a confirmation screen; okPress runs only when the user confirms.
				DownLoadDelectToastActivity.startDownLoadDelectToast(new DownLoadDelectToastActivity.DownLoadDelectToastBack() {
					
					@Override
					public void okPress() {
						// Playlist cleanup runs only while the current play type is "local"; each
						// link of the getter chain is null-checked first.
						if(MediaDateUtil.getDate() != null && MediaDateUtil.getDate().getInfoBean() != null&& MediaDateUtil.getDate().getInfoBean().getPlayType() != null && MediaDateUtil.getDate().getInfoBean().getPlayType().equals("local")){
							// Uses the position captured when the row was bound to pull the play
							// name out of that task's JSON title.
							String temp = getPlayFormJson(((DownloadTask) mTaskList.get(position)).getTitle());
							ControlMediaService service = new ControlMediaService(getContext());
							// If the deleted item is the one currently playing, playback is
							// cleared after its entry is removed.
							if(checkDelectIsPlay(temp)){
								removeFromName(temp);
								service.cleanPlay();
							}else{
								removeFromName(temp);
							}
							// Removes the entry at the same index from the application's local
							// media list, which relies on that list having the same order as the
							// adapter.
							saveAppBean(position);
							service.write2PlayRecord();
						}
						Toast.makeText(mContext, R.string.download_deleted_task_file_ok, Toast.LENGTH_LONG).show();
	                    // The task record is deleted before its file; removing it from the list
	                    // and notifying then refreshes the rows and the empty placeholder.
	                    DownloadTaskManager.getInstance(mContext).deleteDownloadTask(task);
	                    DownloadTaskManager.getInstance(mContext).deleteDownloadTaskFile(task);
	                    mTaskList.remove(task);
	                    notifyDataSetChanged();
					}
				});
				
            }

        });
        return view;
    }
    
    
    /**
     * Takes the application from the top activity on the ActivityStack; an index beyond the local
     * media list leaves the bean unchanged.
     */
    private void saveAppBean(int postion){
    	FragmentActivity mActivity= ActivityStack.getInstance().theLastActivity();
		PlayApp app = (PlayApp) mActivity.getApplication();
		MediaViewBean bean = app.getMediaViewBean();
		if(postion < bean.getLocalMediaList().size()){
			bean.getLocalMediaList().remove(postion);
			app.setMediaViewBean(bean);
			app.setDateUtil(MediaDateUtil.getDate());
		}
		
    	
    }
    private void removeFromName(String name){
		MediaDateUtil.getDate().removePlay(name);
	}


	/**
	 * Expects JSON matching LoadTitleBean with a nested bean, then infoBean, then playName; if any
	 * level is absent, the chained getters throw NullPointerException.
	 */
	private String getPlayFormJson(String json) {
		Gson gson = new Gson();
		LoadTitleBean loadTitleBean = gson.fromJson(json, LoadTitleBean.class);
		String delectName = loadTitleBean.getBean().getInfoBean().getPlayName();
		return delectName;
	}
    /**
     * Matches by play name against the current info bean, and returns false when there is no info
     * bean.
     */
    private boolean checkDelectIsPlay(String delectName){
    	if(MediaDateUtil.getDate().getInfoBean() != null){
			String tempName = MediaDateUtil.getDate().getInfoBean().getPlayName();
			if(delectName.equals(tempName)){
				return true;
			}
			return false;
		}else{
			return false;
		}
    }

    static class ViewHolder {
        public ImageView mThumbnail;
        public TextView mTitle;
        public TextView mSubTitle;
        public TextView mSize;
        public ImageView mStateImageView;
        public ImageView mDelImageView;
    }

    /**
     * Truncates the ratio to a whole percent: 512 of 2048 gives 0.25 * 100 = 25, so "已完成 25%".
     * With totalSize 0, 0/0 is NaN and casts to 0, while a positive finishedSize gives Infinity,
     * which casts to Integer.MAX_VALUE.
     */
    private String formatSize(int finishedSize, int totalSize) {
        StringBuilder sb = new StringBuilder(50);
        sb.append(String.format("已完成 %d%%", (int) (((float) finishedSize / totalSize) * 100)));
        return sb.toString();
    }

    /**
     * Does a blocking HTTP fetch on the calling thread; the result is null when the stream cannot
     * be read or decoded.
     */
    public static Bitmap getBitMapFromUrl(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null if the asset cannot be opened or decoded, because every exception is swallowed.
     */
    private Bitmap getBitmapFromAsset(String fileName) {
        Bitmap image = null;
        try {
            AssetManager am = mContext.getAssets();
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {

        }
        return image;
    }

    @SuppressWarnings("unchecked")
    public void onDownloadFinishedClick(DownloadTask task, int position) {
        ControlMediaService mediaService = new ControlMediaService(mContext);
        // The current play record is written before the play list is replaced.
        mediaService.write2PlayRecord();
        DisposeClass disposeClass = new DisposeClass();
        List<LocalMediaBean> list = new ArrayList();
        List<DownloadTask> dlist = DownloadTaskManager
                .getInstance(getContext()).getFinishedDownloadTask();
        String json = "";
        for (int i = 0; i < dlist.size(); i++) {
            // The local path joins the folder and file name with "/", for example "/sdcard/dl" and
            // "a.mp3" give "/sdcard/dl/a.mp3".
            String tempUrl = dlist.get(i).getFilePath() + "/"
                    + dlist.get(i).getFileName();
            json = dlist.get(i).getTitle();
            LocalMediaBean localMediaBean = disposeClass.getBeanFromDownLoad(
                    json, tempUrl);
            // The remote URL is stored as the play URL, next to the local path that was passed to
            // getBeanFromDownLoad.
            localMediaBean.setPlayUrl(dlist.get(i).getUrl());
            list.add(localMediaBean);
        }
        MediaViewBean bean = new MediaViewBean();
        bean.setPlayType("audio");
        bean.setLocalMediaList(list);
        mediaService.setDateList(bean, ActivityStack.getInstance()
                .theLastActivity());
        // The index comes from the finished-task list, not the adapter position, because the
        // adapter can also hold unfinished tasks; a task missing from that list yields -1.
        mediaService.playItem(dlist.indexOf(task), mContext);
    }

    @Override
    public void notifyDataSetChanged() {
        // The placeholder visibility is set before super notifies, so it matches the list that the
        // rows are about to show.
        if (textView != null) {
            if (mTaskList.size() == 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        super.notifyDataSetChanged();
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
