/*
 * Shows each MyAlbum item as one image per row, inflated from myalbum_item and reused through a
 * Holder tag.
 */
package com.bralevo.shop.mobile.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralevo.shop.mobile.teacher.R;
import com.bralevo.shop.mobile.teacher.model.MyAlbum;
import com.bralevo.shop.mobile.teacher.utils.ImageTools;
import com.bralevo.shop.mobile.teacher.utils.StringUtils;

public class MyAlbumAdapter extends ListItemAdapter<MyAlbum> {

	public MyAlbumAdapter(Context context, String aa) {
		super(context);
	}

	class Holder {
		ImageView item_blum_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.myalbum_item, null);
			holder.item_blum_image = (ImageView) convertView
					.findViewById(R.id.item_blum_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyAlbum bum = myList.get(position);
		if (!StringUtils.isEmpty(bum.getUrl())) {
			// Album images use a different host prefix from the other adapters. The item's url is
			// appended to that prefix and loaded with the default fade options, and only when the
			// url is non-empty.
			ImageTools.getImageLoader().displayImage("https://media.example/app/"+bum.getUrl(),
					holder.item_blum_image, ImageTools.getFadeOptionsDefault());
		}
		return convertView;
	}

}
