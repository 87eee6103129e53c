/*
 * Shows one teacher's detail screen. initView reads the teacher id from app and getData sends it
 * with HttpUtil.startHttp. The onOk callback parses the JSON reply into the de bean and five lists
 * held in fields, then calls setupView. setupView builds up to eleven pages in a fixed order
 * inside the DefinedScrollView; each page is a freshly inflated layout hosting one fragment whose
 * arguments are copied from de, the id or one of the lists. The fields are filled only in that
 * callback, so setupView must not run before a successful parse, and both the on-screen back
 * button and the back key close the screen through AppManager.getAppManager().finishActivity().
 */
package com.bralevo.shop.mobile.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailCourse;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailFive;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailFive1;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailFour;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailFour1;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailNine;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailOne;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailSeven;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailSix;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailThree;
import com.bralevo.shop.mobile.teacher.fragment.FragmentTeacherDetailTwo;
import com.bralevo.shop.mobile.teacher.framework.AppManager;
import com.bralevo.shop.mobile.teacher.model.SixItem;
import com.bralevo.shop.mobile.teacher.model.TeacherDetailBean;
import com.bralevo.shop.mobile.teacher.model.TeacherDetailFiveBean;
import com.bralevo.shop.mobile.teacher.ui.DefinedScrollView;
import com.bralevo.shop.mobile.teacher.ui.UIFragmentActivity;
import com.bralevo.shop.mobile.teacher.utils.DialogUtil;
import com.bralevo.shop.mobile.teacher.utils.HttpUtil;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsed detail lives in mutable fields that the request callback writes and setupView reads,
 * so both must run on this same activity instance.
 */
