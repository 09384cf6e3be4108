/*
 * Builds a collapsible, grouped link menu whose data comes from a network request rather than from
 * fields set beforehand. getView inflates an empty outer container and asks HttpLoad for a fixed
 * URL; the success and error callbacks both call fun, which adds one section per group through
 * t2Fun. Each section has a title bar and arrow that show or hide its rows. Each row shows up to
 * four child links plus an arrow that passes the item's full child list to iView.setLeftPane. A
 * tapped child link opens its target through CallFun and StartNewPage. setViewPtr must supply
 * iView before any row arrow is tapped.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.SearchBean;
import com.mirono.vooleradio.pane.bean.groupBeanList;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;

public class TemplateBeanS9 implements  ITemplate {
   
    private static final String TAG = "RESEARCH_TAB2";
    /**
     * Set only through setViewPtr; the row arrows call setLeftPane on it.
     */
    public IFragmentView iView;// 页面控件处理类
    public int PaneCode = -1;// 当前面板类型
    public String title;
    private int iS9Pane=0;
  
	/**
	 * Replaced by the response's first group list; read by toString, fun and t2Fun, and null until
	 * a response arrives.
	 */
	public ArrayList<groupBeanList> groupBeanList = null;// 分组列表

    @Override
    public String toString() {
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append("TemplateBeanS9");
        
        // Needs groupBeanList to be non-null, so it only works after a response has set or created
        // the list.
        for(groupBeanList c:groupBeanList){
            sbBuffer.append(" \nname: ").append(c.name);
        }
        return sbBuffer.toString();
    }
    
    /**
     * Builds the section for group i, appends it to t2Layout, and puts one row per item of that
     * group into the section's layout3.
     */
    private void t2Fun(final int i, LinearLayout t2Layout,final LayoutInflater inflater,final Context c) { 
        View t2fview = inflater.inflate(R.layout.module_view_style_s9_t1_1,
                null);
        final LinearLayout layout2 = (LinearLayout) t2fview.findViewById(R.id.layout2);
        // layout1 and layout2 are always hidden; layout3, the row list, starts in whatever
        // visibility the layout file gives it.
        layout2.setVisibility(View.GONE);
        final LinearLayout layout1 = (LinearLayout) t2fview.findViewById(R.id.layout1);
        layout1.setVisibility(View.GONE);
        final LinearLayout layout3 = (LinearLayout) t2fview.findViewById(R.id.layout3);
        final RelativeLayout titlebar = (RelativeLayout) t2fview.findViewById(R.id.titlebar);
        final View arrow1 = t2fview.findViewById(R.id.arrow1);
        TextView tv= (TextView) t2fview.findViewById(R.id.textviewinfo);
        SetTextUtil.setText(tv,groupBeanList.get(i).name);
        
        arrow1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Toggles the row list: when hidden it is shown with drawable arrow1, otherwise it
                // is hidden with arrow2.
                if(layout3.getVisibility()==View.GONE){
             
                    arrow1.setBackgroundResource(R.drawable.arrow1);
                    layout3.setVisibility(View.VISIBLE);
                }else{
              
                    arrow1.setBackgroundResource(R.drawable.arrow2);
                    layout3.setVisibility(View.GONE);
                }
            }
            
        });
        // The title bar runs the same toggle as the arrow, so the whole header is tappable.
        titlebar.setOnClickListener(new View.OnClickListener(){
            @Override
          public void onClick(View v) {
                if(layout3.getVisibility()==View.GONE){
             
                    arrow1.setBackgroundResource(R.drawable.arrow1);
                    layout3.setVisibility(View.VISIBLE);
                }else{
                    layout3.setVisibility(View.GONE);
                    arrow1.setBackgroundResource(R.drawable.arrow2);
                }
            }
          
        });
      
        t2Layout.addView(t2fview);
        
    
       for(int j = 0; j <groupBeanList.get(i).itemBeanList.size();j++){
           View linev =inflater.inflate(R.layout.module_view_style_s9_t2_1,
                    null);
            RelativeLayout arrowlay = (RelativeLayout) linev.findViewById(R.id.arrowlay);
            // The item index rides in the tag; the listener reads it back, and the captured final
            // i picks the group.
            arrowlay.setTag(j);
            arrowlay.setVisibility(View.VISIBLE);
            arrowlay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int iIndex = (Integer)v.getTag();
                iView.setLeftPane(groupBeanList.get(i).itemBeanList.get(iIndex).childBeanList);
            }});
            // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without
            // children line up.
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()==0){
                arrowlay.setVisibility(View.INVISIBLE);
            }
            TextView tv1= (TextView) linev.findViewById(R.id.left_child_titletTx);
            SetTextUtil.setText(tv1,groupBeanList.get(i).itemBeanList.get(j).titleName);
            
            TextView n1 = (TextView) linev.findViewById(R.id.left_chlid_tx1);
            TextView n2 = (TextView) linev.findViewById(R.id.left_chlid_tx2);
            TextView n3 = (TextView) linev.findViewById(R.id.left_chlid_tx3);
            TextView n4 = (TextView) linev.findViewById(R.id.left_chlid_tx4);
            // All four link cells start invisible and are shown further down only for children
            // that exist.
            n1.setVisibility(View.INVISIBLE);
            n2.setVisibility(View.INVISIBLE);
            n3.setVisibility(View.INVISIBLE);
            n4.setVisibility(View.INVISIBLE);
            // Only jump and name are filled in the Tab used as the cell tag, with the jump taken
            // from the child's clickUrl and clickType.
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 0){
            Jump jumpData = new Jump();
            jumpData.info = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(0).clickUrl;
            jumpData.jump_type = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(0).clickType;
            TemplateBeanS10.Tab newTab = new TemplateBeanS10.Tab();
            newTab.jump = jumpData;
            newTab.name = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(0).name;
            n1.setTag(newTab);
            }
            // Listeners are set on all four cells, but a cell with no child stays INVISIBLE and so
            // gets no clicks.
            n1.setOnClickListener(new View.OnClickListener(){
    
                @Override
                public void onClick(View v) {
                    TemplateBeanS10.Tab data = (TemplateBeanS10.Tab)v.getTag();
                    CallFun(data,c);
                    // 调用页面跳转接口
                }});
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 1){
            Jump jumpData1 = new Jump();
            jumpData1.info = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(1).clickUrl;
            jumpData1.jump_type = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(1).clickType;
            TemplateBeanS10.Tab newTab1 = new TemplateBeanS10.Tab();
            newTab1.jump = jumpData1;
            newTab1.name = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(1).name;
            n2.setTag(newTab1);
            }
            n2.setOnClickListener(new View.OnClickListener(){
    
                @Override
                public void onClick(View v) {
                    TemplateBeanS10.Tab data = (TemplateBeanS10.Tab)v.getTag();
                    CallFun(data,c);
                    // 调用页面跳转接口
                }});
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 2){
            Jump jumpData2 = new Jump();
            jumpData2.info = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(2).clickUrl;
            jumpData2.jump_type = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(2).clickType;
            TemplateBeanS10.Tab newTab2 = new TemplateBeanS10.Tab();
            newTab2.jump = jumpData2;
            newTab2.name = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(2).name;
            n3.setTag(newTab2);
            }
            n3.setOnClickListener(new View.OnClickListener(){
    
                @Override
                public void onClick(View v) {
                    TemplateBeanS10.Tab data = (TemplateBeanS10.Tab)v.getTag();
                    CallFun(data,c);
                    // 调用页面跳转接口
                }});
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 3){
            Jump jumpData3 = new Jump();
            jumpData3.info = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(3).clickUrl;
            jumpData3.jump_type = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(3).clickType;
            TemplateBeanS10.Tab newTab3 = new TemplateBeanS10.Tab();
            newTab3.jump = jumpData3;
            newTab3.name = groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(3).name;
            n4.setTag(newTab3);
            }
            n4.setOnClickListener(new View.OnClickListener(){
    
                @Override
                public void onClick(View v) {
                    TemplateBeanS10.Tab data = (TemplateBeanS10.Tab)v.getTag();
                    CallFun(data,c);
                    // 调用页面跳转接口
                }});
            
            // A second pass over the same size checks makes the cell visible and sets its text;
            // e.g. three children show n1 to n3 and leave n4 hidden.
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 0){
            n1.setVisibility(View.VISIBLE);
            SetTextUtil.setText(n1,groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(0).name);
            }
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 1){
                n2.setVisibility(View.VISIBLE);
                SetTextUtil.setText(n2,groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(1).name);
                }
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 2){
                n3.setVisibility(View.VISIBLE);
                SetTextUtil.setText(n3,groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(2).name);
                }
            if(groupBeanList.get(i).itemBeanList.get(j).childBeanList.size()> 3){
                n4.setVisibility(View.VISIBLE);
                SetTextUtil.setText(n4,groupBeanList.get(i).itemBeanList.get(j).childBeanList.get(3).name);
                }
            // Rows go into this section's own layout3, so the section's toggle hides or shows only
            // them.
            layout3.addView(linev);
        }
    }
    
    @Override
    public View getView(final LayoutInflater inflater, final Context c) {
        // Copied into a final local so the network callbacks can pass it to fun.
        final LayoutInflater ly = inflater;
        View v = inflater.inflate(R.layout.module_view_style_s9, null);// 最外层容器
        final LinearLayout layout = (LinearLayout)v.findViewById(R.id.s9pane);// 分组容器
        layout.removeAllViews();
        // The response is delivered to the callbacks below; the view is returned at once and
        // filled in once a callback runs.
        HttpLoad.getInstanace(c).requestString(null,
                "http://api.radio.example/json/left_screen_page_new.do",
                new IntenerBackInterface<SearchBean>() {
                    @Override
                    public void nomalBack(SearchBean result) {
                        // Either empties the old list or creates an empty one; if result.data is
                        // empty the list stays empty and fun adds nothing.
                        if (groupBeanList != null) {
                            groupBeanList.clear();
                        } else{
                            groupBeanList = new ArrayList<groupBeanList>();
                        }
                        if (result.data.size() > 0) {
                            // Takes the first data entry's group list as is, replacing the emptied
                            // or new list.
                            groupBeanList = result.data.get(0).getGroupBeanList();
                        }
                        fun(ly,layout,c);    
                        
                    }
                    @Override
                    public void errorBack(String string) {
                        // On error, whatever groupBeanList already holds is drawn, which is
                        // nothing on a first load since it is still null.
                        fun(ly,layout,c);
                    }
                }, TAG, null);
        
        return v;
    }
    /**
     * Adds sections in list order, and nothing when no response has set the list.
     */
    private void fun(LayoutInflater inflater,LinearLayout layout,Context c){
       if(groupBeanList != null){
          for (int i = 0; i < groupBeanList.size(); i++) {
              
                t2Fun(i, layout,inflater,c);
            
            } 
       } 
    }
    /**
     * strTitle is ignored; only the view handler and pane code are kept.
     */
    @Override
    public void setViewPtr(IFragmentView iView, int iPaneCode, String strTitle) {
      
        this.iView = iView;
        this.PaneCode = iPaneCode;
        
    }
    /**
     * Needs c to be a FragmentActivity because of the cast; the label has the form
     * name::id::S9,tid.
     */
    public void CallFun(TemplateBeanS10.Tab data,Context c) { // 点击事件
            // 调用页面跳转接口
        StartNewPage.onNewIntent(data.jump, (FragmentActivity) c, data.name
                + "::" + data.id + "::" + "S9," + data.tid);
    }
}
