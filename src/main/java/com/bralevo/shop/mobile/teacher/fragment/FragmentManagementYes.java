/*
 * Shows a paged list of registrations fetched with dealstate "1", with pull-to-refresh, load-more,
 * opening a detail screen on tap and deleting a row. Each time the page becomes visible,
 * setUserVisibleHint resets paging and fetches page 1 behind a progress dialog. After that first
 * load, onResume reloads page 1 without the dialog. The listener methods set pageNo and isLoadMore
 * before calling getData. Its callback reads both fields when the response arrives: they decide
 * whether the adapter data is replaced or appended and which list indicator is stopped. A
 * successful delete reuses onRefresh to reload from page 1.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.BaoMingDetailActivity;
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.RegisterManage;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * layout, app, pageSize and showToast are not declared here and come from the superclass chain.
 */
public class FragmentManagementYes extends MainFragment {

    private LinearLayout manage_yes_linear_fail;// 失败时
    private XListView myListview;// 成功时
    private ManagementAllAdapter adapter;
    /**
     * Rebuilt on each successful response, so it holds only the latest page, not the whole adapter
     * content.
     */
    private List<RegisterManage> list = null;
    /**
     * The 1-based page to request next; onLoadMore increments it before the request and onFail
     * rolls it back in load-more mode.
     */
    private int pageNo = 1;
    /**
     * Set by whichever listener method started the request; the response callback reads it to pick
     * append or replace.
     */
    private boolean isLoadMore = false;
    /**
     * True until a response succeeds; it controls the progress dialog, the empty-result layout and
     * whether onResume refreshes.
     */
    boolean isFirst = true;

    @Override
    protected void initData() {
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_managementyes;
    }

    @Override
    protected void initView() {
        manage_yes_linear_fail = (LinearLayout) layout.findViewById(R.id.manage_yes_linear_fail);
        myListview = (XListView) layout.findViewById(R.id.manage_yes_listView);
        // 开启加载更多
        myListview.setPullLoadEnable(true);
        // 开启刷新功能
        myListview.setPullRefreshEnable(true);
        // 添加头部和脚部监听
        myListview.setXListViewListener(mIXListViewListener);

        adapter = new ManagementAllAdapter(getActivity());
        myListview.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // While isFirst is still true the fetch comes from setUserVisibleHint, so skipping here
        // avoids a second request for the same page.
        if (!isFirst) mIXListViewListener.onRefresh();// 从详情返回时刷新
    }

