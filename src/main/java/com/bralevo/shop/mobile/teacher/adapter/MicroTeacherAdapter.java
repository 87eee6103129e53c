/*
 * Shows each MicroTeacherBean as a single image, loaded from a fixed image host prefix plus the
 * bean's relative url. The row's one ImageView is cached in a Holder tag on first inflation and
 * reused afterwards.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.MicroTeacherBean;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class MicroTeacherAdapter extends ListItemAdapter<MicroTeacherBean> {

  public MicroTeacherAdapter(Context context) {
    super(context);
  }

  class Holder {
    ImageView mimcro_teacher_image;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder = null;
    if (convertView == null) {
      holder = new Holder();
      convertView = View.inflate(context, R.layout.adapter_micro_teacher, null);
      holder.mimcro_teacher_image = (ImageView) convertView
          .findViewById(R.id.mimcro_teacher_image);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }
    MicroTeacherBean teacher = myList.get(position);
    // With an empty url no load starts, and the ImageView is left as it is. Otherwise the image is
    // fetched with the shared default fade options.
    if (!StringUtils.isEmpty(teacher.getUrl())) {
      ImageTools
          .getImageLoader()
          .displayImage(
              "https://images.example/" + teacher.getUrl(),
              holder.mimcro_teacher_image, ImageTools.getFadeOptionsDefault());
    }
    return convertView;
  }
}
