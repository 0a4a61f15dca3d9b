/*
 * Generated ButterKnife binder for HomePageActivity: bind looks up every annotated view by its
 * resource id inside the source the Finder is given, and stores it in the matching package-private
 * field of the activity. unbind clears the same 42 fields so the activity stops holding its views.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class, so bind must run after
 * setContentView, or the lookups will not find the layout's views.
 */
package com.garteno.niustock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garteno.niustock.R;
import com.garteno.niustock.view.MyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * T is bounded by HomePageActivity, so this binder can write directly to that activity's
 * package-private fields; it has to stay in the same package as the activity for that access to
 * compile.
 */
public class HomePageActivity$$ViewBinder<T extends HomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for all 42 lookups. Each pair of lines finds the view, then
    // casts it to the field's declared type before assigning it.
    View view;
    // findRequiredView fails when the layout has no view with this id, and castView fails when the
    // view is not assignable to the field's type. The quoted "field '...'" text only names the
    // field in that error message. Every binding in this method is required, so a layout missing
    // any one of these ids stops binding partway through.
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_mid, "field 'tvMid'");
    target.tvMid = finder.castView(view, R.id.tv_mid, "field 'tvMid'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.rl_main_title, "field 'rlMainTitle'");
    target.rlMainTitle = finder.castView(view, R.id.rl_main_title, "field 'rlMainTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.rl_addView, "field 'rlAddView'");
    target.rlAddView = finder.castView(view, R.id.rl_addView, "field 'rlAddView'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.rl_h, "field 'rlH'");
    target.rlH = finder.castView(view, R.id.rl_h, "field 'rlH'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.rl_follow_bottom, "field 'rl_follow_bottom'");
    target.rl_follow_bottom = finder.castView(view, R.id.rl_follow_bottom, "field 'rl_follow_bottom'");
    view = finder.findRequiredView(source, R.id.rl_subscribe, "field 'rl_subscribe'");
    target.rl_subscribe = finder.castView(view, R.id.rl_subscribe, "field 'rl_subscribe'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share'");
    target.rl_share = finder.castView(view, R.id.rl_share, "field 'rl_share'");
    view = finder.findRequiredView(source, R.id.ptrsv_comment, "field 'ptrsv_comment'");
    target.ptrsv_comment = finder.castView(view, R.id.ptrsv_comment, "field 'ptrsv_comment'");
    view = finder.findRequiredView(source, R.id.ll_head2, "field 'll_head2'");
    target.ll_head2 = finder.castView(view, R.id.ll_head2, "field 'll_head2'");
    view = finder.findRequiredView(source, R.id.ll_head_button1, "field 'll_head_button1'");
    target.ll_head_button1 = finder.castView(view, R.id.ll_head_button1, "field 'll_head_button1'");
    view = finder.findRequiredView(source, R.id.ll_head_button2, "field 'll_head_button2'");
    target.ll_head_button2 = finder.castView(view, R.id.ll_head_button2, "field 'll_head_button2'");
    view = finder.findRequiredView(source, R.id.ll_head_viewpoint2, "field 'll_head_viewpoint2'");
    target.ll_head_viewpoint2 = finder.castView(view, R.id.ll_head_viewpoint2, "field 'll_head_viewpoint2'");
    view = finder.findRequiredView(source, R.id.ll_head_viewpoint1, "field 'll_head_viewpoint1'");
    target.ll_head_viewpoint1 = finder.castView(view, R.id.ll_head_viewpoint1, "field 'll_head_viewpoint1'");
    view = finder.findRequiredView(source, R.id.ll_head_concernstock1, "field 'll_head_concernstock1'");
    target.ll_head_concernstock1 = finder.castView(view, R.id.ll_head_concernstock1, "field 'll_head_concernstock1'");
    view = finder.findRequiredView(source, R.id.ll_head_concernstock2, "field 'll_head_concernstock2'");
    target.ll_head_concernstock2 = finder.castView(view, R.id.ll_head_concernstock2, "field 'll_head_concernstock2'");
    view = finder.findRequiredView(source, R.id.tv_head_button2, "field 'tv_head_button2'");
    target.tv_head_button2 = finder.castView(view, R.id.tv_head_button2, "field 'tv_head_button2'");
    view = finder.findRequiredView(source, R.id.tv_head_concernstock2, "field 'tv_head_concernstock2'");
    target.tv_head_concernstock2 = finder.castView(view, R.id.tv_head_concernstock2, "field 'tv_head_concernstock2'");
    view = finder.findRequiredView(source, R.id.tv_head_viewpoint1, "field 'tv_head_viewpoint1'");
    target.tv_head_viewpoint1 = finder.castView(view, R.id.tv_head_viewpoint1, "field 'tv_head_viewpoint1'");
    view = finder.findRequiredView(source, R.id.tv_head_concernstock1, "field 'tv_head_concernstock1'");
    target.tv_head_concernstock1 = finder.castView(view, R.id.tv_head_concernstock1, "field 'tv_head_concernstock1'");
    // These four fields are declared as plain View, so no cast is needed and the found view is
    // stored as is. The activity only toggles their visibility, as tab underline indicators.
    view = finder.findRequiredView(source, R.id.v_head_concernstock1, "field 'v_head_concernstock1'");
    target.v_head_concernstock1 = view;
    view = finder.findRequiredView(source, R.id.v_head_viewpoint1, "field 'v_head_viewpoint1'");
    target.v_head_viewpoint1 = view;
    view = finder.findRequiredView(source, R.id.v_head_concernstock2, "field 'v_head_concernstock2'");
    target.v_head_concernstock2 = view;
    view = finder.findRequiredView(source, R.id.v_head_button2, "field 'v_head_button2'");
    target.v_head_button2 = view;
    // viewpager is cast to MyViewPager, so the view with this id in the layout must be that class
    // or a subclass of it.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
    view = finder.findRequiredView(source, R.id.tv_subscribe, "field 'tv_subscribe'");
    target.tv_subscribe = finder.castView(view, R.id.tv_subscribe, "field 'tv_subscribe'");
    view = finder.findRequiredView(source, R.id.tv_viewpoint, "field 'tv_viewpoint'");
    target.tv_viewpoint = finder.castView(view, R.id.tv_viewpoint, "field 'tv_viewpoint'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tv_fans'");
    target.tv_fans = finder.castView(view, R.id.tv_fans, "field 'tv_fans'");
    view = finder.findRequiredView(source, R.id.tv_subscribe_count, "field 'tv_subscribe_count'");
    target.tv_subscribe_count = finder.castView(view, R.id.tv_subscribe_count, "field 'tv_subscribe_count'");
    view = finder.findRequiredView(source, R.id.tv_securities, "field 'tv_securities'");
    target.tv_securities = finder.castView(view, R.id.tv_securities, "field 'tv_securities'");
    view = finder.findRequiredView(source, R.id.tv_qualifications, "field 'tv_qualifications'");
    target.tv_qualifications = finder.castView(view, R.id.tv_qualifications, "field 'tv_qualifications'");
    // Last binding. The field list and order here mirror the @Bind declarations in
    // HomePageActivity, so adding or removing a bound field there also means changing both bind
    // and unbind here.
    view = finder.findRequiredView(source, R.id.tv_5highest, "field 'tv_5highest'");
    target.tv_5highest = finder.castView(view, R.id.tv_5highest, "field 'tv_5highest'");
  }

  /**
   * Clears exactly the fields that bind assigned. After this runs, any activity code that still
   * touches a bound view gets a null reference.
   */
  @Override
  public void unbind(T target) {
    // Order does not matter here. Each field is simply reset to null and nothing else is released.
    target.tvLeft = null;
    target.ivLeft = null;
    target.tvMid = null;
    target.tvRight = null;
    target.ivRight = null;
    target.ivClose = null;
    target.rlSearch = null;
    target.rlMainTitle = null;
    target.mListView = null;
    target.rlAddView = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvLevel = null;
    target.rlH = null;
    target.llHead = null;
    target.rl_follow_bottom = null;
    target.rl_subscribe = null;
    target.rl_share = null;
    target.ptrsv_comment = null;
    target.ll_head2 = null;
    target.ll_head_button1 = null;
    target.ll_head_button2 = null;
    target.ll_head_viewpoint2 = null;
    target.ll_head_viewpoint1 = null;
    target.ll_head_concernstock1 = null;
    target.ll_head_concernstock2 = null;
    target.tv_head_button2 = null;
    target.tv_head_concernstock2 = null;
    target.tv_head_viewpoint1 = null;
    target.tv_head_concernstock1 = null;
    target.v_head_concernstock1 = null;
    target.v_head_viewpoint1 = null;
    target.v_head_concernstock2 = null;
    target.v_head_button2 = null;
    target.viewpager = null;
    target.tv_follow = null;
    target.tv_subscribe = null;
    target.tv_viewpoint = null;
    target.tv_fans = null;
    target.tv_subscribe_count = null;
    target.tv_securities = null;
    target.tv_qualifications = null;
    target.tv_5highest = null;
  }
}
