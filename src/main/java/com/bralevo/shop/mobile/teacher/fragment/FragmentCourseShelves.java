/*
 * Shows a paged, pull-to-refresh list of courses fetched from the course-list endpoint with
 * condition 1, and lets each row open a detail screen, share, or act through a popup menu. The
 * paging fields pageNo, isLoadMore and isFirst are shared between the XListView listener, the
 * visibility hook and the response callback. Callers set them first, then getData sends the
 * request, and onOk either replaces or appends the parsed page. Becoming visible resets to page 1
 * and shows a progress dialog for that load only. The row actions xiajia and delete post the
 * course id and, on code 0, rerun the same refresh path as a pull.
 */
package com.bralevo.shop.mobile.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.SharedUtils;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.CourseDetailActivity;
import com.bralevo.shop.mobile.teacher.activity.LoginActivity;
import com.bralevo.shop.mobile.teacher.adapter.ListItemAdapter;
import com.bralevo.shop.mobile.teacher.model.OpeningInfo;
import com.bralevo.shop.mobile.teacher.mylistview.XListView;
import com.bralevo.shop.mobile.teacher.utils.CommonUtils;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.ImageUtils;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCourseShelves extends MainFragment {
    /**
     * Holds only the most recently parsed page, not every row shown; each non-empty or later
     * response builds a new ArrayList and hands it to the adapter, which keeps the accumulated
     * rows.
     */
    private List<OpeningInfo> list = null;
    /**
     * Page numbers start at 1. Load-more increments this before the request and onFail decrements
     * it, so a failed request for page 3 leaves pageNo at 2 and the next pull asks for page 3
     * again.
     */
    private int pageNo = 1;
    private XListView myListview;
    private OpeningInfoAdapter courseAdapter;
    /**
     * Read when the response arrives, to choose between appending and replacing rows and between
     * stopping the footer or the header indicator.
     */
    private boolean isLoadMore = false;
    /**
     * True until the first response after becoming visible; it gates the progress dialog and
     * decides whether an empty response swaps in the failure layout.
     */
    boolean isFirst=true;


    /**
     * Both callbacks set the paging fields before calling getData, because the request reads
     * pageNo when it is built and the callback reads isLoadMore when the response arrives.
     */
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            isLoadMore = false;
            pageNo = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            isLoadMore = true;
            pageNo++;
            getData();
        }
    };
    /**
     * Shown in place of the list when the first response after becoming visible contains no rows.
     */
    private LinearLayout course_shelves_linear_fail;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_course_shelves;
    }

    @Override
    protected void initData() {

    }
    /**
     * Sends one page request built from pageNo, pageSize and condition "1"; the outcome is handled
     * only in the callback below.
     */
    private void getData() {
            //加载数据
        if (isFirst){
            // The dialog appears only for the first load; later pulls rely on the list's own
            // header and footer indicators.
            DialogUtil.showProgressDialog(getActivity());
        }
        RequestParams rp = new RequestParams();
        rp.put("pageNo", pageNo);
        rp.put("pageSize", pageSize);
        rp.put("condition", "1");

        HttpUtil.startHttpList(app, "https://api.lessons.example/app/course/courseList", rp, new HttpUtil.HttpListCallBack() {
            @Override
            public void onOk(JSONArray jsonArr) {
            	// An empty array counts as no data only on the first load; an empty later page,
            	// such as a load-more past the end, still takes this branch and keeps the list
            	// visible.
            	if ((jsonArr.length()!=0)||!isFirst){
                    // If pageSize were 10, a page of 7 rows disables pull-to-load-more because no
                    // further page can follow, while exactly 10 rows keeps it enabled, so one more
                    // request may return empty.
                    if(jsonArr.length()<pageSize){
            			myListview.setPullLoadEnable(false);
            		}else{
                        myListview.setPullLoadEnable(true);
            		}
            		list = new ArrayList<OpeningInfo>();
            	  for(int i=0;i<jsonArr.length();i++){
                      OpeningInfo open = new OpeningInfo();
                      // optString yields an empty string for a missing key, so absent fields reach
                      // getView as empty strings, which its StringUtils.isEmpty checks skip.
                      JSONObject obj = jsonArr.optJSONObject(i);
                      open.setState(obj.optString("state"));
                      open.setStarttime(obj.optString("startTime"));
                      open.setEndtime(obj.optString("endTime"));
                      open.setId(obj.optString("id"));
                      open.setName(obj.optString("name"));
                      open.setPrice(obj.optString("price"));
                      open.setUrl(obj.optString("coverUrl"));
                      open.setNums(obj.optString("nums"));
                      open.setData(obj.optString("createtime"));
                      open.setSecsubNames(obj.optString("secsubNames"));
                      list.add(open);
            	  }
            	  myListview.setVisibility(View.VISIBLE);
            	  course_shelves_linear_fail.setVisibility(View.GONE);
            	}else{
            		myListview.setVisibility(View.GONE);
            		course_shelves_linear_fail.setVisibility(View.VISIBLE);
            	}
            	// Dismissed here only on the first load, since that is the only time getData
            	// showed the dialog.
            	if (isFirst){
                    DialogUtil.dismissDialog();
                }
                // Cleared after any response, so later empty pages no longer switch to the failure
                // layout.
                isFirst=false;
                // Load-more appends the new page after the existing rows; a refresh replaces them,
                // which also covers the reset done in setUserVisibleHint.
                if (isLoadMore) {
                    courseAdapter.addList(list);
                } else {
                    courseAdapter.setList(list);
                }
                stopListRefresh();
            }

            @Override
            public void onFail() {
                // Dismissed regardless of isFirst; the dialog may not be showing at this point.
                DialogUtil.dismissDialog();
                // 失败时停止刷新或加载，加载更多的页码退回
                if (isLoadMore) {
                    pageNo--;
                }
                stopListRefresh();
            }

            // Stops whichever indicator started the request: the footer for load-more, otherwise
            // the header, whose last-refresh label is set to the "just now" text.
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

    @Override
    protected void initView() {
        // Writes the bundled kolaicon drawable to the external storage root as ID.png only when
        // that file does not exist yet; an existing file is never overwritten.
        File file = new File(Environment.getExternalStorageDirectory() + "/ID.png");
        //判断文件是否存在
        if (!file.exists()) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.kolaicon);
            ImageUtils.saveBitmapToFile(bmp, Environment.getExternalStorageDirectory() + "/ID.png");
        }
        // The adapter starts empty; in this class rows arrive only through getData, started from
        // setUserVisibleHint or the pull listener.
        course_shelves_linear_fail = (LinearLayout) layout.findViewById(R.id.course_shelves_linear_fail);
        myListview = (XListView) layout.findViewById(R.id.shelves_time_listView);
        myListview.setPullLoadEnable(true);
        myListview.setPullRefreshEnable(true);
        myListview.setXListViewListener(mIXListViewListener);
        courseAdapter = new OpeningInfoAdapter(getActivity());
        myListview.setAdapter(courseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it resets to a first load of page 1, replacing
        // the current rows and showing the progress dialog again.
        if (isVisibleToUser){
            isFirst=true;
            pageNo=1;
            isLoadMore = false;
            getData();
        }
    }

    /**
     * Binds OpeningInfo rows from the base adapter's myList, reusing row views through a Holder
     * stored as the view tag.
     */
    class OpeningInfoAdapter extends ListItemAdapter<OpeningInfo> {
        public OpeningInfoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // A new row view gets its child views and its own popup menu built once; recycled
            // views reuse that Holder, popup and toggle listener.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.opening_info_item,
                        null);
                holder.opening_info_item_linear_yulan = (LinearLayout) convertView.findViewById(R.id.opening_info_item_linear_yulan);
                holder.opening_info_item_linear_share = (LinearLayout) convertView.findViewById(R.id.opening_info_item_linear_share);

                holder.opening_text_title = (TextView) convertView.findViewById(R.id.opening_text_title);
                holder.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
                holder.opening_text_price = (TextView) convertView
                        .findViewById(R.id.opening_text_price);
                holder.opening_text_sectionandsubject = (TextView) convertView
                        .findViewById(R.id.opening_text_sectionandsubject);
                holder.opening_text_num = (TextView) convertView
                        .findViewById(R.id.opening_num);
                holder.opening_choose = (ImageView) convertView
                        .findViewById(R.id.opening_choose);
                holder.opening_text_data = (TextView) convertView
                        .findViewById(R.id.opening_text_data);
                holder.opening_image = (ImageView) convertView
                        .findViewById(R.id.opening_image);
                // The popup content is a ListView whose SimpleAdapter maps the "text" key of each
                // getPopData entry onto poview_text, giving three menu rows.
                View view = LayoutInflater.from(context).inflate(
                        R.layout.micro_popview, null);
                SimpleAdapter simpleadapter = new SimpleAdapter(context,
                        getPopData(), R.layout.micro_popview_item,
                        new String[]{"text"}, new int[]{R.id.poview_text});
                holder.listView = (ListView) view
                        .findViewById(R.id.micro_poview_listview);
                holder.listView.setAdapter(simpleadapter);
                holder.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With a background drawable set and outside touches allowed, a touch outside the
                // popup dismisses it.
                holder.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popu_bg));
                holder.popupWindow.setOutsideTouchable(true);
                holder.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                holder.popupWindow.update();
                holder.popupWindow.setTouchable(true);
                holder.popupWindow.setFocusable(true);
                // This listener depends only on the Holder, not on the row's data, so setting it
                // once at creation is enough.
                holder.opening_choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.popupWindow.isShowing()) {
                            holder.popupWindow.dismiss();
                        } else {
                            holder.popupWindow.showAsDropDown(
                                    holder.opening_choose, 0, 0);
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The listeners below capture this position's OpeningInfo and index, so they are
            // reassigned on every bind; otherwise a recycled view would act on the course it first
            // displayed.
            final OpeningInfo open = myList.get(position);
            if (!StringUtils.isEmpty(open.getUrl())) {
                // The stored cover URL is a relative path appended to a fixed image base URL
                // before loading.
                ImageTools.getImageLoader().displayImage("https://img.lessons.example/" + open.getUrl(), holder.opening_image);
            }
            holder.opening_info_item_linear_yulan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yulan(open.getId());
                }
            });

            holder.opening_info_item_linear_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String article_id = open.getId();
                    String title = open.getName();
                    SharedUtils.showCourseShare(app,article_id, title);

                }
            });

            // 弹出菜单: 0 下架, 1 编辑, 2 删除
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // itemPosition is the index into the getPopData list, so reordering that list
                // changes which action each entry triggers; the popup closes after any choice.
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition,
                                        long itemId) {
                    if (itemPosition == 0) {
                           xiajia(open.getId());
                    }
                    if (itemPosition == 1) {
                           update(open.getId());
                    }
                    if (itemPosition == 2) {
                            delete(open.getId(), position);
                    }
                    holder.popupWindow.dismiss();
                }
            });
            if (!StringUtils.isEmpty(open.getName())) {
                holder.opening_text_title.setText(open.getName());
            }
            if (!StringUtils.isEmpty(open.getPrice())) {
                holder.opening_text_price.setText("¥" + open.getPrice());
            }
            if (!StringUtils.isEmpty(open.getNums())) {
                holder.opening_text_num.setText(open.getNums());
            }

            // An empty count shows "0" instead of leaving the text from a previously bound row.
            if (StringUtils.isEmpty(open.getNums())) {
                holder.opening_text_num.setText("0");
            }
            if (!StringUtils.isEmpty(open.getData())) {
                holder.opening_text_data.setText(open.getData());
            }
            // The time range appears only when both ends are present, joined with the separator
            // "至".
            if (!StringUtils.isEmpty(open.getStarttime())&&!StringUtils.isEmpty(open.getEndtime())) {
                holder.tv_course_time.setText(open.getStarttime()+"至"+open.getEndtime());
            }
            if (!StringUtils.isEmpty(open.getSecsubNames())) {
                holder.opening_text_sectionandsubject.setText(open.getSecsubNames());
            }


            return convertView;
        }

        /**
         * Builds a new three-entry list for each row view; the entry order defines the indexes
         * handled in onItemClick.
         */
        private List<Map<String, String>> getPopData() {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("text", "下架");
            list.add(map);
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("text", "编辑");
            list.add(map2);
            Map<String, String> map3 = new HashMap<String, String>();
            map3.put("text", "删除");
            list.add(map3);
            return list;
        }

        /**
         * Caches the row's child views plus its popup and menu list, so getView skips findViewById
         * on recycled views.
         */
        private final class Holder {
            LinearLayout opening_info_item_linear_yulan, opening_info_item_linear_share;
            TextView opening_text_title, opening_text_price, opening_text_sectionandsubject, opening_text_data,
                    opening_text_num, tv_course_time;
            ImageView opening_image, opening_choose;
            PopupWindow popupWindow;
            ListView listView;
        }
    }

    /**
     * When the device is offline, this only shows a toast and sends nothing. Otherwise it posts
     * the id. Code "0" shows the server message and reloads the list, "-999" opens LoginActivity,
     * and any other code shows the message. The dialog is dismissed on every outcome.
     */
    private void delete(final String id, final int position) {
        if(!CommonUtils.isNetWorkConnected(getActivity())){
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        }else{
            DialogUtil.showProgressDialog(getActivity());
            RequestParams rp = new RequestParams();
            rp.put("id", id);
            HttpUtil.startHttp(app, "https://api.lessons.example/app/course/deleteCourse", rp, new HttpUtil.HttpCallBack() {
                @Override
                public void onOk(JSONObject obj) {
                    String code = obj.optString("code");
                    String msg = obj.optString("msg");
                    if (code.equals("0")) {
                        showToast(msg);
                        // Reuses the listener's reset to page 1; isFirst is already false, so this
                        // reload shows no second dialog, and an empty result keeps the list
                        // visible.
                        mIXListViewListener.onRefresh();
                    } else if(code.equals("-999")){
                        Intent intent = new Intent(app,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        showToast(msg);
                    }
                    DialogUtil.dismissDialog();
                }
                @Override
                public void onFail() {
                    DialogUtil.dismissDialog();
                }
            });
        }


    }

    /**
     * Same flow and response codes as delete, but it posts the id with state "0" to the
     * noSaleCourse endpoint; on success the list reloads from page 1.
     */
    private void xiajia(final String id) {
        if(!CommonUtils.isNetWorkConnected(getActivity())){
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        }else{
            DialogUtil.showProgressDialog(getActivity());
            RequestParams rp = new RequestParams();
            rp.put("id", id);
            rp.put("state", "0");
            HttpUtil.startHttp(app, "https://api.lessons.example/app/course/noSaleCourse", rp, new HttpUtil.HttpCallBack() {
                @Override
                public void onOk(JSONObject obj) {
                    String code = obj.optString("code");
                    String msg = obj.optString("msg");
                    if (code.equals("0")) {
                        showToast(msg);
                        mIXListViewListener.onRefresh();
                    } else if(code.equals("-999")){
                        Intent intent = new Intent(app,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        showToast(msg);
                    }
                    DialogUtil.dismissDialog();
                }
                @Override
                public void onFail() {
                    DialogUtil.dismissDialog();
                }
            });
        }
    }

    private void update(final String id) {
    }

    /**
     * Opens CourseDetailActivity with the course id under the "id" extra;
     * overridePendingTransition is called right after startActivity so the slide-in and remain
     * animations apply to this transition.
     */
    private void yulan(final String id) {
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        intent.putExtras(b);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }
}