    /**
     * XListView的两个监听事件
     */
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            isLoadMore = false;
            // A refresh always restarts at page 1 and replaces the adapter contents.
            pageNo = 1;
            getData();

        }

        @Override
        public void onLoadMore() {
            isLoadMore = true;
            // Example: after two pages pageNo goes from 2 to 3; a failed request sets it back to 2
            // so the next attempt asks for page 3 again.
            pageNo++;
            getData();

        }
    };

    /**
     * Sends the current pageNo and pageSize. The callback reads isFirst and isLoadMore when the
     * response arrives, not when the request starts.
     */
    private void getData() {
        if (isFirst) {
            // Only the first load shows the dialog; later refreshes and load-more rely on the
            // list's own header and footer indicators.
            DialogUtil.showProgressDialog(getActivity());
        }

        RequestParams rp = new RequestParams();
        rp.put("pageNo", pageNo);
        rp.put("pageSize", pageSize);
        rp.put("dealstate", "1");

        HttpUtil.startHttpList(app, "https://api.example/app/course/studentList", rp, new HttpUtil.HttpListCallBack() {

            @Override
            public void onOk(JSONArray array) {

                // Only an empty first load shows the failure layout. Once data has loaded, an
                // empty page still takes this branch and keeps the list visible.
                if (array.length() != 0 || !isFirst) {
                    // 少于10条时关闭加载更多
                    if (array.length() < pageSize) {
                        // Example: with pageSize 10, a page of 7 rows disables load-more and a
                        // page of 10 leaves it enabled.
                        myListview.setPullLoadEnable(false);
                    } else {
                        myListview.setPullLoadEnable(true);
                    }

                    // 初始化数据
                    list = new ArrayList<RegisterManage>();
                    for (int i = 0; i < array.length(); i++) {
                        RegisterManage bean = new RegisterManage();
                        JSONObject obj = array.optJSONObject(i);
                        // optString yields an empty string for a missing key, which the row
                        // binding then skips.
                        bean.setId(obj.optString("id"));
                        bean.setSubjectName(obj.optString("subjectName"));
                        bean.setName(obj.optString("name"));
                        bean.setState(obj.optString("state"));
                        bean.setCellphone(obj.optString("cellphone"));
                        bean.setCreateTime(obj.optString("create_time"));
                        list.add(bean);
                    }
                    myListview.setVisibility(View.VISIBLE);
                    manage_yes_linear_fail.setVisibility(View.GONE);

                } else {
                    // 无数据时显示失败布局
                    myListview.setVisibility(View.GONE);
                    manage_yes_linear_fail.setVisibility(View.VISIBLE);
                }
                // 隐藏加载
                if (isFirst) {
                    DialogUtil.dismissDialog();
                }
                // Cleared only on success, so after a failed first load the next fetch shows the
                // dialog again and onResume keeps skipping its refresh.
                isFirst = false;

                // 刷新适配器
                if (isLoadMore) {
                    // Load-more appends the new page below the rows already shown; refresh
                    // replaces them.
                    adapter.addList(list);
                } else {
                    adapter.setList(list);
                }
                stopListRefresh();
            }

            @Override
            public void onFail() {
                // Dismissed whether or not a dialog was shown.
                DialogUtil.dismissDialog();
                // 失败时停止刷新或加载，加载更多的页码退回
                if (isLoadMore) {
                    pageNo--;
                }
                stopListRefresh();
            }

            // Stops only the indicator matching the current mode; a refresh also stamps the
            // header's last-refresh label.
            void stopListRefresh() {
                if (isLoadMore) {
                    myListview.stopLoadMore();
                } else {
                    myListview.stopRefresh();
                    myListview.setRefreshTime("刚刚");
                }
            }
        });
    }

    // 点击跳转到报名详情
    private void openDetail(String id) {
        Intent intent = new Intent(getActivity(), BaoMingDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        // The list is reloaded on return through onResume rather than from a result for request
        // code 1.
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible it returns to first-load state and fetches page 1
        // with the dialog.
        if (isVisibleToUser) {
            isFirst = true;
            pageNo = 1;
            isLoadMore = false;
            getData();
        }
    }

    // 删除
    private void delete(int position, String id) {
        // The network check runs before the dialog, so no dialog appears when offline.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        DialogUtil.showProgressDialog(getActivity());

        RequestParams rp = new RequestParams();
        rp.put("id", id);
        HttpUtil.startHttp(app, "https://api.example/app/course/deleteStudent", rp, new HttpUtil.HttpCallBack() {
            @Override
            public void onOk(JSONObject obj) {

                String code = obj.optString("code");
                String msg = obj.optString("msg");
                // Code "0" toasts the server message and reloads page 1; a missing code is read as
                // an empty string and falls into the last branch.
                if (code.equals("0")) {
                    showToast(msg);
                    mIXListViewListener.onRefresh();
                } else if (code.equals("-999")) {
                    Intent intent = new Intent(app, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(msg);
                }
                // 隐藏加载
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFail() {
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * Relies on ListItemAdapter for context, myList, setList and addList.
     */
    class ManagementAllAdapter extends ListItemAdapter<RegisterManage> {
        public ManagementAllAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and kept in the tag, so a recycled row
            // skips findViewById.
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.management_all_item, null);
                holder.management_relative = (RelativeLayout) convertView
                        .findViewById(R.id.management_relative);
                holder.management_all_text_name = (TextView) convertView
                        .findViewById(R.id.management_all_text_name);
                holder.management_all_text_mobile = (TextView) convertView
                        .findViewById(R.id.management_all_text_mobile);
                holder.management_all_text_date = (TextView) convertView
                        .findViewById(R.id.management_all_text_date);
                holder.management_all_text_state = (TextView) convertView
                        .findViewById(R.id.management_all_text_state);
                holder.manage_all_delete = (LinearLayout) convertView
                        .findViewById(R.id.manage_all_delete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Listeners are set again on every bind so a recycled row acts on the registration it
            // now shows.
            final RegisterManage registration = myList.get(position);

            // 点击跳转到报名详情
            holder.management_relative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDetail(registration.getId());
                }
            });

            // 删除
            holder.manage_all_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    delete(position, registration.getId());
                }
            });

            if (!StringUtils.isEmpty(registration.getName())) {
                holder.management_all_text_name.setText(registration.getName());
            }
            if (!StringUtils.isEmpty(registration.getCellphone())) {
                holder.management_all_text_mobile.setText(registration.getCellphone());
            }
            if (!StringUtils.isEmpty(registration.getState())) {
                // The state is shown through StringUtils.baoMing rather than as the raw value.
                holder.management_all_text_state
                        .setText(StringUtils.baoMing(registration.getState()));
            }
            if (!StringUtils.isEmpty(registration.getCreateTime())) {
                holder.management_all_text_date.setText(registration.getCreateTime());
            }

            return convertView;
        }
        
        class Holder
        {
            RelativeLayout management_relative;
            TextView management_all_text_name;
            TextView management_all_text_mobile;
            TextView management_all_text_date;
            TextView management_all_text_state;
            LinearLayout manage_all_delete;
            
        }
    }
}
