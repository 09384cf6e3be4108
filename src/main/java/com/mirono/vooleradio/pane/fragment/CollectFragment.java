/*
 * Shows the user's saved favourites as a vertical list of inflated rows and lets them be opened,
 * marked and deleted. refresh reads the list from CollectModule, builds one row and one PaneBean
 * marker per entry, and reports the joined ids to StatisticsDataUtil. The header edit and undo
 * buttons switch an edit mode in and out, and the bottom bar's select-all and delete buttons act
 * on it. Every marker change goes through updatePane, which keeps each PaneBean's iBase state and
 * its arrow image's look in step. Deleting depends on mCheckList and collectlist sharing indices.
 */
package com.mirono.vooleradio.pane.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.collect.CollectClickClass;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.PaneBean;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements IFragmentView {
    public static final String TAG = CollectFragment.class.getName();
    private LinearLayout mContainer = null;
    private RelativeLayout nullcontainer = null;
    private TextView nulltitle = null;
    /**
     * One PaneBean per favourite, at the same index as in collectlist; iBase 0 hides the arrow
     * image, 1 shows it unmarked (btnsel) and 2 shows it marked (btnsel2). It is set to null when
     * refresh finds no favourites.
     */
    private ArrayList<PaneBean> mCheckList = null;
    Button head_edit, head_undo;
    /**
     * Favourites read by the latest refresh; row tags and delete indices point into this list.
     */
    private ArrayList<CollectBean> collectlist;
    private RelativeLayout bottomlayout = null;
    /**
     * Kept so refresh can inflate rows again after onCreateView has returned.
     */
    private LayoutInflater myInflater = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myInflater = inflater;
        View view = startLoadingView(R.layout.aaa_collect_layout, inflater, getResources().getString(R.string.myfavpage));

        mContainer = (LinearLayout) view.findViewById(R.id.main_container);
        nulltitle = (TextView) view.findViewById(R.id.nulltitle);
        bottomlayout = (RelativeLayout) view.findViewById(R.id.bottomlayout);
        nullcontainer = (RelativeLayout) view.findViewById(R.id.nullcontainer);
        if (mContainer != null)
            mContainer.removeAllViews();

        // The undo and edit buttons are looked up by the header's search and user-info ids.
        head_undo = (Button) view.findViewById(R.id.head_search);
        head_edit = (Button) view.findViewById(R.id.head_userinfo);
        head_edit.setVisibility(View.VISIBLE);
        // Enters edit mode: undo is shown, edit is hidden and the bottom bar's visibility flips.
        head_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                head_undo.setVisibility(View.VISIBLE);
                head_edit.setVisibility(View.INVISIBLE);
                if (bottomlayout.getVisibility() == View.GONE)
                    bottomlayout.setVisibility(View.VISIBLE);
                else
                    bottomlayout.setVisibility(View.GONE);
                // Flips every marker between hidden (0) and unmarked (1), so the arrow images
                // appear as empty checkboxes.
                updatePane(-1);
            }
        });
        // Leaves edit mode; updatePane(-1) hides the markers again, since 1 goes back to 0.
        head_undo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                head_undo.setVisibility(View.INVISIBLE);
                head_edit.setVisibility(View.VISIBLE);
                if (bottomlayout.getVisibility() == View.GONE)
                    bottomlayout.setVisibility(View.VISIBLE);
                else
                    bottomlayout.setVisibility(View.GONE);
                updatePane(-1);
            }
        });
        View btn1 = view.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Selects or clears all markers at once; updatePane picks the direction from the
                // first row's state.
                updatePane(-2);
            }
        });
        View btn2 = view.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index i is used in both lists, which works only because refresh keeps them
                // aligned. A new CollectModule is built for each marked row.
                for (int i = 0; i < mCheckList.size(); i++) {
                    if (mCheckList.get(i).getiBase() == 2) {
                        CollectModule module = new CollectModule(getActivity().getApplicationContext());
                        if (module.hasCollect(collectlist.get(i).getId())) {
                            module.removeCollect(collectlist.get(i).getId());
                        }
                    }
                }
                head_undo.setVisibility(View.INVISIBLE);
                head_edit.setVisibility(View.VISIBLE);
                if (bottomlayout.getVisibility() == View.GONE)
                    bottomlayout.setVisibility(View.VISIBLE);
                else
                    bottomlayout.setVisibility(View.GONE);
                // Rebuilding creates fresh PaneBeans with iBase 0, so the deleted rows disappear
                // and nothing stays marked.
                refresh();
            }
        });
        refresh();
        return view;
    }

    private void refresh() {
        if (mContainer != null)
            mContainer.removeAllViews();
        String collectIds = "";
        CollectModule module = new CollectModule(getActivity().getApplicationContext());
        collectlist = module.getCollect();
        if (mCheckList == null)
            mCheckList = new ArrayList<PaneBean>();
        else
            mCheckList.clear();
        // Walks from the last favourite to the first, so the newest is shown at the top. With
        // entries A, B, C, the container gets C, B, A, collectIds becomes the ids of C, B and A,
        // and inserting at index 0 leaves mCheckList as [pA, pB, pC].
        for (int i = collectlist.size() - 1; i >= 0; i--) {

            if (collectIds.equals(""))
                collectIds = collectlist.get(i).getId();
            else
                collectIds = collectIds + "," + collectlist.get(i).getId();
            View v = myInflater.inflate(R.layout.module_view_sub1, null);
            CollectBean collect = collectlist.get(i);
            TextView item_name = (TextView) v.findViewById(R.id.item_name);

            final ImageView grid_item_img = (ImageView) v
                    .findViewById(R.id.grid_item_img);
            ImageView iv = (ImageView) v.findViewById(R.id.arrowlayout1);
            TextView item_intro = (TextView) v.findViewById(R.id.item_intro);
            RelativeLayout infobar = (RelativeLayout) v.findViewById(R.id.infobar);
            ImageUtil.display(collect.getCollectPic(), grid_item_img);
            SetTextUtil.setText(item_intro, collect.getCollectDescription());
            SetTextUtil.setText(item_name, collect.getCollectName());
            // The tag holds the collectlist index, so the listener needs no captured loop
            // variable.
            iv.setTag(Integer.valueOf(i));
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    updatePane(pos);

                }
            });

            infobar.setTag(Integer.valueOf(i));
            infobar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int iIndex = (Integer) v.getTag();
                    // Edit mode is detected from the undo button's visibility; in edit mode a row
                    // tap toggles its marker instead of opening the favourite.
                    if (head_undo.getVisibility() == View.VISIBLE) {
                        updatePane(iIndex);
                    } else
                        CollectClickClass.clickDo(collectlist.get(iIndex));

                }
            });
            PaneBean pbiv = new PaneBean();
            pbiv.setIv(iv);
            pbiv.setiBase(0);

            // keep mCheckList indices aligned with collectlist indices
            mCheckList.add(0, pbiv);
            mContainer.addView(v);
        }
        if (!collectIds.equals("")) {
            // Reported only when at least one favourite exists.
            StatisticsDataUtil.UpdateTmpValue(getActivity(), "ab9", collectIds);
        }
        if (collectlist.size() == 0) {
            nulltitle.setText("没有收藏内容");
            nullcontainer.setVisibility(View.VISIBLE);
            // With no entries mCheckList is left null, and updatePane creates an empty list again
            // before it loops.
            mCheckList = null;
            mContainer.removeAllViews();
        } else {
            nulltitle.setText("");
            nullcontainer.setVisibility(View.GONE);
        }
    }

    /**
     * iState -1 toggles edit mode for every row, -2 is select or clear all, and any other value is
     * the row index to toggle. Only row iState changes for values from 0 up; a value matching no
     * row changes nothing, though the loop still redraws every row's marker.
     */
    private void updatePane(int iState) {
        if (mCheckList == null)
            mCheckList = new ArrayList<PaneBean>();
        int nIState = 1;
        if (mCheckList.size() > 0) {
            // If the first row is marked (iBase 1 here means unmarked, so it is then not all
            // marked) the decision is made from row 0 alone. When row 0 is 1, -2 marks every row;
            // when it is 0 or 2, -2 sets every row to 1.
            if (mCheckList.get(0).getiBase() == 1)
                nIState = 1;
            else
                nIState = 2;
        }

        for (int i = 0; i < mCheckList.size(); i++) {
            if (iState == -1) {
                // Any state other than 0, including a marked 2, goes to 0, so leaving edit mode
                // also clears all marks.
                if (mCheckList.get(i).getiBase() == 0)
                    mCheckList.get(i).setiBase(1);
                else
                    mCheckList.get(i).setiBase(0);
            } else if (iState == -2) {
                if (nIState == 1)
                    mCheckList.get(i).setiBase(2);
                else
                    mCheckList.get(i).setiBase(1);
            } else if (i == iState) {
                if (mCheckList.get(i).getiBase() == 1)
                    mCheckList.get(i).setiBase(2);
                else
                    mCheckList.get(i).setiBase(1);
            }
            // Rows without an image keep their new state but are not redrawn.
            if (mCheckList.get(i).getIv() == null)
                continue;
            switch (mCheckList.get(i).getiBase()) {
                case 0:

                    mCheckList.get(i).getIv().setVisibility(View.GONE);

                    break;
                case 1:

                    mCheckList.get(i).getIv().setBackgroundResource(R.drawable.btnsel);
                    mCheckList.get(i).getIv().setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mCheckList.get(i).getIv().setBackgroundResource(R.drawable.btnsel2);
                    mCheckList.get(i).getIv().setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the container reference stops the fragment from keeping the view tree after it
        // is destroyed.
        mContainer = null;
    }

    /**
     * The IFragmentView callbacks are left empty; this fragment rebuilds its content only through
     * refresh.
     */
    @Override
    public void freshAll() {
    }

    @Override
    public void freshPane(int iIndex) {
    }

    @Override
    public void setLeftPane(List<childBeanList> data) {
    }
}
