/*
 * Shows a list of provinces fetched from the server and lets the user pick one as their area.
 * onCreate sets the title and calls initView, which creates a Volley queue, shows a loading view
 * and requests Config.GETPROVINCE_URL. A non-null response removes the loader and passes through
 * refreshData, setCacheData and setModuleData, which parse the "data" array with Gson and build
 * one row per tab. Tapping a row stores its id locally, sends it with the device id to the save
 * URL, and finishes the activity whether or not that request succeeds.
 */
package com.mirono.vooleradio.index;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.pane.template.TemplateBeanS8;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaActivity extends BaseActivity {

    private LinearLayout      mContainer;
    private RequestQueue      mQueue;
    private View title;
    /**
     * Holds the tabs of the last parsed element of "data"; the row click handlers read it by index
     * at click time, so reassigning it after the rows are built changes what a tap selects.
     */
    public  ArrayList<TemplateBeanS8.Tab> content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_area);
        title = findViewById(R.id.feedback_title);
        setTitleStyle(title, getResources().getString(R.string.areaset));
        
        initView();
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.main_container);
        if (mContainer != null)
            mContainer.removeAllViews();
        Button mSearch =(Button)findViewById(R.id.head_search);
        mSearch.setVisibility(View.INVISIBLE);

        // The queue is kept in a field because the row click handlers reuse it for the save
        // request.
        mQueue = Volley.newRequestQueue(this);
        mQueue.start();

        final View topLodingView = getLayoutInflater().inflate(R.layout.loading_view_index, null);
        // Fully transparent ARGB, so the container background shows through the loader.
        topLodingView.setBackgroundColor(0x00000000);
        mContainer.addView(topLodingView);

        mQueue.add(new StringRequest(Config.GETPROVINCE_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A null response, or an error, leaves the loading view on screen; the error path
                // only shows a failure toast.
                if (response != null) {
                    if (mContainer != null)
                        mContainer.removeView(topLodingView);
                    refreshData(response);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AreaActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

        }));
    }

    private void refreshData(final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String versionCode = (String) jsonObject.get("VersionCode");
            String resultCode = (String) jsonObject.get("ResultCode");
            // Only ResultCode "0" renders anything; a missing VersionCode or ResultCode key makes
            // get throw JSONException, which is printed, and the screen keeps whatever it showed.
            if ("0".equals(resultCode) && mContainer != null) {
                setCacheData(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the text again, builds the rows and returns VersionCode, or "" when parsing fails
     * before it is read.
     */
    private String setCacheData(String result) {
        Log.d("t", result);
        String localVersionCode = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            localVersionCode = (String) jsonObject.get("VersionCode");
            setModuleData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return localVersionCode;
    }

    private void setModuleData(JSONObject jsonObject) throws JSONException {
        TemplateBeanS8 template ;
        Gson g=new Gson();
        try {
            JSONArray ja = jsonObject.getJSONArray("data");
            int jasize = ja.length();
            // Each element is turned back into JSON text and parsed by Gson, and content is
            // reassigned every pass, so with three elements content ends up holding the tabs of
            // element 2.
            for(int i=0;i<jasize;i++){
                JSONObject jd = ja.getJSONObject(i);
                String ddd=   jd.toString();
                template = g.fromJson(ddd, TemplateBeanS8.class);
                content=template.getContent();

            }
          
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Returns with the container untouched when nothing was parsed, for example an empty
        // "data" array before any earlier assignment.
        if (content==null)
            return;
        if (mContainer != null)
            mContainer.removeAllViews();
   
        // The stored area id; the row whose id equals it shows the bodyright marker, all others
        // hide it.
        String pUtil =  StatusUtil.getAreaId(this);
        
        for (int i = 0; i < content.size(); i++) {
            
            View v = getLayoutInflater().inflate(R.layout.aaa_area_data, null);
          
            TextView item_info = (TextView) v.findViewById(R.id.item_info);
            ImageView bodyright = (ImageView) v.findViewById(R.id.bodyright);
          
            // The tag carries the row position into the click handler; the third row gets tag 2
            // and a tap on it reads content.get(2).
            item_info.setTag(i);
           
            item_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int iIndex = (Integer) v.getTag();
                    // 保存所选省份到服务器，无论请求结果如何都结束页面
                    String  addressFlag = Config.SAVEPROVINCE_URL+"?provinceId="+content.get(iIndex).id
                            +"&uuid="+StatisticsDataUtil.getIMEI(AreaActivity.this);
                    // Saved locally before the request, so the choice holds even when the server
                    // call fails.
                    StatusUtil.setAreaId(content.get(iIndex).id, AreaActivity.this);
                    // Both outcomes show the same toast with the province name and close the
                    // screen.
                    mQueue.add(new StringRequest(addressFlag, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(AreaActivity.this, "设定区域为:"+content.get(iIndex).name, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AreaActivity.this, "设定区域为:"+content.get(iIndex).name, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }));
                   
                }
            });
            
            SetTextUtil.setText(item_info, content.get(i).name);
          
            if (pUtil.equals(content.get(i).id)) {
                bodyright.setVisibility(View.VISIBLE);
            } else {
                bodyright.setVisibility(View.INVISIBLE);
            }
            mContainer.addView(v);
        }
    }
}