public class TeacherDetailsActivity extends UIFragmentActivity implements View.OnClickListener
{
    /**
     * Number of page slots setupView walks; it is set to 11 there, but up to two of those slots
     * can end up without a page.
     */
    private int pageCount = 0;
    /**
     * Assigned in setupView; each page begins and commits its own transaction from it, so the
     * pages are added one by one rather than in a single transaction.
     */
    private static FragmentManager fMgr;
    private DefinedScrollView scrollView; // 用来承载N多Linearlayout
    /**
     * Recreated on each loop pass as MATCH_PARENT on both axes and used to add each page view into
     * its wrapper.
     */
    private LinearLayout.LayoutParams param;
    /**
     * Reassigned for every page; only the latest wrapper stays referenced here, while the earlier
     * ones are held as children of scrollView.
     */
    private LinearLayout mLinearLayout; // 用来盛放fragment
    private LayoutInflater inflater;
    private Button left_button;
    private TextView title_text;
    /**
     * Teacher id from app.getId().getId(); it is sent as the request's id parameter and passed to
     * pages at indices 1, 8 and 10, under the key id or teacherId.
     */
    private String id;
    /**
     * The first three experience entries at most, for page index 3; it stays null until a
     * successful parse reaches the experience array.
     */
    private List<TeacherDetailBean> experienceList = null;
    /**
     * Experience entries from the fourth on; it is empty when there are three or fewer, and an
     * empty list leaves out page index 4.
     */
    private List<TeacherDetailBean> moreExperienceList = null;
    /**
     * The first three honors at most, for page index 5; it is filled from teacherHonor after the
     * experience lists.
     */
    private List<TeacherDetailFiveBean> honorList = null;
    /**
     * Honors from the fourth on; an empty list leaves out page index 6.
     */
    private List<TeacherDetailFiveBean> moreHonorList = null;
    /**
     * One SixItem for each teacherPhoto element, each carrying only photoUrl; it is passed whole
     * to page index 7.
     */
    private List<SixItem> imageList = null;
    /**
     * A single bean filled from both the top-level data object and its nested teacher object;
     * setupView dereferences it for pages 0 to 2 and 8 to 10, so it must be non-null before
     * setupView runs.
     */
    private TeacherDetailBean de = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers this activity with AppManager, whose finishActivity is what onClick and
        // onKeyDown call to close the screen.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_teacher_details);
        // initView must come after setContentView because it looks up the title and button views
        // in that layout.
        initView();
    }

    /**
     * Sets up the title bar, then starts the detail request; no page is built here, since
     * setupView runs only later from the request callback.
     */
    public void initView()
    {
        title_text = (TextView) findViewById(R.id.title_textView);
        left_button = (Button) findViewById(R.id.left_button);
        title_text.setText("教师主页");
        left_button.setOnClickListener(this);
        // Stored in the field before getData because setupView later passes this same value to
        // several pages.
        id = app.getId().getId();
        getData(id);
    }


    /**
     * 初始化滑动View
     */
    private void setupView()
    {
        // Builds the pages in index order. Each matching pass inflates that page's layout, adds a
        // fragment into the container id named after the page, and appends the view to scrollView
        // in a new LinearLayout, so scroll order equals index order. For example, three experience
        // entries and five honors give no page at index 4 but a page at index 6, so 10 pages in
        // all.
        fMgr = getSupportFragmentManager();
        scrollView = (DefinedScrollView) this.findViewById(R.id.definedview);
        // 设置页数
        pageCount = 11;
        // The eleven if blocks are separate ifs rather than else-ifs, but their indices differ, so
        // each pass runs exactly one of them.
        for (int i = 0; i < pageCount; i++)
        {
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Views inflated with a null parent lose their root layout params, so param supplies
            // MATCH_PARENT when the view is added to its wrapper.
            inflater = this.getLayoutInflater();

            if (i == 0)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_one, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailOne fragmentTeacherDetailOne = new FragmentTeacherDetailOne();
                Bundle data = new Bundle();
                // Every string comes from de; fields the reply lacked hold empty strings rather
                // than null, because optString returns an empty string for a missing key.
                data.putString("url", de.getTeacherUrl());
                data.putString("name", de.getName());
                data.putString("teacherstate", de.getTeacherstate());
                data.putString("honor", de.getHasHonor());
                data.putString("courseCount", de.getCourseCount());
                data.putString("praise", de.getPraise());
                data.putString("time", de.getTime());

                fragmentTeacherDetailOne.setArguments(data);
                // The tag matches the back stack name, so findFragmentByTag can look up this
                // fragment under that same name.
                ft.add(R.id.teacher_detail_one, fragmentTeacherDetailOne, "fragmentTeacherDetailOne");
                // onKeyDown consumes the back key, so pressing back closes the whole screen
                // through AppManager instead of popping these back stack entries one at a time.
                ft.addToBackStack("fragmentTeacherDetailOne");
                // The commit only schedules the transaction, which runs later on the main thread. By
                // then addview has been added to scrollView below, so committing before attaching
                // is fine. State loss is allowed because the answer can arrive after the screen was
                // left and its state saved; a screen created anew asks for the detail again.
                ft.commitAllowingStateLoss();
                // Each page gets its own wrapper LinearLayout, so scrollView receives one child
                // per page.
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 1)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_two, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailTwo fragmentTeacherDetailTwo = new FragmentTeacherDetailTwo();
                Bundle data = new Bundle();
                // Page index 1 gets the fullest copy of the profile: the teacher id plus contact,
                // education, subject and location fields from de.
                data.putString("classTime", de.getClassTime());
                data.putString("id", id);
                data.putString("url", de.getTeacherUrl());
                data.putString("name", de.getName());
                data.putString("education", de.getEducation());
                data.putString("graduateSchool", de.getGraduateSchool());
                data.putString("major", de.getMajor());
                data.putString("teachingYear", de.getTeachingYear());
                data.putString("teachingAddress", de.getTeachingAddress());
                data.putString("province", de.getProvince());
                data.putString("city", de.getCity());
                data.putString("district", de.getDistrict());
                data.putString("phone", de.getPhone());
                data.putString("subject", de.getSubject());
                fragmentTeacherDetailTwo.setArguments(data);
                ft.add(R.id.teacher_detail_two, fragmentTeacherDetailTwo, "fragmentTeacherDetailTwo");
                ft.addToBackStack("fragmentTeacherDetailTwo");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 2)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_three, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailThree fragmentTeacherDetailThree = new FragmentTeacherDetailThree();
                Bundle data = new Bundle();
                // Introduction and teaching style texts; the argument keys character and concept
                // are shorter than the bean getter names.
                data.putString("introduction", de.getIntroduction());
                data.putString("character", de.getTeachingCharacter());
                data.putString("concept", de.getTeachingConcept());
                fragmentTeacherDetailThree.setArguments(data);
                ft.add(R.id.teacher_detail_three, fragmentTeacherDetailThree, "fragmentTeacherDetailThree");
                ft.addToBackStack("fragmentTeacherDetailThree");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 3)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_four, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailFour fragmentTeacherDetailFour = new FragmentTeacherDetailFour();

                Bundle data = new Bundle();
                // Passed as a Serializable argument; the cast holds for the ArrayList that onOk
                // builds.
                data.putSerializable("list", (Serializable) experienceList);
                fragmentTeacherDetailFour.setArguments(data);
                ft.add(R.id.teacher_detail_four, fragmentTeacherDetailFour, "fragmentTeacherDetailFour");
                ft.addToBackStack("fragmentTeacherDetailFour");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 4)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_four1, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailFour1 fragmentTeacherDetailFour1 = new FragmentTeacherDetailFour1();
                Bundle data = new Bundle();
                // Uses the same list key as page index 3, but this fragment gets only the overflow
                // entries.
                data.putSerializable("list", (Serializable) moreExperienceList);
                fragmentTeacherDetailFour1.setArguments(data);
                ft.add(R.id.teacher_detail_four1, fragmentTeacherDetailFour1, "fragmentTeacherDetailFour1");
                ft.addToBackStack("fragmentTeacherDetailFour1");

                // moreExperienceList holds entries only when there are more than three experience
                // entries. When it is empty, the transaction is built but never committed and
                // addview never goes into the scroll view, so this page is left out entirely rather
                // than shown empty. Committing and attaching addview stay together here.
                if (moreExperienceList.size() == 0) {
                    addview.setVisibility(View.GONE);
                } else {
                    addview.setVisibility(View.VISIBLE);
                    ft.commitAllowingStateLoss();
                    mLinearLayout = new LinearLayout(this);
                    mLinearLayout.addView(addview, param);
                    scrollView.addView(mLinearLayout);
                }



            }
            if (i == 5)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_five, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailFive fragmentTeacherDetailFive = new FragmentTeacherDetailFive();
                Bundle data = new Bundle();
                // Unlike the overflow pages, this page is always added, even when honorList is
                // empty.
                data.putSerializable("list", (Serializable) honorList);
                fragmentTeacherDetailFive.setArguments(data);
                ft.add(R.id.teacher_detail_five, fragmentTeacherDetailFive, "fragmentTeacherDetailFive");
                ft.addToBackStack("fragmentTeacherDetailFive");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 6)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_five1, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailFive1 fragmentTeacherDetailFive1 = new FragmentTeacherDetailFive1();
                Bundle data = new Bundle();
                data.putSerializable("list", (Serializable) moreHonorList);
                fragmentTeacherDetailFive1.setArguments(data);
                ft.add(R.id.teacher_detail_five1, fragmentTeacherDetailFive1, "fragmentTeacherDetailFive1");
                ft.addToBackStack("fragmentTeacherDetailFive1");
                // Honors from the fourth on follow the same rule as page index 4: with three or
                // fewer honors this transaction is never committed and the page is not built.
                if (moreHonorList.size() == 0) {
                    addview.setVisibility(View.GONE);
                } else {
                    addview.setVisibility(View.VISIBLE);
                    ft.commitAllowingStateLoss();
                    mLinearLayout = new LinearLayout(this);
                    mLinearLayout.addView(addview, param);
                    scrollView.addView(mLinearLayout);
                }



            }
            if (i == 7)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_six, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailSix fragmentTeacherDetailSix = new FragmentTeacherDetailSix();
                Bundle data = new Bundle();
                // imageList can be empty when teacherPhoto is an empty array; the page is still
                // added in that case.
                data.putSerializable("list", (Serializable) imageList);
                fragmentTeacherDetailSix.setArguments(data);
                ft.add(R.id.teacher_detail_six, fragmentTeacherDetailSix, "fragmentTeacherDetailSix");
                ft.addToBackStack("fragmentTeacherDetailSix");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 8)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_seven, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailSeven fragmentTeacherDetailSeven = new FragmentTeacherDetailSeven();
                Bundle data = new Bundle();
                data.putString("id", id);
                // onOk calls de.setCommentList only for a non-empty comment, so when the reply had
                // none this reads a value that onOk never set.
                data.putString("commentList", de.getCommentList());
                fragmentTeacherDetailSeven.setArguments(data);
                ft.add(R.id.teacher_detail_seven, fragmentTeacherDetailSeven, "fragmentTeacherDetailSeven");
                ft.addToBackStack("fragmentTeacherDetailSeven");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }
            if (i == 9)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_course, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailCourse fragmentTeacherDetailCourse = new FragmentTeacherDetailCourse();
                Bundle data = new Bundle();
                // The course list is passed as the raw courselist string from the reply; it is not
                // parsed in this activity.
                data.putString("courseList", de.getCourselist());
                fragmentTeacherDetailCourse.setArguments(data);
                ft.add(R.id.teacher_detail_course, fragmentTeacherDetailCourse, "fragmentTeacherDetailCourse");
                ft.addToBackStack("fragmentTeacherDetailCourse");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }

            if (i == 10)
            {
                View addview = inflater.inflate(R.layout.teacher_detail_nine, null);
                FragmentTransaction ft = fMgr.beginTransaction();
                FragmentTeacherDetailNine fragmentTeacherDetailNine = new FragmentTeacherDetailNine();
                Bundle data = new Bundle();
                data.putString("url", de.getTeacherUrl());
                // Here the key id carries ruankuID from the reply and the teacher id goes under
                // teacherId, unlike pages 1 and 8, where id is the teacher id.
                data.putString("id", de.getRuankoId());
                data.putString("teacherId", id);
                data.putString("name", de.getName());
                data.putString("phone", de.getPhone());
                fragmentTeacherDetailNine.setArguments(data);
                ft.add(R.id.teacher_detail_nine, fragmentTeacherDetailNine, "fragmentTeacherDetailNine");
                ft.addToBackStack("fragmentTeacherDetailNine");
                ft.commitAllowingStateLoss();
                mLinearLayout = new LinearLayout(this);
                mLinearLayout.addView(addview, param);
                scrollView.addView(mLinearLayout);
            }

        }
        // The listener is attached only after all pages exist and forwards each page number to
        // setCurPage.
        scrollView.setPageListener(new DefinedScrollView.PageListener()
        {
            public void page(int page)
            {
                setCurPage(page);
            }
        });
    }

    private void setCurPage(int page)
    {
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on left_button, so the switch has one case, which
        // closes the screen through AppManager.
        switch (v.getId()){
            case R.id.left_button:
                AppManager.getAppManager().finishActivity();
                break;

        }
    }

    /**
     * 按返回键关闭当前页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true without calling super stops the activity's default back handling from
        // also running for this press; every other key falls through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            AppManager.getAppManager().finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求网络，获得数据，解析数据
     */
    private void getData(String id){
        // The progress dialog opened here is dismissed at the end of onOk on every branch,
        // including after a caught JSONException, and in onFail.
        DialogUtil.showProgressDialog(TeacherDetailsActivity.this);
        RequestParams params = new RequestParams();
        // The teacher id is the only request parameter.
        params.put("id", id);
        HttpUtil.startHttp(TeacherDetailsActivity.this, "https://v.teacherapp.example/app/teacher/detail", params, new HttpUtil.HttpCallBack() {

            @Override
            public void onOk(JSONObject obj) {
                // optString yields an empty string when code or msg is missing, so a reply without
                // a code matches neither check and falls into the last branch, which shows msg.
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                if (code.equals("0")) {

                    // data is read as a string and parsed again; if it is absent, new JSONObject
                    // on the empty string throws and the catch skips setupView.
                    String data = obj.optString("data");
                    JSONObject json;
                    try {
                        json = new JSONObject(data);
                        // de is replaced with a new bean on each successful reply before any of
                        // its fields are set.
                        de = new TeacherDetailBean();
                        // The reply key ruankuID is stored through setRuankoId and later sent to
                        // page index 10 under the key id.
                        de.setRuankoId(json.optString("ruankuID"));
                        de.setCourseCount(json.optString("courseCount"));
                        de.setPraise(json.optString("praise"));
                        de.setHasHonor(json.optString("hasHonor"));
                        de.setIsAttention(json.optString("isAttention"));
                        de.setTeachingTime(json.optString("teachingTime"));
                        de.setTeacherstate(json.optString("teacherstate"));
                        de.setTime(json.optString("time"));
                        de.setCourselist(json.optString("courselist"));

                        imageList = new ArrayList<SixItem>();
                        // If teacherPhoto is missing or not an array, this constructor throws
                        // JSONException and nothing below it is set on de or the lists. The catch
                        // then skips setupView, so no page is built.
                        JSONArray photoArray = new JSONArray(json.optString("teacherPhoto"));
                        // Each photo element is read as an object and only its photoUrl is kept,
                        // in array order.
                        for (int i = 0; i < photoArray.length(); i++) {
                            SixItem s = new SixItem();
                            JSONObject js = photoArray.optJSONObject(i);
                            s.setUrl(js.optString("photoUrl"));
                            imageList.add(s);
                        }



                        String teacher = json.optString("teacher");
                        // If teacher is missing or not an object, this throws as well, and the
                        // comment, experience and honor parsing below and setupView are skipped.
                        JSONObject j = new JSONObject(teacher);

                        // Profile fields come from the nested teacher object: avatar becomes the
                        // teacher URL, and the keys ending in Str fill province, city and
                        // district.
                        de.setClassTime(j.optString("classTime"));
                        de.setTeacherUrl(j.optString("avatar"));
                        de.setName(j.optString("name"));
                        de.setEducation(j.optString("education"));
                        de.setGraduateSchool(j.optString("graduateSchool"));
                        de.setMajor(j.optString("major"));
                        de.setTeachingYear(j.optString("teachingYear"));
                        de.setTeachingAddress(j.optString("teachingAddress"));
                        de.setProvince(j.optString("provinceStr"));
                        de.setCity(j.optString("cityStr"));
                        de.setDistrict(j.optString("districtStr"));
                        // x and y are stored on de, but none of the pages built in setupView is
                        // given them.
                        de.setX(j.optString("x"));
                        de.setY(j.optString("y"));
                        de.setPhone(j.optString("phone"));
                        de.setSubject(j.optString("subject"));
                        de.setIntroduction(j.optString("introduction"));
                        de.setTeachingCharacter(j.optString("teachingCharacter"));
                        de.setTeachingConcept(j.optString("teachingConcept"));


                        String comment = json.optString("comment");

                        // The comment list is set only when StringUtils.isEmpty reports comment as
                        // non-empty.
                        if (!StringUtils.isEmpty(comment)) {
                            de.setCommentList(comment);
                        }

                        experienceList = new ArrayList<TeacherDetailBean>();
                        moreExperienceList = new ArrayList<TeacherDetailBean>();
                        // As with teacherPhoto, a missing or non-array experience value throws
                        // here, which leaves the honor lists unassigned and skips setupView.
                        JSONArray array = new JSONArray(json.optString("experience"));
                        // Experience is split across two pages: the first three entries go to
                        // experienceList and the rest go to moreExperienceList. For example, 5
                        // entries give experienceList entries 0 to 2 and moreExperienceList entries
                        // 3 and 4. With 2 entries, experienceList gets both and moreExperienceList
                        // stays empty.
                        if (array.length() <= 3) {
                            for (int i = 0; i < array.length(); i++) {
                                TeacherDetailBean t = new TeacherDetailBean();
                                JSONObject js = array.optJSONObject(i);
                                t.setStartTime(js.optString("startTime"));
                                t.setEndTime(js.optString("endTime"));
                                t.setExperience(js.optString("experience"));
                                experienceList.add(t);
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                TeacherDetailBean t = new TeacherDetailBean();
                                JSONObject js = array.optJSONObject(i);
                                t.setStartTime(js.optString("startTime"));
                                t.setEndTime(js.optString("endTime"));
                                t.setExperience(js.optString("experience"));
                                experienceList.add(t);
                            }
                            for (int i = 3; i < array.length(); i++) {
                                TeacherDetailBean t = new TeacherDetailBean();
                                JSONObject js = array.optJSONObject(i);
                                t.setStartTime(js.optString("startTime"));
                                t.setEndTime(js.optString("endTime"));
                                t.setExperience(js.optString("experience"));
                                moreExperienceList.add(t);
                            }
                        }

                        honorList = new ArrayList<TeacherDetailFiveBean>();
                        moreHonorList = new ArrayList<TeacherDetailFiveBean>();
                        // Honors are split at three in the same way as experience; for example,
                        // four honors put entries 0 to 2 in honorList and entry 3 in
                        // moreHonorList.
                        JSONArray honorArray = new JSONArray(json.optString("teacherHonor"));
                        if (honorArray.length() <= 3) {
                            for (int i = 0; i < honorArray.length(); i++) {
                                TeacherDetailFiveBean t = new TeacherDetailFiveBean();
                                JSONObject js = honorArray.optJSONObject(i);
                                // The honor's date key is stored as its start time, and its
                                // experience key becomes the honor text.
                                t.setStartTime(js.optString("date"));
                                t.setEndTime(js.optString("endTime"));
                                t.setHonorExperience(js.optString("experience"));
                                honorList.add(t);
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                TeacherDetailFiveBean t = new TeacherDetailFiveBean();
                                JSONObject js = honorArray.optJSONObject(i);
                                t.setStartTime(js.optString("date"));
                                t.setEndTime(js.optString("endTime"));
                                t.setHonorExperience(js.optString("experience"));
                                honorList.add(t);
                            }

                            for (int i = 3; i < honorArray.length(); i++) {
                                TeacherDetailFiveBean t = new TeacherDetailFiveBean();
                                JSONObject js = honorArray.optJSONObject(i);
                                t.setStartTime(js.optString("date"));
                                t.setEndTime(js.optString("endTime"));
                                t.setHonorExperience(js.optString("experience"));
                                moreHonorList.add(t);
                            }
                        }

                        // setupView reads de and every list, so it runs only from here: after the
                        // whole detail response has been parsed, and only when code is "0".
                        setupView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else if(code.equals("-999")){
                    Intent login = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivity(login);

                }else {
                    // Any other code shows the reply's msg as a short toast, which is an empty
                    // string when msg was missing.
                    Toast.makeText(TeacherDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                // Runs after every branch above, because the JSONException is caught inside the
                // first branch.
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFail() {
                // On failure only the dialog is dismissed; no page is built and the fields keep
                // their previous values.
                DialogUtil.dismissDialog();
            }
        });
    }

}
