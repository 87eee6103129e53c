/*
 * Shows each SixItem as an image and opens ImageShowerActivity for it when tapped. getView loads
 * the image from a fixed host prefix plus the item's url, then attaches a new click listener on
 * every call. The tap hands the item's url to the new activity in an extras bundle and plays a
 * zoom transition.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.activity.ImageShowerActivity;
import com.bralevo.shop.mobile.teacher.model.SixItem;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class SixAdapter extends ListItemAdapter<SixItem> {

  public SixAdapter(Context context) {
    super(context);
  }

  class Holder {
    ImageView six_item_image;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder = null;
    if (convertView == null) {
      holder = new Holder();
      convertView = View.inflate(context, R.layout.six_item, null);
      holder.six_item_image = (ImageView) convertView
          .findViewById(R.id.six_item_image);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }
    final SixItem bean = myList.get(position);
    if (!StringUtils.isEmpty(bean.getUrl())) {
      ImageTools
          .getImageLoader()
          .displayImage(
              "https://images.example/" + bean.getUrl(),
              holder.six_item_image, ImageTools.getFadeOptionsDefault());
    }

    // The listener captures the final bean from this call. Replacing the listener on every call
    // means a recycled row always opens the item it currently shows.
    holder.six_item_image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, ImageShowerActivity.class);
        Bundle bundle = new Bundle();
        // The extra carries the bean's relative url, without the host prefix used for display, and
        // it is put even when that url is empty.
        bundle.putString("imageUrl", bean.getUrl());
        intent.putExtras(bundle);
        // The context passed to the constructor must be an Activity, because the next line casts
        // it to apply the zoom in and zoom out animations.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
      }
    });

    return convertView;
  }
}
