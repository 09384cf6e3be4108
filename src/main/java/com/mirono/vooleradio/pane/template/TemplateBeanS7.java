/*
 * Builds one expandable list row for a pane, filled from whichever of three sources has been
 * assigned before getView runs: a saved collection entry (collect), an alarm (alarm) or a media
 * item (bean). getView inflates the layout, writes picture, name and description, picks which
 * action buttons stay visible, and wires click handlers for playing, favouriting, sharing,
 * deleting and downloading. The handlers close over the same fields, so each reads the current
 * source when clicked, not when built. Delete asks for confirmation through a dialog and then asks
 * the owning IFragmentView, stored by setViewPtr, to refresh all rows.
 */
package com.mirono.vooleradio.pane.template;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirono.download2.DownloadTask;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.download2.DownloadTaskManager.CheckInterface;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.collect.CollectClickClass;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.fordownload.LoadTitleBean;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.alarm.AlarmModel;
import com.mirono.vooleradio.pane.alarm.MyAlarmData;
import com.mirono.vooleradio.pane.click.PlayRecordClick;
import com.mirono.vooleradio.pane.util.DlgFun;
import com.mirono.vooleradio.pane.util.UtilDlg;
import com.mirono.vooleradio.share.ShareActivity;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.user.DownSiteModule;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TemplateBeanS7 implements ITemplate {

    /**
     * Set by the caller before getView; when non-null the row shows this saved entry, its play
     * list feeds share and download, and delete removes it by its id.
     */
    public CollectBean collect = null;
    public IFragmentView iView;
    /**
     * When non-null the row shows this alarm's media, a schedule text built from its everyDay code
     * and its time; delete removes the stored alarm by that time string.
     */
    public AlarmModel alarm = null;
    /**
     * When non-null the row shows this media item directly; its play list feeds favourite, share
     * and download, and the delete button is hidden.
     */
    public MediaViewBean bean = null;
    /**
     * Captured by getView and reused later by delPane and by every click handler, so getView must
     * run before any of them.
     */
    private Context context;
    /**
     * Kept from getView only so delPane can pass it to the confirmation dialog.
     */
    private LayoutInflater lyflater;
    /**
     * Stays -1 until setViewPtr stores the pane code.
     */
    public int PaneCode = -1;

    public String title;

    public String toString() {
        return "";
    }

    /**
     * Fills the row in three independent blocks, collect, then alarm, then bean. They are not
     * exclusive: if more than one field is set, each block runs and later ones overwrite the
     * image, texts, infobar listener and favourite label. The context must be an Activity because
     * share casts it.
     */
    public View getView(LayoutInflater li, final Context context) {
        // Inflated without a parent, so layout params of the root come from the layout resource
        // alone.
        View view = li.inflate(R.layout.module_view_style_s7, null);
        lyflater = li;
        this.context = context;

        final TextView item_name = (TextView) view.findViewById(R.id.item_name);
        final ImageView grid_item_img = (ImageView) view.findViewById(R.id.grid_item_img);
        final TextView item_intro = (TextView) view.findViewById(R.id.item_intro);
        final RelativeLayout infobar = (RelativeLayout) view.findViewById(R.id.infobar);
        final Button fav = (Button) view.findViewById(R.id.fav);
        final Button share = (Button) view.findViewById(R.id.share);
        final Button del = (Button) view.findViewById(R.id.del);
        final Button download = (Button) view.findViewById(R.id.download);

        // Collection row: tapping the info bar hands the entry to CollectClickClass, and the
        // favourite button is hidden because the row already is a saved entry.
        if (collect != null) {

            ImageUtil.display(collect.getCollectPic(),
                    grid_item_img);
            SetTextUtil.setText(item_intro, collect.getCollectDescription());

            SetTextUtil.setText(item_name, collect.getCollectName());

            infobar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CollectClickClass.clickDo(collect);
                }
            });
            fav.setVisibility(View.GONE);
            // Live entries never offer download; audio entries hide it only when their media bean
            // already lists local copies, e.g. one local file gives size 1 and the button goes.
            // Any other type keeps whatever visibility the layout sets.
            if (collect.getCollectType().equals("live")) {
                download.setVisibility(View.GONE);
            } else if (collect.getCollectType().equals("audio")) {
                if (collect.getMediaViewBean().getLocalMediaList() != null
                        && collect.getMediaViewBean().getLocalMediaList().size() != 0) {
                    download.setVisibility(View.GONE);
                }


            }


        }

        // Alarm row: the title comes from a schedule slot when one matches, the intro line from
        // the everyDay code plus the alarm time.
        if (alarm != null) {
            ImageUtil.display(alarm.getMediaViewBean().getPicUrl(),
                    grid_item_img);

            // Stays empty unless a schedule slot matches, which triggers the fallback to the media
            // title below.
            String iAlarmTitle = "";
            // Code "9" looks in getRadioTimeList and code "11" in getT_radioTimeList; both need
            // the media to be live and the list to be non-null.
            if ((alarm.getEveryDay().equals("9"))
                    && (alarm.getMediaViewBean().getRadioTimeList() != null)
                    && (alarm.getMediaViewBean().getPlayType().equals("live"))) {
                for (int i = 0; i < alarm.getMediaViewBean().getRadioTimeList().size(); i++) {
                    // Matches by substring: the first slot whose start time appears anywhere in
                    // the alarm time string wins, e.g. a time containing "07:30" picks a slot
                    // starting "07:30".
                    if (alarm.getTime().indexOf(alarm.getMediaViewBean().getRadioTimeList().get(i).getStartTime()) != -1) {
                        iAlarmTitle = alarm.getMediaViewBean().getRadioTimeList().get(i).getPlayNowName();
                        break;
                    }
                }

            }
            if ((alarm.getEveryDay().equals("11"))
                    && (alarm.getMediaViewBean().getT_radioTimeList() != null)
                    && (alarm.getMediaViewBean().getPlayType().equals("live"))) {
                for (int i = 0; i < alarm.getMediaViewBean().getT_radioTimeList().size(); i++) {
                    if (alarm.getTime().indexOf(alarm.getMediaViewBean().getT_radioTimeList().get(i).getStartTime()) != -1) {
                        iAlarmTitle = alarm.getMediaViewBean().getT_radioTimeList().get(i).getPlayNowName();
                        break;
                    }
                }

            }
            // Covers non-live media, codes other than 9 and 11, and no matching slot.
            if (iAlarmTitle.equals("")) {
                iAlarmTitle = alarm.getMediaViewBean().getTitleName();
            }

            SetTextUtil.setText(item_name, iAlarmTitle);

            // Codes "1" to "8" and "10" map to a single resource string; codes starting with "a"
            // put the alarmtextinfo string before it with two spaces between. Any other code,
            // including "9" and "11", leaves info empty.
            String info = "";

            if (alarm.getEveryDay().equals("1")) {
                info = context.getResources().getString(R.string.alarm_s2);
            } else if (alarm.getEveryDay().equals("2")) {
                info = context.getResources().getString(R.string.alarm_s3);
            } else if (alarm.getEveryDay().equals("3")) {
                info = context.getResources().getString(R.string.alarm_s4);
            } else if (alarm.getEveryDay().equals("4")) {
                info = context.getResources().getString(R.string.alarm_s5);
            } else if (alarm.getEveryDay().equals("5")) {
                info = context.getResources().getString(R.string.alarm_s6);
            } else if (alarm.getEveryDay().equals("6")) {
                info = context.getResources().getString(R.string.alarm_s7);
            } else if (alarm.getEveryDay().equals("7")) {
                info = context.getResources().getString(R.string.alarm_s8);
            } else if (alarm.getEveryDay().equals("8")) {
                info = context.getResources().getString(R.string.alarm_s9);
            } else if (alarm.getEveryDay().equals("10")) {
                info = context.getResources().getString(R.string.alarm_s1);
            } else if (alarm.getEveryDay().equals("a1")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s2);
            } else if (alarm.getEveryDay().equals("a2")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s3);
            } else if (alarm.getEveryDay().equals("a3")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s4);
            } else if (alarm.getEveryDay().equals("a4")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s5);
            } else if (alarm.getEveryDay().equals("a5")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s6);
            } else if (alarm.getEveryDay().equals("a6")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s7);
            } else if (alarm.getEveryDay().equals("a7")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s8);
            } else if (alarm.getEveryDay().equals("a8")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s9);
            } else if (alarm.getEveryDay().equals("a9")) {
                // "a9" is the one prefixed code that shows only the alarmtextinfo string, with no
                // second part.
                info = context.getResources().getString(R.string.alarmtextinfo);
            } else if (alarm.getEveryDay().equals("a10")) {
                info = context.getResources().getString(R.string.alarmtextinfo)
                        + "  " + context.getResources().getString(R.string.alarm_s1);
            }

            // Times containing '+' are stored as year, '|', month-day, '+', hour:minute; they are
            // re-printed as year-month-day, a space, then hour:minute. Times without '+' are shown
            // unchanged.
            String intoTime = "";
            if (alarm.getTime().indexOf("+") != -1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy|MM-dd+HH:mm");
                try {
                    Date time = format.parse(alarm.getTime());
                    intoTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intoTime = alarm.getTime();
            }

            // A space always separates the schedule text from the time, even when info is empty.
            info += " " + intoTime;
            SetTextUtil.setText(item_intro, info);
            // Tapping an alarm row plays its media through the same PlayRecordClick used by media
            // rows.
            infobar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlayRecordClick prClick = new PlayRecordClick(
                            alarm.getMediaViewBean(), context);
                    prClick.onClick(v);
                }
            });

            // The favourite label reflects whether the alarm's media id is already collected at
            // the moment the row is built.
            CollectModule module = new CollectModule(context);
            if (module
                    .hasCollect(alarm.getMediaViewBean().getId())) {
                fav.setText("取消收藏");
            } else {
                fav.setText("收藏");
            }

            // Alarm rows offer only favourite and delete; download and share are hidden.
            download.setVisibility(View.GONE);
            share.setVisibility(View.GONE);

        }


        // Media row: shows the item's picture, short description and title, and plays it on tap.
        if (bean != null) {
            ImageUtil.display(bean.getPicUrl(),
                    grid_item_img);
            SetTextUtil.setText(item_intro, bean.getShortDescription());

            SetTextUtil.setText(item_name, bean.getTitleName());

            infobar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PlayRecordClick prClick = new PlayRecordClick(
                            bean, context);
                    prClick.onClick(v);

                }
            });
            // Media rows cannot be deleted from this pane.
            del.setVisibility(View.GONE);

            // Same rule as collection rows, but any non-live type hides download only when local
            // copies exist.
            if (bean.getPlayType().equals("live")) {
                download.setVisibility(View.GONE);
            } else {
                if (bean.getLocalMediaList() != null
                        && bean.getLocalMediaList().size() != 0) {
                    download.setVisibility(View.GONE);
                }

            }

            // The label is read once here; the favourite handler updates it afterwards after each
            // toggle.
            CollectModule module = new CollectModule(context);
            if (module
                    .hasCollect(bean.getId())) {
                fav.setText("取消收藏");
            } else {
                fav.setText("收藏");
            }


        }

        // The operation bar expands and collapses under the arrow; the arrow image is swapped to
        // match the new state.
        final LinearLayout opr = (LinearLayout) view.findViewById(R.id.opr);
        final TextView bt = (TextView) view.findViewById(R.id.arrow1);

        RelativeLayout arrowlayout1 = (RelativeLayout) view.findViewById(R.id.arrowlayout1);
        arrowlayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The first tap shows the bar only if the layout starts it as GONE; any other
                // state, including INVISIBLE, collapses it.
                if (opr.getVisibility() == View.GONE) {
                    bt.setBackgroundResource(R.drawable.arrow1);
                    opr.setVisibility(View.VISIBLE);
                } else {
                    bt.setBackgroundResource(R.drawable.arrow2);
                    opr.setVisibility(View.GONE);
                }


            }
        });

        // Toggles the collection state of the media shown, by bean or by the alarm's media;
        // collection rows never reach here with content because their button is hidden.
        fav.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The check is repeated at click time instead of reusing the label, so the action
                // follows the stored state even if it changed elsewhere.
                if (bean != null) {
                    CollectModule module = new CollectModule(context);
                    if (module
                            .hasCollect(bean.getId())) {
                        // 有收藏
                        module.removeCollect(bean.getId());
                        fav.setText("收藏");
                        ToastUtils.showToast(context, context.getResources().getString(R.string.collect_2));
                    } else {
                        // 未收藏
                        if (bean.getPlayType().equals("audio")) {
                            // Audio items go through writeAudioCollect; every other play type, not
                            // just live, is saved through writeLiveCollect.
                            module.writeAudioCollect(
                                    bean.getTitleName(), bean
                                            .getPicUrl(), bean.getId(),
                                    bean.getShortDescription(), bean);
                        } else {
                            module.writeLiveCollect(bean.getTitleName(),
                                    bean.getPicUrl(), bean.getId(),
                                    bean.getShortDescription(), bean);
                        }
                        fav.setText("取消收藏");
                        ToastUtils.showToast(context, context.getResources().getString(R.string.collect_1));
                    }
                }

                // Mirrors the bean branch with the alarm's media bean; if both fields are set,
                // both branches run and the id may be toggled twice.
                if (alarm != null) {
                    CollectModule module = new CollectModule(context);
                    if (module
                            .hasCollect(alarm.getMediaViewBean().getId())) {
                        // 有收藏
                        module.removeCollect(alarm.getMediaViewBean().getId());
                        fav.setText("收藏");
                        ToastUtils.showToast(context, context.getResources().getString(R.string.collect_2));
                    } else {
                        // 未收藏
                        if (alarm.getMediaViewBean().getPlayType().equals(
                                "audio")) {
                            module
                                    .writeAudioCollect(
                                            alarm.getMediaViewBean()
                                                    .getTitleName(),
                                            alarm.getMediaViewBean()
                                                    .getPicUrl(),
                                            alarm.getMediaViewBean().getId(),
                                            alarm.getMediaViewBean()
                                                    .getShortDescription(),
                                            alarm.getMediaViewBean());
                        } else {
                            module
                                    .writeLiveCollect(
                                            alarm.getMediaViewBean()
                                                    .getTitleName(),
                                            alarm.getMediaViewBean()
                                                    .getPicUrl(),
                                            alarm.getMediaViewBean().getId(),
                                            alarm.getMediaViewBean()
                                                    .getShortDescription(),
                                            alarm.getMediaViewBean());
                        }
                        fav.setText("取消收藏");
                        ToastUtils.showToast(context, context.getResources().getString(R.string.collect_1));
                    }
                }

            }
        });
        // Opens the share screen for the item's current play entry; alarm rows never show this
        // button.
        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sharing needs a logged-in user; otherwise a short toast is shown and nothing
                // else happens.
                if (SettingManager.getManager().isLogin() == false) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.loginsharetext), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (bean != null) {
                    String picUrl = bean.getPicUrl();
                    String link = "";
                    String stoid = "";
                    String name = bean.getTitleName();
                    int index = 0;
                    // If reading the start index throws, the trace is printed and the first play
                    // list entry is used.
                    try {
                        index = bean.getStartPlayNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The link and stoid both come from the play list entry at the start index, so
                    // the list must hold at least index + 1 items.
                    link = bean.getPlayList().get(index)
                            .getPlayUrl();
                    stoid = bean.getPlayList().get(index)
                            .getId();
                    if (bean.getPlayType().equals("audio")) {
                        // Requires the context from getView to be an Activity.
                        ShareActivity.startShareViewFromAudio((Activity) context,
                                picUrl, name, link, stoid);
                    } else {
                        ShareActivity.startShareViewFromLive((Activity) context,
                                picUrl, name, link, stoid);
                    }

                }

                // Same share flow for a collection row, reading everything through its stored
                // media bean.
                if (collect != null) {
                    String picUrl = collect.getMediaViewBean().getPicUrl();
                    String link = "";
                    String stoid = "";
                    String name = collect.getMediaViewBean().getTitleName();
                    int index = 0;
                    try {
                        index = collect.getMediaViewBean()
                                .getStartPlayNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    link = collect.getMediaViewBean().getPlayList()
                            .get(index).getPlayUrl();
                    stoid = collect.getMediaViewBean().getPlayList()
                            .get(index).getId();

                    if (collect.getMediaViewBean().getPlayType()
                            .equals("audio")) {
                        ShareActivity.startShareViewFromAudio((Activity) context,
                                picUrl, name, link, stoid);
                    } else {
                        ShareActivity.startShareViewFromLive((Activity) context,
                                picUrl, name, link, stoid);
                    }

                }
            }
        });

        // Deletion is confirmed in a dialog before anything is removed.
        del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                delPane();
            }
        });

        // Queues a download of the current play entry through DownloadTaskManager, with a JSON
        // description of it as extra data.
        download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // If no branch below fills them, the task is still created with empty url, title
                // and extra.
                String url = "";
                String title = "";
                String extra = "";

                if (bean != null) {
                    // Unlike share, this index read has no try/catch, so an exception here ends
                    // the click.
                    int index = bean.getStartPlayNumber();
                    url = bean.getPlayList().get(index).getPlayUrl();
                    title = bean.getPlayList().get(index).getPlayName();

                    // The extra JSON is built only when DownSiteModule reports a file present;
                    // otherwise extra stays empty while url and title are still set.
                    if (DownSiteModule.checkHasSdFile()) {
                        DownSiteModule.setDownFile();
                        // The local media bean takes presenter, id, picture and description from
                        // the item but its title from the selected play entry.
                        LocalMediaBean lbean = new LocalMediaBean();
                        lbean.setCompereName(bean.getCompereName());

                        lbean.setCompereUrl(bean.getCompereUrl());

                        lbean.setId(bean.getId());

                        lbean.setTitleName(title);

                        lbean.setPicUrl(bean.getPicUrl());

                        lbean.setDescription(bean.getShortDescription());

                        // Copies the selected play entry field by field into a new PlayInfoBean
                        // stored on the local media bean.
                        PlayInfoBean inforBean = new PlayInfoBean();
                        inforBean.setId(bean.getPlayList().get(index)
                                .getId());
                        inforBean.setPlayName(bean.getPlayList().get(index)
                                .getPlayName());
                        inforBean.setPlaySize(bean.getPlayList().get(index)
                                .getPlaySize());
                        inforBean.setPlayTime(bean.getPlayList().get(index)
                                .getPlayTime());
                        inforBean.setPlayType(bean.getPlayList().get(index)
                                .getPlayType());
                        inforBean.setPlayUrl(bean.getPlayList().get(index)
                                .getPlayUrl());
                        inforBean.setTotalTime(bean.getPlayList().get(index)
                                .getTotalTime());
                        lbean.setInfoBean(inforBean);

                        // The title bean pairs the item title with the entry name as subtitle and
                        // carries the local media bean.
                        LoadTitleBean titlebean = new LoadTitleBean();
                        titlebean.setTitle(bean.getTitleName());
                        titlebean.setSubtitle(bean.getPlayList().get(index)
                                .getPlayName());
                        titlebean.setBean(lbean);

                        // The serialized title bean travels with the task as its extra string.
                        Gson gson = new Gson();
                        extra = gson.toJson(titlebean);
                    }

                }

                // Runs after the bean branch, so if both are set the collection's values replace
                // the bean's.
                if (collect != null) {
                    int index = collect.getMediaViewBean()
                            .getStartPlayNumber();
                    url = collect.getMediaViewBean().getPlayList().get(index)
                            .getPlayUrl();
                    title = collect.getMediaViewBean().getPlayList()
                            .get(index).getPlayName();

                    if (DownSiteModule.checkHasSdFile()) {
                        DownSiteModule.setDownFile();
                        LocalMediaBean lbean = new LocalMediaBean();
                        lbean.setCompereName(collect.getMediaViewBean()
                                .getCompereName());
                        lbean.setCompereUrl(collect.getMediaViewBean()
                                .getCompereUrl());
                        lbean.setId(collect.getMediaViewBean().getId());
                        lbean.setTitleName(title);
                        lbean.setPicUrl(collect.getMediaViewBean().getPicUrl());
                        lbean.setDescription(collect.getMediaViewBean()
                                .getShortDescription());
                        PlayInfoBean inforBean = new PlayInfoBean();
                        inforBean.setId(collect.getMediaViewBean()
                                .getPlayList().get(index).getId());
                        inforBean.setPlayName(collect.getMediaViewBean()
                                .getPlayList().get(index).getPlayName());
                        inforBean.setPlaySize(collect.getMediaViewBean()
                                .getPlayList().get(index).getPlaySize());
                        inforBean.setPlayTime(collect.getMediaViewBean()
                                .getPlayList().get(index).getPlayTime());
                        inforBean.setPlayType(collect.getMediaViewBean()
                                .getPlayList().get(index).getPlayType());
                        inforBean.setPlayUrl(collect.getMediaViewBean()
                                .getPlayList().get(index).getPlayUrl());
                        inforBean.setTotalTime(collect.getMediaViewBean()
                                .getPlayList().get(index).getTotalTime());
                        lbean.setInfoBean(inforBean);

                        LoadTitleBean titlebean = new LoadTitleBean();
                        titlebean.setTitle(collect.getMediaViewBean()
                                .getTitleName());
                        titlebean
                                .setSubtitle(collect.getMediaViewBean().getPlayList().get(index).getPlayName());
                        titlebean.setBean(lbean);

                        Gson gson = new Gson();
                        extra = gson.toJson(titlebean);
                    }
                }

                // This local name shadows the download button inside the handler; it is a new task
                // object on every click.
                final DownloadTask download = new DownloadTask(url, null,
                        title, extra,"");

                // Called on the freshly built task before it is handed to startDownload.
                DownloadTaskManager.getInstance(context).removeListener(
                        download);
                // The manager reports back through CheckInterface: already queued, started or
                // finished, each shown as a toast.
                DownloadTaskManager.getInstance(context).startDownload(context,
                        download, new CheckInterface() {

                            @Override
                            public void hasInList() {
                                ToastUtils.showToast(
                                        context,
                                        context.getResources().getString(
                                                R.string.has_in_download));
                            }

                            @Override
                            public void downLoadStart() {
                                ToastUtils.showToast(
                                        context,
                                        context.getResources().getString(
                                                R.string.download_start));
                            }

                            @Override
                            public void finished() {
                                ToastUtils.showToast(context, "已下载完成!");
                            }
                        });

            }
        });

        return view;
    }

    /**
     * Shows the confirmation dialog; confirming removes the alarm record and/or the collection
     * entry, then refreshes the owning view. Cancel changes nothing.
     */
    private void delPane() {
        UtilDlg uDlg = new UtilDlg();
        uDlg.ShowDlg(context, lyflater,
                "提示", "删除?", "确定", "取消", new DlgFun() {

                    @Override
                    public void Do() {
                        // Alarm records are deleted by their time string, the same value shown in
                        // the intro line.
                        if (alarm != null) {
                            MyAlarmData db = new MyAlarmData();
                            db.delDBdata(alarm.getTime());
                        }
                        if (collect != null) {
                            CollectModule module = new CollectModule(context);
                            module.removeCollect(collect.getId());
                        }
                        // iView must have been set by setViewPtr before confirmation, since the
                        // refresh is called unconditionally.
                        iView.freshAll();
                    }

                    @Override
                    public void Cancel() {

                    }
                });
    }

    /**
     * Stores the owning fragment view, later used by delPane to refresh, and the pane code; the
     * title argument is not kept.
     */
    @Override
    public void setViewPtr(IFragmentView iview, int PaneCode, String title) {
        this.iView = iview;
        this.PaneCode = PaneCode;
    }
}
