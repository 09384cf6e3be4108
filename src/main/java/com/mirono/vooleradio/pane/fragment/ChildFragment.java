/*
 * Loads a JSON page description over Volley and shows each recognised entry of its "data" array as
 * one row of a ListView. onCreateView keeps the inflater and root view, makes a new request queue
 * and calls runFun. runFun shows a loading overlay and sends the request. A successful body passes
 * through refreshData, setCacheData and setModuleData, which fill tList and the filtered
 * tArrayList that the adapter reads. On a request error, a retry panel reruns runFun. fun
 * reapplies the play-record filter to tList, so it has effect only after setModuleData has run
 * once.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.template.TemplateBeanS11;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.TemplateBean1;
import com.mirono.vooleradio.template.Utils;
import com.mirono.vooleradio.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildFragment extends Fragment implements IFragmentView {

    private static final int BUFFER_SIZE = 4 * 1024;
    /**
     * Holds the loading overlays, and is cleared before new modules are shown; onDestroy sets it
     * to null so a late response neither removes views nor refreshes the UI.
     */
    private LinearLayout mContainer = null;
    private RequestQueue mQueue;
    /**
     * myInflater and myView are stored so the retry click and the error listener can call runFun
     * and LoadingFail again without onCreateView's arguments.
     */
    LayoutInflater myInflater;
    View myView;

    public enum CLICK_STATUS {
        ON, OFF
    }

    /**
     * The last TemplateBean1 parsed by setModuleData; its auto-scroll is stopped before the
     * container is cleared and when the fragment is destroyed.
     */
    TemplateBean1 templateBean1;

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ChildFragment1", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ChildFragment1", "onResume");
        // The cast throws ClassCastException if the hosting activity is not a BaseActivity.
        BaseActivity tmpActivity = (BaseActivity) getActivity();
        tmpActivity.getiHomeView().closePane();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab3");
        // Stopping the queue here cancels further delivery of pending requests before the
        // references are dropped.
        if (mQueue != null) {
            mQueue.stop();
        }
        mQueue = null;
        mContainer = null;
        if (templateBean1 != null) {
            templateBean1.stopAutoScroll();
        }
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("onCreateView", "ChildFragment1");
        View view = inflater.inflate(R.layout.aaa_template_layout, null);
        mContainer = (LinearLayout) view.findViewById(R.id.main_container);
        itemlistView = (ListView) view.findViewById(R.id.spane);
        myInflater = inflater;
        myView = view;
        // A recreated view gets a fresh queue, so the previous queue is stopped first rather than
        // left running.
        if (mQueue != null) {
            mQueue.stop();
        }
        mQueue = Volley.newRequestQueue(getActivity());
        mQueue.start();

        runFun(inflater, view);
        return view;
    }

    /**
     * Shows the loading wrapper with the spinner visible and the retry panel hidden;
     * setLoadingFail applies the opposite visibility to the same two panels.
     */
    public void setLoadingView(View lodingView) {
        {
            RelativeLayout realt = (RelativeLayout) lodingView
                    .findViewById(R.id.loading_layout);
            realt.setVisibility(View.VISIBLE);
            RelativeLayout loadinglayout = (RelativeLayout) lodingView
                    .findViewById(R.id.loading);
            RelativeLayout refreshlayout = (RelativeLayout) lodingView
                    .findViewById(R.id.empty_layout);
            refreshlayout.setVisibility(View.GONE);
            loadinglayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception, for example from a layout that lacks one of these ids, is printed rather than
     * thrown.
     */
    public void setLoadingFail(View lodingView,
                               View.OnClickListener listener) {
        try {
            RelativeLayout realt = (RelativeLayout) lodingView
                    .findViewById(R.id.loading_layout);
            realt.setVisibility(View.VISIBLE);
            RelativeLayout loadinglayout = (RelativeLayout) lodingView
                    .findViewById(R.id.loading);
            RelativeLayout refreshlayout = (RelativeLayout) lodingView
                    .findViewById(R.id.empty_layout);
            refreshlayout.setVisibility(View.VISIBLE);
            loadinglayout.setVisibility(View.GONE);
            refreshlayout.setOnClickListener(listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * INVISIBLE hides the list but keeps its space; the retry click repeats the whole request
     * through runFun.
     */
    private void LoadingFail(View lodingView, LayoutInflater inflater) {
        System.out.println("st:fail");
        if (itemlistView != null)
            itemlistView.setVisibility(View.INVISIBLE);
        setLoadingFail(lodingView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("st:reload...");
                if (myInflater != null && myView != null) {
                    runFun(myInflater, myView);
                }
            }
        });
    }

    /**
     * Each call inflates a new overlay and adds it to mContainer; onResponse removes it only for a
     * non-null body, and refreshData clears the container when ResultCode is "0".
     */
    private void runFun(LayoutInflater inflater, View view) {
        setLoadingView(view);
        // The statistics helper extends the base address from getRequestUrl before it is
        // requested.
        String url = StatisticsDataUtil.getStatisticsDataUtil().getTongjiURl(
                getRequestUrl(), getActivity());
        Log.d("url", "访问地址是==" + url);

        final View topLodingView = inflater.inflate(R.layout.loading_view_index,
                null);
        // Color 0 is fully transparent, so the overlay does not hide the content behind it.
        topLodingView.setBackgroundColor(0);

        {
            mContainer.addView(topLodingView);
            System.out.println("add url:" + url);

            try {
                StringRequest stringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {

                                    if (mContainer != null)
                                        mContainer.removeView(topLodingView);
                                    System.out.println("response:" + response);
                                    refreshData(response);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("error:" + error.getMessage());
                        if (myView != null && myInflater != null)
                            LoadingFail(myView, myInflater);
                    }
                });
                // Volley delivers both listeners on the main thread, so they can change views
                // directly.
                mQueue.add(stringRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The list is made visible again before parsing. Only ResultCode "0" with a live container
     * replaces the modules; a body such as {"ResultCode":"1"} leaves the previous list on screen.
     */
    private void refreshData(String response) {
        if (itemlistView != null)
            itemlistView.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String s = (String) jsonObject.get("VersionCode");// 接口版本
            String resultCode = (String) jsonObject.get("ResultCode");// 接口调用返回值
            // 跟新UI
            if ("0".equals(resultCode) && mContainer != null) {
                if (templateBean1 != null) {
                    templateBean1.stopAutoScroll();
                }

                // Clearing the container also removes any loading overlay still in it.
                mContainer.removeAllViews();
                // 缓存数据；
                setCacheData(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the body a second time and hands the object to setModuleData; it returns VersionCode,
     * or "" when parsing fails, and refreshData ignores the return value.
     */
    private String setCacheData(String DataTmp) {
        Log.d("t", DataTmp);
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject(DataTmp);
            s = (String) jsonObject.get("VersionCode");// 缓存版本
            setModuleData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * tList keeps every recognised module with its type; tArrayList is the filtered list that the
     * adapter shows, and it is refilled in place by setModuleData and fun.
     */
    private ArrayList<ChildStu> tList = null;
    private ArrayList<ITemplate> tArrayList = null;
    private ListView itemlistView = null;
    MainListAdapter mladapter = null;
    ITemplate template = null;

    /**
     * Rebuilds tList from the "data" array in server order, then derives tArrayList and installs a
     * new adapter on the list view.
     */
    private void setModuleData(JSONObject jsonObject) throws JSONException {
        ITemplate template = null;
        if (tList == null) {
            tList = new ArrayList<ChildStu>();
        } else {
            tList.clear();
        }

        Gson g = new Gson();
        JSONArray ja = jsonObject.getJSONArray("data");
        int jasize = ja.length();
        for (int i = 0; i < jasize; i++) {
            // 判断每个模块的类型，
            String type = ja.getJSONObject(i).getString("type");
            // Entries whose type Utils.parseType maps to null are dropped without a row.
            Class<?> class1 = Utils.parseType(type);
            if (class1 != null) {
                if (type.equals("s11")) {
                    // An "s11" module is built with its constructor, so the fields of its JSON
                    // entry are not read.
                    template = new TemplateBeanS11();
                    ChildStu TmpTemplate = new ChildStu();
                    TmpTemplate.type = "s11";
                    TmpTemplate.it = template;
                    tList.add(TmpTemplate);
                } else {
                    System.out.println("type:" + type);
                    System.out.println(ja.getJSONObject(i).toString());
                    // 解析该类型
                    template = (ITemplate) g.fromJson(ja.getJSONObject(i)
                            .toString(), class1);
                    // When several entries parse to TemplateBean1, each one replaces the previous,
                    // so only the last is reached by stopAutoScroll.
                    if (template instanceof TemplateBean1) {
                        templateBean1 = null;
                        templateBean1 = (TemplateBean1) template;

                    }
                    ChildStu TmpTemplate = new ChildStu();
                    TmpTemplate.type = type;
                    TmpTemplate.it = template;
                    tList.add(TmpTemplate);

                }
            }
        }
        mContainer.removeAllViews();
        System.out.println("st:item list:" + tList.size());
        if (tArrayList == null) {
            tArrayList = new ArrayList<ITemplate>();
        } else {
            tArrayList.clear();
        }

        // For example, with two stored play records an "s33" entry is skipped and the other
        // modules keep their order; with three or more records it is shown.
        for (int i = 0; i < tList.size(); i++) {
            // the "s33" module is only shown with at least three play records
            if (tList.get(i).type.equals("s33")) {
                PlayRecord playRecord = new PlayRecord(getActivity());
                List<MediaViewBean> alist = playRecord.readRecord();
                if (alist.size() < 3)
                    continue;
            }
            tArrayList.add(tList.get(i).it);
        }

        // The adapter wraps tArrayList itself, which is why fun can change that list in place and
        // then call notifyDataSetChanged.
        mladapter = new MainListAdapter(getActivity(), tArrayList);
        itemlistView.setAdapter(mladapter);
        itemlistView.setDividerHeight(0);
    }

    /**
     * Rows come from the templates themselves: each ITemplate builds its own view.
     */
    class MainListAdapter extends ArrayAdapter<ITemplate> {
        List<ITemplate> Beans;

        public MainListAdapter(Context context, List<ITemplate> objects) {
            super(context, 0, objects);
            Beans = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a new view from the template through
            // the activity's inflater.
            return Beans.get(position).getView(getActivity().getLayoutInflater(), getActivity());
        }
    }

    /**
     * Pairs a module's type string with its parsed template, so the "s33" filter can be reapplied
     * by fun without fetching or parsing again.
     */
    class ChildStu {
        String type;
        ITemplate it;
    }

    /**
     * The device identifier from StatisticsDataUtil.getIMEI is appended as the uuid parameter.
     */
    private String getRequestUrl() {

        String url = "http://data.radio.example/json/index_page_new4.do?index=1"
                + "&uuid=" + StatisticsDataUtil.getIMEI(getActivity());
        return url;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The IFragmentView callbacks below are empty in this fragment.
     */
    @Override
    public void freshAll() {

    }

    @Override
    public void setLeftPane(List<childBeanList> data) {

    }

    @Override
    public void freshPane(int iIndex) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies the same three-record rule as setModuleData to the stored tList, so the "s33" row
     * can appear or disappear without a new request. Before the first successful load, tList and
     * mladapter are null and the exception is printed.
     */
    public void fun() {
        try {


            if (tArrayList == null) {
                tArrayList = new ArrayList<ITemplate>();
            } else {
                tArrayList.clear();
            }

            for (int i = 0; i < tList.size(); i++) {
                if (tList.get(i).type.equals("s33")) {
                    PlayRecord playRecord = new PlayRecord(getActivity());
                    List<MediaViewBean> alist = playRecord.readRecord();
                    if (alist.size() < 3)
                        continue;
                }
                tArrayList.add(tList.get(i).it);
            }

            mladapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
